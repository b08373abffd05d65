/*
 * Draws a horizontal step indicator: a gray track with a green segment up to the last completed
 * item, one dot per item spaced evenly across the width, and optional title and subtitle text
 * under each dot. init sets pixel sizes, text baselines and the needed height, and shows three
 * sample items. setPointBeanList replaces the items, recomputes the current index and height, then
 * redraws or requests layout. onMeasure reports that height for wrap_content.
 */
package com.prilania.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import bean.PointBean;

import java.util.ArrayList;
import java.util.List;

public class LxProcessView extends View {

    private Paint textPaint;
    private Paint linePaint;

    /**
     * Index of the last item whose isSet is true, or -1 when none is; it drives the green segment
     * and the ring style.
     */
    private int currentIndex;
    private List<PointBean> items = new ArrayList<>();


    private int activeColor;//绿色
    private int inactiveColor;//灰色
    private int innerDotColor;//内部点颜色
    private int activeTextColor;//黑色
    private int inactiveTextColor;//灰色

    private int horizontalPadding;//左右留白
    private int lineWidth;//线宽
    private int lineCenterY;//线的Y轴

    private int textLineHeight;//文本行高
    private int textGap;//文本间隙

    private int outerRadius;//外圈半径
    private int innerRadius;//内经

    private int ringRadius;//当前圆

    private int titleBaselineY;
    private int subtitleBaselineY;
    /**
     * Height needed for the circles plus one text row for each kind of text present; onMeasure
     * reports it.
     */
    private int contentHeight;

    public LxProcessView(Context context) {
        super(context);
        init(context);
    }

