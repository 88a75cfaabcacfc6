/*
 * Lays out tag labels in a FrameLayout whose children flow left to right and wrap into new rows.
 * setV replaces all children with one TextView per string, onMeasure estimates the height from the
 * row breaks, and onLayout places each child. Taps on a tag go to the listener stored by
 * setOnClickListener, which receives the tapped TextView; that view's tag holds the tag text.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;

import java.util.List;

public class TagView extends FrameLayout implements View.OnClickListener{

	private int currentX;
	private int currentY;
	private int parentWidth;
	private int totalHeight;
	/**
	 * Each tag gets the id idBase plus its index, so its position is the id minus idBase.
	 */
	public final int idBase=0x00045200;
	private OnClickListener listener;
	/**
	 * Overridden to keep the listener for tag clicks instead of registering it on this view, so
	 * taps on the container itself reach no listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener){
		this.listener=listener;
	}
	public TagView(Context context) {
		this(context,null);
	}
	

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	/**
	 * The list must not be null; an empty list leaves no tags.
	 */
	public void setV(List<String> tagNameList) {
		
		this.removeAllViews();
		
		for (int i=0;i<tagNameList.size();i++) {
			Logger.info("setV---"+tagNameList.get(i));
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			params.bottomMargin = 5;
			params.topMargin = 5;
			params.leftMargin = 5;
			params.rightMargin = 5;
			
			tv.setText(tagNameList.get(i));
			tv.setTextSize(16);
			tv.setPadding(5, 5, 5, 5);
			tv.setId(idBase+i);
			tv.setOnClickListener(this);
			
			tv.setTag(tagNameList.get(i));
			this.addView(tv, params);
		}

	}

	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Margins come from each child's own params. For example, with a 300px width and 100px
		// tags with 5px margins, the first two end at 105 and 215. The third would end at 325 plus
		// its margin, so it moves to x 5 on the next row, one tag height plus 10 lower.
		currentX = 0;
		currentY = 0;
		
		parentWidth = this.getMeasuredWidth();
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);
			LayoutParams params = (LayoutParams) view.getLayoutParams();
			int l, t, r, b, w, h;
			w = view.getMeasuredWidth();
			h = view.getMeasuredHeight();
			l = currentX + params.leftMargin;
			r = l + w;
			t = currentY + params.topMargin;
			b = t + h;
			currentX = r + params.rightMargin;
			// wrap to the next row when the child would exceed the width
			if (currentX > parentWidth) {
				currentX = 0;
				currentY += h + params.bottomMargin + params.topMargin;
				totalHeight += h;
				l = currentX + params.leftMargin;
				r = l + w;
				t = currentY + params.topMargin;
				b = t + h;
				currentX = r + params.rightMargin;
			}

			view.layout(l, t, r, b);

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Logger.debug("left:" + this.getLeft() + " top:" + this.getTop()
				+ " right:" + this.getRight() + "  bottom:" + this.getBottom());

		// Height starts with the first child's row and gains one row each time adding the next
		// child would reach or pass resolveSize(0, widthMeasureSpec). That value is the spec size
		// under EXACTLY and zero under AT_MOST or UNSPECIFIED. Every child is cast to TextView,
		// which setV guarantees.
		int count = this.getChildCount();
		
		int height = 0;
		int rowWidth = 0;
		for (int i = 0; i < count; i++) {
			TextView view = (TextView) this.getChildAt(i);
			LayoutParams params = (LayoutParams) view.getLayoutParams();

			if (view.getVisibility() == View.GONE) {
				continue;
			}
			measureChild(view, widthMeasureSpec, heightMeasureSpec);
			if (i == 0) {
				height += view.getMeasuredHeight() + params.bottomMargin
						+ params.topMargin;
			}
			Logger.debug("maxHeight:" + height + "  height:"
					+ view.getMeasuredHeight() + "   width:"
					+ view.getMeasuredWidth());

			
			rowWidth += view.getMeasuredWidth() + params.leftMargin
					+ params.rightMargin;
			if (i + 1 < count) {
				View nextChild = this.getChildAt(i + 1);
				
				measureChild(nextChild, widthMeasureSpec, heightMeasureSpec);
				int nextWidth = rowWidth + nextChild.getMeasuredWidth() + params.leftMargin
						+ params.rightMargin;
				if (nextWidth >= resolveSize(0, widthMeasureSpec)) {
					rowWidth = 0;
					height += view.getMeasuredHeight() + params.bottomMargin
							+ params.topMargin;
					Logger.debug("=======================maxHeight:" + height);

				}

			}

		}
		
		setMeasuredDimension(resolveSize(0, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));

	}
	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}


}
