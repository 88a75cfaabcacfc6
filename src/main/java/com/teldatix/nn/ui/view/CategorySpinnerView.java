/*
 * Vertical dropdown menu that builds one tappable TextView for each string, with a 1 px divider
 * view between neighbouring rows. Each row stores its index as a tag, and a tap reports the view
 * and that index to the OnItemClickListener. setMenuContent replaces all rows. Only the String[]
 * constructor builds rows; the other two leave items null until setMenuContent is called.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.DensityUtil;
import com.teldatix.nn.R;

public class CategorySpinnerView extends LinearLayout {
    private String[] items;
    private Context context;
    private OnItemClickListener itemClickListener;

    public CategorySpinnerView(Context context, String[] items) {
        super(context);
        this.context = context;
        this.items = items;
        setOrientation(LinearLayout.VERTICAL);
        // 1 dp padding on every side, converted to pixels for the current screen density.
        setPadding(DensityUtil.dip2px(getContext(), 1.0F), DensityUtil.dip2px(getContext(), 1.0F),
                DensityUtil.dip2px(getContext(), 1.0F), DensityUtil.dip2px(getContext(), 1.0F));
        addItemViews();
    }

    public CategorySpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CategorySpinnerView(Context context) {
        super(context);
        this.context = context;
    }

    private void addItemViews() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every row. Rows fill the width and wrap their height.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        for (int index = 0; index < items.length; index++) {
            // A divider goes before every row except the first, so n items give n - 1 dividers.
            // For 3 items the layout holds 5 children.
            if (index > 0 && index > 0) {
                View splitView = new View(context);
                LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                addView(splitView, splitParams);
            }
            TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.spinner_dropdown_item, null);
            // The boxed index is read back in the click handler, so the reported position is the
            // item's place in items, not its child index (dividers are skipped).
            itemView.setTag(index);
            itemView.setText(items[index]);
            itemView.setPadding(DensityUtil.dip2px(context, 6.0F), DensityUtil.dip2px(context, 10.0F),
                    DensityUtil.dip2px(context, 6.0F), DensityUtil.dip2px(context, 10.0F));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Needs setOnItemSelected to have been called before any row is tapped, since
                    // the listener is used directly.
                    itemClickListener.onItemClick(v, position);
                }
            });
            addView(itemView, layoutParams);
        }
    }

    public void setMenuContent(String[] items) {
        // Clears old rows and dividers first. Otherwise the new rows would be appended after the
        // old ones.
        removeAllViews();
        this.items = items;
        addItemViews();
    }

    public void setOnItemSelected(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