    public LxProcessView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LxProcessView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        items = createDefaultItems();
        currentIndex = findLastSetIndex(items);
        textPaint = new Paint();
        textPaint.setTextSize(sp2px(context,12));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);

        horizontalPadding = dp2px(40);
        lineWidth = dp2px(4);
        textLineHeight = dp2px(20);
        textGap = dp2px(4);
        outerRadius = dp2px(10);
        innerRadius = dp2px(6);
        ringRadius = dp2px(4);

        // Baselines sit below the circle diameter and a gap, centred in 20 dp rows; they and
        // lineCenterY are computed once here, so padding changed after construction does not move
        // them.
        titleBaselineY = (int) (getPaddingTop() + outerRadius * 2 + textGap + getBaseline(textPaint) + textLineHeight / 2);
        subtitleBaselineY = (int) (getPaddingTop() + outerRadius * 2 + textGap + textLineHeight + textGap + getBaseline(textPaint) + textLineHeight / 2);
        lineCenterY = getPaddingTop() + outerRadius;

        contentHeight = calculateHeight();

        activeColor = Color.parseColor("#057568");
        inactiveColor =  Color.parseColor("#CCCCCC");
        innerDotColor = Color.WHITE;
        activeTextColor = Color.parseColor("#99000000");
        inactiveTextColor = Color.parseColor("#33000000");

    }

    public static float getBaseline(Paint paint ) {
        Paint.FontMetrics fmPaint = paint.getFontMetrics();
        // Offset from a row's vertical centre down to the baseline: with ascent -28 and descent 7,
        // (35 / 2) - 7 gives 10.5.
        return ( fmPaint.descent - fmPaint.ascent) / 2 - fmPaint.descent;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.isEmpty()) return;

        // 底层灰色线
        linePaint.setColor(inactiveColor);
        canvas.drawRect(horizontalPadding, lineCenterY - lineWidth / 2, getWidth() - horizontalPadding, lineCenterY + lineWidth / 2, linePaint);

        // 绿色进度线（填充到当前点）
        linePaint.setColor(activeColor);
        if (currentIndex >= 0) {
            // With no completed item, currentIndex is -1 and only the gray track is drawn.
            canvas.drawRect(horizontalPadding, lineCenterY - lineWidth / 2, getItemX(currentIndex), lineCenterY + lineWidth / 2, linePaint);
        }

        // 绘制每个点和标题
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSet()) {
                //已经完成的点
                int x = getItemX(i);
                textPaint.setColor(activeTextColor);
                if (!TextUtils.isEmpty(items.get(i).getTitle())) {
                    canvas.drawText(items.get(i).getTitle(), x, titleBaselineY, textPaint);
                }
                if (!TextUtils.isEmpty(items.get(i).getSubTitle())) {
                    canvas.drawText(items.get(i).getSubTitle(), x, subtitleBaselineY, textPaint);
                }
                //最后一个点也要改变，所以尽可以在小于最大index的情况下才变样式
                if (currentIndex == i && currentIndex != items.size() - 1) {
                    // 当前点：绿色外圈 + 白色圆环 + 绿色中点
                    linePaint.setColor(activeColor);
                    canvas.drawCircle(x, lineCenterY, outerRadius, linePaint);
                    linePaint.setColor(innerDotColor);
                    canvas.drawCircle(x, lineCenterY, innerRadius, linePaint);
                    linePaint.setColor(activeColor);
                    canvas.drawCircle(x, lineCenterY, ringRadius, linePaint);
                } else {
                    //非当前点
                    linePaint.setColor(activeColor);
                    canvas.drawCircle(x, lineCenterY, innerRadius, linePaint);
                }
            } else {
                //未完成的点
                int x = getItemX(i);
                textPaint.setColor(inactiveTextColor);
                if (!TextUtils.isEmpty(items.get(i).getTitle())) {
                    canvas.drawText(items.get(i).getTitle(), x, titleBaselineY, textPaint);
                }
                if (!TextUtils.isEmpty(items.get(i).getSubTitle())) {
                    canvas.drawText(items.get(i).getSubTitle(), x, subtitleBaselineY, textPaint);
                }
                // 普通点：灰色圆点
                linePaint.setColor(inactiveColor);
                canvas.drawCircle(x, lineCenterY, innerRadius, linePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width always takes the given size; an AT_MOST height, as for wrap_content, becomes
        // contentHeight, and other heights are raised to at least contentHeight.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, contentHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, contentHeight);
        } else {
            setMeasuredDimension(widthSize, Math.max(heightSize, contentHeight));
        }
    }

    public void setPointBeanList(List<PointBean> items) {
        // The list is stored, not copied, and must not be null, since findLastSetIndex and
        // calculateHeight call size(); later changes to it are drawn but do not update
        // currentIndex or the height.
        this.items = items;
        this.currentIndex = findLastSetIndex(items);
        int newHeight = calculateHeight();
        // Only a change in height needs a new layout pass; otherwise a redraw is enough.
        if (newHeight == contentHeight) {
            invalidate();
        } else {
            contentHeight = newHeight;
            requestLayout();
        }
    }

    private int getItemX(int index) {
        // A single item sits at the left padding, which also avoids dividing by zero below.
        if (items.size() == 1) return horizontalPadding;
        // Items spread evenly between the side paddings: with width 1080 px, padding 120 px and
        // three items, index 1 lands at (1080 - 240) * 1 / 2 + 120 = 540.
        return (int) ((getWidth() - horizontalPadding * 2.0f) * index / (items.size() - 1) + horizontalPadding);
    }

    private int findLastSetIndex(List<PointBean> items) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSet()) index = i;
        }
        return index;
    }

    private int calculateHeight() {
        boolean hasTitle = false, hasSubtitle = false;
        for (int i = 0; i < items.size(); i++) {
            if(!TextUtils.isEmpty(items.get(i).getTitle())){
                hasTitle = true;
            }
            if(!TextUtils.isEmpty(items.get(i).getSubTitle())){
                hasSubtitle = true;
            }
        }

        // At density 3 the two 10 dp radii give 60 px, and a title adds 60 + 12 px, so titled
        // items need 132 px plus vertical padding.
        int h = getPaddingTop() + getPaddingBottom() + outerRadius * 2;
        if (hasTitle) {
            h += textLineHeight + textGap;
        }
        if (hasSubtitle) {
            h += textLineHeight + textGap;
        }
        return h;
    }


    private List<PointBean> createDefaultItems() {
        List<PointBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PointBean item = new PointBean();
            item.setTitle("Process" + (i + 1));
            item.setSet(i != 2);//默认前面两个完成后面一个没完成
            list.add(item);
        }
        return list;
    }

    private int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values.
        return (int) (dp * scale + 0.5f);
    }

    public int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so text size follows the user's font scale, unlike dp2px.
        return (int) (spValue * scale + 0.5f);
    }
}
