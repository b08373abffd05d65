/*
 * Reads a whole asset file as text through the context's AssetManager; on an IOException it prints
 * the stack trace and returns whatever was read, which may be an empty string.
 */
package com.prilania.android.util.android;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetJsonReader {
    
    
    public

    /**
     * 获取asset 文件夹下的json文件
     *
     * @param fileName json文件名
     */
    String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf =
                    new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line terminators and none are added back, so the lines are joined
                // with no separator.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
