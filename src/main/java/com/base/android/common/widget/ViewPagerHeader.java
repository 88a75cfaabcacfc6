/*
 * Shows a horizontal row of equal-width tabs, one per HeaderItem, each inflated from a layout
 * holding a title and an icon. Tapping a tab first reports its index to the listener and then
 * calls setSelection, which gives every title its normal or selected colour and shows only the
 * selected tab's icon. No tab is marked until setSelection runs.
 */
package com.base.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.AppResourceIds;

public class ViewPagerHeader extends LinearLayout {

    private static final String TAG = "ViewPagerHeader";

    private HeaderItem[] headInfos;

    private OnPageChangeListener pageChangeListener;

    public ViewPagerHeader(Context context) {
        super(context);
        init(getContext());
    }

    public ViewPagerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getContext());
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public void setHeadInfos(HeaderItem... headInfos) {
        // Null or empty input leaves any existing tabs and items as they were.
        if (headInfos == null || headInfos.length == 0)
            return;
        this.headInfos = headInfos;
        // Replaces this view's own layout params with full width and a fixed height from a
        // dimension resource, overriding the height given by the parent layout.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.height = getResources().getDimensionPixelSize(AppResourceIds.Dimen.comm_viewpager_header_height);
        this.setLayoutParams(lp);

        // Existing children are not removed first, so each call appends tabs after those already
        // present.
        for (int i = 0, size = headInfos.length; i < size; i++) {
            final int position = i + 0;
            HeaderItem item = headInfos[i];
            LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppResourceIds.Layout2.comm_widget_viewpager_header, null);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Weight 1 on every tab shares the width equally between them.
            params.weight = 1;
            addView(ll, params);
            ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener runs before the highlight moves to this tab.
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position);
                    }
                    setSelection(position);
                }
            });
            TextView title_tv = (TextView) ll.findViewById(AppResourceIds.Id.comm_viewpager_header_tv_title);
            ImageView icon_iv = (ImageView) ll.findViewById(AppResourceIds.Id.comm_viewpager_header_iv_icon);
            title_tv.setText(item.getTitle());
            // An iconRes of 0 means no icon was given, and the default drawable is used instead.
            if (item.getIconRes() == 0) {
                icon_iv.setImageResource(AppResourceIds.Drawable2.viewpager_header_selec_default);
            } else {
                icon_iv.setImageResource(item.getIconRes());
            }
            // Icons start hidden; setSelection shows one of them.
            icon_iv.setVisibility(View.INVISIBLE);
        }

    }

    public void setSelection(int position) {
        // Positions outside the items, or any call before setHeadInfos, are ignored.
        if (headInfos == null || position < 0 || position >= headInfos.length)
            return;

        for (int i = 0, size = getChildCount(); i < size; i++) {
            LinearLayout child = (LinearLayout) getChildAt(i);
            TextView title_tv = (TextView) child.findViewById(AppResourceIds.Id.comm_viewpager_header_tv_title);
            ImageView icon_iv = (ImageView) child.findViewById(AppResourceIds.Id.comm_viewpager_header_iv_icon);
            // normalColor and selectedColor are colour resource ids resolved through getColor, not
            // ARGB values; child i takes headInfos[i], so children and items must line up one to
            // one.
            title_tv.setTextColor(getResources().getColor(position == i ? headInfos[i].getSelectedColor() : headInfos[i].getNormalColor()));
            icon_iv.setVisibility(position == i ? View.VISIBLE : View.INVISIBLE);
        }

    }

    public static final class HeaderItem {
        private String title;

        private int iconRes;

        private int normalColor;

        private int selectedColor;

        private String extra;

        public HeaderItem(String title, int normalColor, int selectedColor, int iconRes, String extra) {
            this.title = title;
            this.iconRes = iconRes;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            this.extra = extra;
        }

        /**
         * Leaves extra null; this class never reads extra.
         */
        public HeaderItem(String title, int normalColor, int selectedColor, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getNormalColor() {
            return normalColor;
        }

        public void setNormalColor(int normalColor) {
            this.normalColor = normalColor;
        }

        public int getSelectedColor() {
            return selectedColor;
        }

        public void setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

    }

    /**
     * Receives the tapped tab's index, starting at 0.
     */
    public interface OnPageChangeListener {
        public void onPageSelected(int position);
    }

}
