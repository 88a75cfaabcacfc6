/*
 * Draws a row of thin bars, one per page, with the selected bar taller and in a highlight color.
 * setPageNumber rebuilds the bars, all in the normal look, and gives each a tap handler that
 * reports its index to the OnPageChangeListener and then selects it. setSelection restyles every
 * bar from the current size and color fields. The color and size setters only change those fields,
 * so their effect shows on the next rebuild or selection.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.base.android.common.util.DensityUtil;
import com.teldatix.nn.R;

public class RadioPagerHeader extends LinearLayout {
    private int normalColor;
    private int checkColor;
    private int normalWidth;
    private int normalHeight;
    private int checkHeight;
    private int pageNumber;
    private OnPageChangeListener onPageChangeListener;

    public RadioPagerHeader(Context context) {
        super(context);
        initViews();
    }

    public RadioPagerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Defaults: bars are 25 dp wide, the normal height is 2 dp and the selected height is twice
     * that; where 2 dp is 6 px, a selected bar is 12 px. Bottom gravity keeps the bars on a shared
     * bottom edge, so the selected one grows upward.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        normalColor = Color.GRAY;
        normalColor = Color.parseColor("#999999");
        checkColor = getResources().getColor(R.color.default_text_color);
        normalWidth = DensityUtil.dip2px(getContext(), 25);
        normalHeight = DensityUtil.dip2px(getContext(), 2);
        checkHeight = normalHeight*2;

        setPadding(0, DensityUtil.dip2px(getContext(), 3), 0, DensityUtil.dip2px(getContext(), 3));
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * No bar is selected after a rebuild, so callers follow with setSelection. A count of 0 or
     * less leaves the row empty. The width is read only here, so setNormalWidth shows only after a
     * rebuild.
     */
    public void setPageNumber(int number) {
        this.pageNumber = number;
        removeAllViews();
        for(int index = 0; index < pageNumber; index++) {
            View indicator = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(normalWidth, normalHeight);
            // These margins are raw pixels, unlike the sizes above, which are converted from dp.
            params.leftMargin = 10;
            params.rightMargin = 10;
            indicator.setBackgroundColor(normalColor);
            final int finalIndex = index;
            indicator.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears of the tap before the bars are restyled; with no listener
                    // set, the tap still moves the selection.
                    if(onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(finalIndex);
                    }
                    setSelection(finalIndex);
                }
            });
            addView(indicator, params);
        }
    }

    public void setSelection(int index) {
        // Negative indexes are ignored. An index that matches no bar leaves every bar in the
        // normal look, since the loop finds no match.
        if(index < 0 || index > pageNumber) {
            return;
        }

        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // Reuses each bar's existing params and sets them back, which requests a new layout
            // for the changed height.
            LayoutParams params = (LayoutParams)child.getLayoutParams();
            if(index == i) {
                params.height = checkHeight;
                child.setBackgroundColor(checkColor);
            } else {
                params.height = normalHeight;
                child.setBackgroundColor(normalColor);
            }
            child.setLayoutParams(params);
        }
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getCheckColor() {
        return checkColor;
    }

    public void setCheckColor(int checkColor) {
        this.checkColor = checkColor;
    }

    public int getNormalWidth() {
        return normalWidth;
    }

    public void setNormalWidth(int normalWidth) {
        this.normalWidth = normalWidth;
    }

    public int getNormalHeight() {
        return normalHeight;
    }

    public void setNormalHeight(int normalHeight) {
        this.normalHeight = normalHeight;
    }

    public int getCheckHeight() {
        return checkHeight;
    }

    public void setCheckHeight(int checkHeight) {
        this.checkHeight = checkHeight;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public interface OnPageChangeListener{
        void onPageSelected(int index);
    }
}
