/*
 * Draws one divider drawable beneath every visible RecyclerView child and reserves room for it
 * through the item offsets. The drawable is loaded once from the resource id and reused for each
 * child, with its bounds reset before each draw.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration{
	private Drawable divider;
	
	public HorizontalDividerDecoration(Context context,int id){
		divider = context.getResources().getDrawable(id);
	}
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
	}

	/**
	 * Drawing in onDrawOver places the lines on top of the item views rather than behind them.
	 */
	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);
		// Each line spans the content width between the parent's left and right padding.
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		 
		  final int childCount = parent.getChildCount();
		  for (int i = 0; i < childCount; i++) {
		   View child = parent.getChildAt(i);
		   RecyclerView.LayoutParams params = 
		     (RecyclerView.LayoutParams) child.getLayoutParams();
		 
		   // For example, a child whose bottom is 200 with a bottom margin of 8 and a drawable 2
		   // pixels tall gets a line from 208 to 210.
		   final int top = child.getBottom() + params.bottomMargin;
		   final int bottom = top + divider.getIntrinsicHeight();
		   divider.setBounds(left, top, right, bottom);
		   divider.draw(c);
		  }
		
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Reserves the intrinsic width to the right of each item and the intrinsic height below it.
		outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
	}

}
