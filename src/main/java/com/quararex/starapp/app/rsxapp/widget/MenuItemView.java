/*
 * Builds the row in code rather than from a layout: a horizontal LinearLayout with an icon, a
 * title that takes the spare width, and a count text at the end. The object is the row's own click
 * listener and passes itself on, so an owner with many rows can tell which one was tapped by
 * comparing references.
 */
package com.quararex.starapp.app.rsxapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the personal page's menu: an icon, a title and a counter on the right. Its owner adds
 * getView() to a column and is told when the row is tapped.
 */
public class MenuItemView implements View.OnClickListener {

	/** Told which row was tapped. */
	public interface OnItemClickListener {
		void onMenuItemClick(MenuItemView item);
	}

	private final LinearLayout view;
	private final ImageView iconView;
	private final TextView countView;
	private OnItemClickListener listener;

	public MenuItemView(Context context, int iconId, String title) {
		// Sizes are in dp converted to pixels. At density 2.0 the padding is 24 px and the icon 48
		// by 48 px.
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (12 * density);
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(padding, padding, padding, padding);
		view.setClickable(true);
		view.setOnClickListener(this);
		iconView = new ImageView(context);
		iconView.setImageResource(iconId);
		view.addView(iconView, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.setPadding(padding, 0, 0, 0);
		// Width 0 with weight 1 lets the title fill whatever the icon and count leave, which
		// pushes the count to the right edge.
		view.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		countView = new TextView(context);
		countView.setTextColor(Color.parseColor("#999999"));
		view.addView(countView);
	}

	public View getView() {
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setCount(String count) {
		countView.setText(count);
	}

	public void setIcon(int iconId) {
		iconView.setImageResource(iconId);
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set are ignored.
		if (listener != null) {
			listener.onMenuItemClick(this);
		}
	}
}
