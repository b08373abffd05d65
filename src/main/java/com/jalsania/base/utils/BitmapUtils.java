/*
 * Independent static image helpers with no shared state: Base64 encoding of a bitmap, rasterising
 * a drawable, reading file dimensions, aspect-ratio and extension checks, and trimming a webp
 * suffix from URLs. DeviceUtils2 uses isOutOfProportion for its rate checks.
 */
package com.jalsania.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.regex.Pattern;

public class BitmapUtils {
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 is ignored; Base64.DEFAULT wraps its output with line
        // breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    public static Bitmap getBitmap(Context context, int id) {
        Drawable mDrawable = context.getDrawable(id);
        if (mDrawable == null) {
            return null;
        }
        // Drawables without an intrinsic size report -1, which createBitmap rejects with an
        // exception.
        Bitmap b = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        mDrawable.draw(canvas);
        return b;
    }

    /**
     * 获取图片width / height.
     *
     * @param path 本地图片地址
     * @return width and height (default[0, 0])
     */
    public static int[] getImageWidthHeight(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is decoded, so no pixel memory is allocated; the [0, 0] fallback
            // covers exceptions such as a missing file.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PathUtil", "getImageWidthHeight error:" + path);
        }
        return new int[]{0, 0};
    }

    /**
     * 是否是gif图片
     *
     * @param extension picture extension
     */
    public static boolean isGif(String extension) {
        // True whenever the lower-cased extension occurs inside ".gif", so "GIF", ".gif" and "gif"
        // all match.
        return ".gif".contains(extension.toLowerCase());
    }
    /**
     * 判断宽高比是否超出指定比例
     *
     * @param width  宽度
     * @param height 高度
     * @param ratio  要判断的比例（例如：16/9）
     * @return 如果超出指定比例，返回 true；否则返回 false
     */
    public static boolean isOutOfProportion(double width, double height, double ratio) {
        if (width == 0 || height == 0) {
            return false; // 避免除零错误
        }
        // 计算宽高比
        double aspectRatio = width / height;
        // 判断比例是否大于指定的 ratio
        if (aspectRatio > 0 && aspectRatio > ratio) {
            return true; // 比例超出指定值
        }
        // 检查反向比例（高/宽），确保水平比例也被包含在内
        double inverseAspectRatio = height / width;
        // Both orientations use the same strict test: with ratio 16/9, 2000x1000 and 1000x2000
        // both give 2 and return true, while 1920x1080 equals 16/9 exactly and returns false.
        if (inverseAspectRatio > 0 && inverseAspectRatio > ratio) {
            return true; // 比例超出指定值
        }
        return false; // 比例未超出
    }

   public static String interceptWebP(String url){
        String mark = "?x-oss-process=image/format,webp";
        if (!TextUtils.isEmpty(url) && url.contains(mark)){
            // The split pattern includes the slash, so "img.jpg/?x-oss-process=image/format,webp"
            // becomes "img.jpg"; a marker not preceded by "/" leaves the URL unchanged.
            url = url.split(Pattern.quote("/" + mark))[0];
        }
        return url;
   }
}
