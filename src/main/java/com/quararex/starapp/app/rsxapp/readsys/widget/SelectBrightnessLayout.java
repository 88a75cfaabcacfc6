/*
 * A vertical brightness slider: each upward drag of a tenth of the view's height raises the level
 * by one, and each downward one lowers it, within 0 to 10. After each step, the children of
 * layout_root are lit from the last child upward to show the level, and the listener gets the new
 * value as a fraction. It intercepts every touch event, so its children never receive touches.
 */
package com.quararex.starapp.app.rsxapp.readsys.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.starapp.app.rsxapp.R;

public class SelectBrightnessLayout extends LinearLayout {

	public interface OnBrightnessChangeListener {

		/**
		 * 调亮
		 */
		public void onBrightnessUp(float brightness);

		/**
		 * 调暗
		 */

		public void onBrightnessDown(float brightness);
	}

	/**
	 * Reset to the current Y after every step, so one long drag can move several levels.
	 */
	private int touchStartY;
	/**
	 * Zero until the first measure pass.
	 */
	private int slideThreshold;
	/**
	 * Brightness level, kept between 0 and 10 by the touch handling.
	 */
	private int level;
	private BitmapDrawable offDrawable;
	private BitmapDrawable onDrawable;
	private ViewGroup levelContainer;
	private OnBrightnessChangeListener brightnessListener;

	public SelectBrightnessLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectBrightnessLayout(Context context, int level) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_select_brightness, this);
		this.level = level;
		levelContainer = (ViewGroup) findViewById(R.id.layout_root);

		offDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.read_brightness_item_off));
		onDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.read_brightness_item_on));

		updateLevelViews(this.level);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// One step is a tenth of the height. getMeasuredHeight() reflects this measure pass, so
		// the threshold is set before the first layout.
		slideThreshold = getMeasuredHeight() / 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) event.getY();
			break;

		case MotionEvent.ACTION_MOVE:

			// Example: a height of 500 gives a 50 px threshold, so moving down from y=200 to 260
			// lowers the level by one and restarts measuring from 260.
			if (touchStartY < event.getY() && event.getY() - touchStartY > slideThreshold) {
				touchStartY = (int) event.getY();

				// The level changes only while a listener is set; without one, drags have no
				// effect.
				if (brightnessListener != null) {
					level = (level - 1);
					if (level < 0) {
						level = 0;
					}
					updateLevelViews(level);
					// Level 0 is reported as 0.1 rather than 0, so the lowest value passed down is
					// 0.1; level 3 gives 0.3.
					brightnessListener.onBrightnessDown((level == 0 ? 1.0f : level) / 10f);
				}
			} else if (touchStartY > event.getY() && touchStartY - event.getY() > slideThreshold) {
				touchStartY = (int) event.getY();

				if (brightnessListener != null) {
					level = (level + 1);
					if (level > 10) {
						level = 10;
					}
					updateLevelViews(level);
					brightnessListener.onBrightnessUp(level / 10f);
				}
			}

			break;

		default:
			break;
		}

		// Always true, so this view keeps receiving the rest of the gesture after DOWN.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	/**
	 * Clamps its own copy of level to 0..10, then counts i from the last child. With 10 children
	 * and level 3, the last three children get the on drawable and the rest get the off drawable.
	 */
	private void updateLevelViews(int level) {
		if (level < 0) {
			level = 0;
		}
		if (level > 10) {
			level = 10;
		}
		for (int i = 0; i < levelContainer.getChildCount(); i++) {
			if (i < level) {
				levelContainer.getChildAt(levelContainer.getChildCount() - 1 - i).setBackgroundDrawable(onDrawable);
			} else {
				levelContainer.getChildAt(levelContainer.getChildCount() - 1 - i).setBackgroundDrawable(offDrawable);
			}
		}
	}

	public void setOnBrightnessChangeListener(OnBrightnessChangeListener listener) {
		brightnessListener = listener;
	}

}
