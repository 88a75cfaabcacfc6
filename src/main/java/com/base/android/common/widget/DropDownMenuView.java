/*
 * Builds a vertical list of centred text rows from a string array. Each row's click handler
 * reports its index to whichever listener is set at the time of the tap.
 */
package com.base.android.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A column of menu entries, one per string, for a drop-down popup; a tap on an entry reports its
 * position.
 */
public class DropDownMenuView extends LinearLayout {

	public interface OnItemSelectedListener {
		void onItemSelected(View parent, View view, int position);
	}

	private OnItemSelectedListener listener;

	public DropDownMenuView(Context context, String[] items) {
		super(context);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < items.length; i++) {
			// A final copy per pass, so each click handler reports its own row's index.
			final int position = i;
			TextView item = new TextView(context);
			item.setText(items[i]);
			item.setTextColor(Color.DKGRAY);
			// The size is in sp, the default unit of setTextSize.
			item.setTextSize(15);
			item.setGravity(Gravity.CENTER);
			// 12 dp of padding above and below, turned into pixels by the density and truncated.
			item.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps made before a listener is set are ignored; setting a listener again
					// replaces the old one.
					if (listener != null) {
						listener.onItemSelected(DropDownMenuView.this, v, position);
					}
				}
			});
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setOnItemSelected(OnItemSelectedListener listener) {
		this.listener = listener;
	}
}
