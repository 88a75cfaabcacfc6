package com.base.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a line under every row of a vertical list but the last; the line is
 * as tall as the drawable (1 px when it has no height of its own).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;

	public DividerItemDecoration(Context context, int drawableId) {
		divider = ContextCompat.getDrawable(context, drawableId);
	}

	private int height() {
		return Math.max(1, divider.getIntrinsicHeight());
	}

	private boolean isLast(View child, RecyclerView parent) {
		int position = parent.getChildAdapterPosition(child);
		return parent.getAdapter() == null || position == parent.getAdapter().getItemCount() - 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, isLast(view, parent) ? 0 : height());
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (isLast(child, parent)) {
				continue;
			}
			int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
			divider.setBounds(left, top, right, top + height());
			divider.draw(c);
		}
	}
}
