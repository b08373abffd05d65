/*
 * Helpers for Android views: one enlarges a view's touch area through its parent's TouchDelegate,
 * one copies a view's drawing cache into a bitmap, and one sets visibility only when it changes.
 */
package com.prilania.android.util.android;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View 的一些公用方法
 */
public final class ViewUtils {

    public ViewUtils() {

    }


    ///************ 扩大View的点击范围 ****************//
    public static void expandTouchArea(View view) {
        expandTouchArea(view, 20);
    }

    /**
     * 放大点击区域范围
     *
     * @param dp   放大距离
     */
    public static void expandTouchArea(final View view, final int dp) {
        final View parent = (View) view.getParent();
        // Posting defers the work until the parent has laid out, so getHitRect returns real
        // bounds; the parent holds one TouchDelegate, so a later call for a sibling replaces this
        // one.
        parent.post(new Runnable() {
            @Override
            public void run() {
                // 在父布局上为 view 设置放大后的触摸区域
                Rect rect = new Rect();
                view.getHitRect(rect);
                // Converts dp to px with rounding: 20 dp at density 3.0 gives 60 px, added on
                // every side.
                final int px = (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
                rect.top -= px;
                rect.bottom += px;
                rect.left -= px;
                rect.right += px;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /**
     * 把某个View绘制成一Bitmap
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap = null;
        if (drawingCache != null) {
            // The cache is copied before it is disabled; if no cache was built, null is returned
            // and caching stays enabled.
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * 设置View的状态
     */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
