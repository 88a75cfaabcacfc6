/*
 * Keeps progress clamped to 0..max in updateProgress, which both setProgress and dragging go
 * through. Each call tells the listener and redraws, even when the value did not change. A touch
 * down claims the gesture from the parent and starts tracking, moves update the progress, and an
 * up or cancel stops tracking. The arc's sweep is progress as a share of 360 degrees.
 */
package com.base.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: a ring whose arc, from the top clockwise, shows progress out of max. Dragging
 * round the ring sets the progress; the listener hears every change, with fromUser telling a drag
 * from setProgress.
 */
public class SeekArc extends View {

	public interface OnSeekArcChangeListener {
		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();
	private int max = 100;
	private int progress;
	private OnSeekArcChangeListener listener;

	public SeekArc(Context context) {
		this(context, null);
	}

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 4 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
		this.listener = listener;
	}

	/** A max of 0 or less is taken as 1. */
	public void setMax(int max) {
		// Keeping max at least 1 keeps the division in onDraw from dividing by zero.
		this.max = Math.max(1, max);
		invalidate();
	}

	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	private void updateProgress(int value, boolean fromUser) {
		// A drag past the ends or a setProgress outside the range lands on 0 or max.
		progress = Math.max(0, Math.min(max, value));
		if (listener != null) {
			listener.onProgressChanged(this, progress, fromUser);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by half the stroke keeps the stroke inside the square instead of clipped at
		// its edges.
		float inset = trackPaint.getStrokeWidth() / 2f;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// The ring is drawn in the largest square that fits inside the padding, centred in the
		// spare space.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
		canvas.drawArc(arcRect, -90, 360, false, trackPaint);
		// Example: progress 25 of 100 sweeps 90 degrees, from -90 (the top) round to 0 (the
		// right).
		canvas.drawArc(arcRect, -90, 360f * progress / max, false, progressPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the drag round the ring.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			updateProgress(progressAt(event.getX(), event.getY()), true);
			return true;
		case MotionEvent.ACTION_MOVE:
			updateProgress(progressAt(event.getX(), event.getY()), true);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** The progress at a touch point: its angle from the top, clockwise, as a share of max. */
	private int progressAt(float x, float y) {
		// atan2(dx, -dy) measures from straight up and turns clockwise because y grows downward. A
		// touch right of centre gives 90 degrees, and left of centre gives -90, made 270 below.
		// The centre used here is the view's, not the padded square's.
		double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
		if (angle < 0) {
			angle += 360;
		}
		// Example: 359 degrees with max 100 gives 99.7, which rounds to 100, so the top is reached
		// from either side.
		return (int) Math.round(angle / 360 * max);
	}
}
