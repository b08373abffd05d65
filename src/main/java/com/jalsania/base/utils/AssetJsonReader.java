/*
 * Reads a text file from the app's assets into one string for callers that parse it as JSON.
 */
package com.jalsania.base.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetJsonReader {

    public String getJson(Context context, String path){
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        //定义缓冲流，提高读的效率
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(path)))) {
            // Lines are joined without separators, which JSON tolerates because whitespace between
            // tokens is optional.
            String line = bf.readLine();
            while(line != null){
                builder.append(line);
                line= bf.readLine();
            }
        } catch (IOException e) {
            // On a missing asset or read error, whatever was read so far, possibly an empty
            // string, is returned.
            e.printStackTrace();
        }
        return  builder.toString();
    }
}
