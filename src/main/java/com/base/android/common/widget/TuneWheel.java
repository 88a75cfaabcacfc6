/*
 * Draws a horizontal ruler of numbered marks with the current value under a fixed centre
 * indicator, and lets the user drag or fling it to change that value between 0 and maxValue. Touch
 * moves accumulate into scrollOffset. updateValueFromOffset turns each whole divider of offset
 * into one step of value and keeps the remainder, which onDraw uses to shift the marks. A fling
 * runs a Scroller whose positions computeScroll feeds back through the same path, and onDragEnd
 * rounds the leftover offset into value and clears it. Listeners hear of steps during motion and
 * of the settled value.
 */
package com.base.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.base.android.common.util.Logger;

public class TuneWheel extends View {
    // 高度
    private static int scaleLineHeight = 40;

    // 字体大小
    private static int textSize = 16;
    private String TAG = "TuneWheel";

    /**
     * Ratio of a major mark's height to a minor one: 40 / 2.5 gives minor ticks 16dp tall.
     */
    private float scale = 2.5f;

    // 密度
    private float density;

    // 最小滑动速度
    private int minFlingVelocity;

    /**
     * The value currently under the centre line.
     */
    private int value = 50;

    // 最大值，默认100
    int maxValue = 100;

    // 每两个刻度之间的间距(dp)，默认40
    int lineDivider = 40;

    /**
     * scaleLineHeight and textSize are static, so their setters change every TuneWheel at once;
     * both are in dp and multiplied by density when drawn.
     */
    public static int getScaleLineHeight() {
        return scaleLineHeight;
    }

    public static void setScaleLineHeight(int scaleLineHeight) {
        TuneWheel.scaleLineHeight = scaleLineHeight;
    }

    public static int getTextSize() {
        return textSize;
    }

    public static void setTextSize(int textSize) {
        TuneWheel.textSize = textSize;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getLineDivider() {
        return lineDivider;
    }

    public void setLineDivider(int lineDivider) {
        this.lineDivider = lineDivider;
    }

    // 刻度线宽度
    private int scaleLineWidth = 2;

    // 刻度线颜色
    private int scaleLineColor = Color.GRAY;

    // 刻度颜色
    private int scaleIndexColor = Color.BLACK;

    public TuneWheel(Context context) {
        super(context);
        init();
    }

    public TuneWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        density = metrics.density;
        ViewConfiguration config = ViewConfiguration.get(getContext());
        // Minimum release speed, in pixels per second, that starts a fling.
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    private GradientDrawable createBackground() {

        final float borderWidth = 1 * density;
        final float cornerRadius = 2 * density;
        final int defaultColor = Color.parseColor("#FF666666");

        setPadding((int) borderWidth, (int) borderWidth, (int) borderWidth, 0);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
                0xFF999999, 0xFFFFFFFF, 0xFF999999
        });
        background.setCornerRadius(cornerRadius);
        background.setStroke((int) borderWidth, defaultColor);

