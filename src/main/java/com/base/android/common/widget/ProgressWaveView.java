/*
 * Fills a circle with a wave from the bottom up to the progress, drawn with a wave path clipped to
 * the circle.
 */
package com.base.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with water up to the progress (0 to 100), its surface drawn as one wave.
 */
public class ProgressWaveView extends View {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path wave = new Path();
	private final Path clip = new Path();
	private int progress;

	public ProgressWaveView(Context context) {
		this(context, null);
	}

	public ProgressWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setColor(Color.rgb(0xE3, 0xF2, 0xFD));
		wavePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
	}

	/** Clamped to 0..100. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		float r = Math.min(w, h) / 2f;
		if (r <= 0) {
			return;
		}
		float cx = w / 2f, cy = h / 2f;
		canvas.drawCircle(cx, cy, r, circlePaint);
		if (progress == 0) {
			return;
		}
		// Example: with r = 100 and cy = 100, a progress of 25 gives 100 + 100 - 50 = 150, a
		// quarter of the way up from the bottom at 200.
		float level = cy + r - 2 * r * progress / 100f;
		// When full, the surface is flat so the whole circle is filled.
		float amplitude = progress == 100 ? 0 : r / 10f;
		wave.reset();
		wave.moveTo(cx - r, level);
		// The left half of the surface rises to a crest and the right half dips to a trough; the
		// path then runs down to the bottom and closes, and the clip trims its square corners to
		// the circle.
		wave.quadTo(cx - r / 2f, level - amplitude, cx, level);
		wave.quadTo(cx + r / 2f, level + amplitude, cx + r, level);
		wave.lineTo(cx + r, cy + r);
		wave.lineTo(cx - r, cy + r);
		wave.close();
		clip.reset();
		clip.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		canvas.drawPath(wave, wavePaint);
		canvas.restore();
	}
}