        return background;
    }

    /**
     * The value is stored as given, without clamping to 0..Max; clearing lastX and scrollOffset
     * drops any partial drag, so the marks are drawn centred on the new value.
     */
    public void setValueAndMax(int value, int Max) {
        this.value = value;
        this.maxValue = Max;
        invalidate();
        // 刷新偏移量
        lastX = 0;
        scrollOffset = 0;
        Logger.e("intParam---");
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the int value widened to float.
     */
    public float getValue() {
        return value;
    }

    private int viewWidth;

    private int viewHeight;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cached for both draw passes and for centring the indicator.
        viewWidth = getWidth();
        viewHeight = getHeight();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawIndicator(canvas);
    }

    private void drawScale(Canvas canvas) {
        canvas.save();

        Paint scalePaint = new Paint();
        scalePaint.setStrokeWidth(scaleLineWidth * density);
        scalePaint.setColor(scaleLineColor);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize * density);
        textPaint.setColor(scaleIndexColor);

        // 布局宽度
        int measureWidth = viewWidth;
        // Width of the digit 0, used both as the per-digit width when centring labels and as the
        // gap between the label baseline and the bottom edge.
        float fontWidth = Layout.getDesiredWidth("0", textPaint);

        int offset = 0;
        // 刻度序号
        int index = 0;

        // Each pass draws the index-th mark on both sides of the centre; offset only bounds the
        // count. Example: width 400px, lineDivider 40, density 2: offset steps by 160 up to 1600,
        // giving 11 passes (index 0 to 10) with marks 80px apart, and index 0 is drawn by both
        // sides.
        for (; offset <= measureWidth * 4; offset += lineDivider * 2 * density, index++) {
            int digit = String.valueOf(value + index).length();

            // 右侧数字
            float toRight = measureWidth / 2 - scrollOffset + lineDivider * index * density;
            // In the example, index 3 with scrollOffset 10 lands at 200 - 10 + 240 = 430, past the
            // 400px width, so that mark is skipped.
            if (toRight + getPaddingRight() < viewWidth) {
                canvas.drawLine(toRight, getPaddingTop(), toRight, scaleLineHeight * density, scalePaint);
                // The line is drawn for every index; only labels above maxValue are left out.
                if (value + index <= maxValue) {
                    canvas.drawText(String.valueOf(value + index), toRight - digit * fontWidth / 2, getHeight() - fontWidth, textPaint);

                }
                // With the defaults lineHeight is 16 and halfOffset 12, so minor ticks run from
                // 12dp to 28dp below the top.
                float lineHeight = scaleLineHeight / scale;
                float halfOffset = (scaleLineHeight - lineHeight) / 2;
                // Five minor ticks at fifths of a divider to the right; the fifth falls where the
                // next major mark sits.
                for (int i = 0; i < 5; i++) {
                    toRight += lineDivider * density / 5;
                    canvas.drawLine(toRight, getPaddingTop() + halfOffset * density, toRight, density * (halfOffset + lineHeight), scalePaint);
                }
            }

            // 左侧数字
            float toLeft = measureWidth / 2 - scrollOffset - lineDivider * index * density;
            if (toLeft > getPaddingLeft()) {
                canvas.drawLine(toLeft, getPaddingTop(), toLeft, scaleLineHeight * density, scalePaint);
                // Labels below 0 are left out on the left side.
                if (value - index >= 0) {
                    canvas.drawText(String.valueOf(value - index), toLeft - String.valueOf(value - index).length() * fontWidth / 2, getHeight() - fontWidth, textPaint);
                }

                float lineHeight = scaleLineHeight / scale;
                float halfOffset = (scaleLineHeight - lineHeight) / 2;
                // Starting three fifths back and stepping a fifth five times puts the left ticks
                // at -2/5, -1/5, 0, +1/5 and +2/5 of a divider around the mark.
                toLeft -= lineDivider * 3 * density / 5;
                for (int i = 0; i < 5; i++) {
                    toLeft += lineDivider * density / 5;
                    canvas.drawLine(toLeft, getPaddingTop() + halfOffset * density, toLeft, density * (halfOffset + lineHeight), scalePaint);
                }

            }

        }
        canvas.restore();
    }

    private float computeLineOffset(int value, float fontWidth, float scaleLineHeight) {
        return value < 20 ? fontWidth - 1 * scaleLineHeight / 2 : fontWidth - scaleLineHeight * 2 / 2;
    }

    private void drawIndicator(Canvas canvas) {
        // Width of the thick centre bar, a quarter divider: 20px with lineDivider 40 at density 2.
        int width = (int) (lineDivider * density / 4);
        canvas.save();

        Paint indicatorPaint = new Paint();
        indicatorPaint.setColor(scaleIndexColor);
        indicatorPaint.setStrokeWidth(scaleLineWidth * density);

        Paint leftpaint = new Paint();
        leftpaint.setStrokeWidth(width);
        leftpaint.setColor(scaleIndexColor);

        float lineHeight = scaleLineHeight / scale;
        float halfOffset = (scaleLineHeight - lineHeight) / 2;
        // With the defaults halfOffset is 12, so the thick bar spans 10.8dp to 25.2dp, across the
        // minor tick band.
        float ScaleTop = 0.9f * (density * halfOffset);
        float ScaleBottom = density * (halfOffset + 1.1f * halfOffset);
        canvas.drawLine(viewWidth / 2, ScaleTop, viewWidth / 2, ScaleBottom, leftpaint);

        // Center Line
        canvas.drawLine(viewWidth / 2, getPaddingTop(), viewWidth / 2, scaleLineHeight * density, indicatorPaint);

        Paint center3LinePaint = new Paint();
        center3LinePaint.setColor(Color.WHITE);
        center3LinePaint.setStrokeWidth(1 * density);

        float center = scaleLineHeight * density / 2;
        float start = viewWidth / 2 - lineDivider * density / 10;
        float end = viewWidth / 2 + lineDivider * density / 10;
        canvas.drawLine(start, center - 3 * density, end, center - 3 * density, center3LinePaint);
        canvas.drawLine(start, center, end, center, center3LinePaint);
        canvas.drawLine(start, center + 3 * density, end, center + 3 * density, center3LinePaint);

        canvas.restore();
    }

    // The listener that listen to notify view value changing.
    private OnValueChangeListener listener;

    private int scrollOffset;

    /*
     * Gesture detect
     */
    private int lastX;

    private Scroller scroller;

    private VelocityTracker velocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        int moveX = (int) event.getX();
        // Every event feeds the velocity tracker, which is created on first use and recycled on
        // release, cancel or detach.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            lastX = moveX;
            // A new touch stops any fling and drops the leftover offset; lastX anchors the deltas
            // that follow.
            scrollOffset = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // Moving the finger left makes the offset grow, which raises the value.
            scrollOffset += lastX - moveX;
            updateValueFromOffset();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // fling must read the tracker before it is recycled below. It starts from x 0,
            // matching the lastX of 0 that onDragEnd then sets, so computeScroll measures its
            // first delta from the same origin.
            fling(event);
            onDragEnd();
            velocityTracker.recycle();
            velocityTracker = null;
            // Release and cancel return false, while every other action returns true.
            return false;
        default:
            break;
        }
        lastX = moveX;
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Make the value fling
     * 
     * @param event
     *            the {@link android.view.MotionEvent}
     */
    private void fling(MotionEvent event) {
        // Compute velocity
        velocityTracker.computeCurrentVelocity(1000);
        float xVelocity = velocityTracker.getXVelocity();
        // Slower releases skip the fling and settle only through onDragEnd; the fling range is
        // unbounded, and updateValueFromOffset stops the scroller at either limit.
        if (Math.abs(xVelocity) > minFlingVelocity) {
            scroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    /**
     * Update target value from {@link #scrollOffset}
     */
    private void updateValueFromOffset() {
        // Whole dividers in the offset, truncated toward zero. Example with lineDivider 40 and
        // density 2 (80px): an offset of 170 steps value by 2 and leaves 10; an offset of -50
        // gives 0 and changes nothing.
        int offset = (int) (scrollOffset / (lineDivider * density));
        if (Math.abs(offset) > 0) {
            value += offset;
            scrollOffset -= offset * lineDivider * density;

            // 解决滑动超出范围
            if (value > 0 && value <= maxValue) {
                // 正常范围
            } else {
                // On leaving the range, or on landing exactly on 0, value is pinned to 0 or
                // maxValue, the remainder is dropped and any fling stops.
                value = value <= 0 ? 0 : maxValue;
                scrollOffset = 0;
                scroller.forceFinished(true);
            }

            // Sent only when value actually stepped.
            notifyValueChanging();
        }
        // Redraws on every call so the remainder shifts the marks; during a fling each redraw
        // leads to the next computeScroll.
        postInvalidate();
    }

    /**
     * Listen to drag end
     */
    private void onDragEnd() {
        // Round scrollOffset to the nearest line mark
        int moveDelta = Math.round(scrollOffset / (lineDivider * density));
        // Update value
        value += moveDelta;

        // 解决滑动超出范围
        value = value > 0 ? value : 0;
        value = value > maxValue ? maxValue : value;

        // Before this reset the remainder was rounded: 50px of an 80px divider gives 0.625 and one
        // more step, while 30px gives 0.375 and none.
        lastX = 0;
        scrollOffset = 0;
        postInvalidate();
        // Reached after a release and when a fling arrives at its final x, so listeners receive
        // the settled value.
        notifyValueChanged();
    }

    private void notifyValueChanging() {
        if (listener != null) {
            listener.onValueChanging(value);
        }
    }

    private void notifyValueChanged() {
        if (listener != null) {
            listener.onValueChanged(value);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // True on every frame while the scroller is still moving.
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            if (currX == scroller.getFinalX()) {
                onDragEnd();
            } else {
                // Scroller deltas take the same path as drag moves; onValueChanged is sent on
                // every fling frame, with onValueChanging added on steps.
                scrollOffset += lastX - currX;
                updateValueFromOffset();
                notifyValueChanged();
                lastX = currX;
            }
        }
    }

    public int getmScaleLineWidth() {
        return scaleLineWidth;
    }

    /**
     * These setters request no redraw; a change shows at the next draw.
     */
    public void setScaleLineWidth(int scaleLineWidth) {
        this.scaleLineWidth = scaleLineWidth;
    }

    public int getScaleLineColor() {
        return scaleLineColor;
    }

    public void setScaleLineColor(int scaleLineColor) {
        this.scaleLineColor = scaleLineColor;
    }

    public int getScaleIndexColor() {
        return scaleIndexColor;
    }

    public void setScaleIndexColor(int scaleIndexColor) {
        this.scaleIndexColor = scaleIndexColor;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Define a listener that response to listen the wheel's value changing
     * event.
     */
    public interface OnValueChangeListener {

        /**
         * Call when value changing (on {@link android.view.MotionEvent#ACTION_MOVE}
         * and while flinging).
         * 
         * @param value
         *            the new value
         */
        void onValueChanging(int value);

        /**
         * Call when value changed (on drag end and while flinging).
         * 
         * @param value
         *            the new value
         */
        void onValueChanged(int value);
    }
}
