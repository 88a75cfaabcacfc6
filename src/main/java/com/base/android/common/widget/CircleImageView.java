/*
 * Draws the image view's drawable through a scaled bitmap shader as a filled circle. onDraw first
 * turns the drawable into a bitmap and builds a matrix that centre-crops it onto the circle's
 * square. It then paints the circle with that shader. The paint and matrix fields are reused and
 * reset on each draw.
 */
package com.base.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cropped to the largest centred circle, scaled to fill it.
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// No drawable, or no room inside the padding, draws nothing. ImageView's own drawing is
		// never called, so scaleType and the image matrix play no part.
		if (bitmap == null || width <= 0 || height <= 0) {
			return;
		}
		float diameter = Math.min(width, height);
		float cx = getPaddingLeft() + width / 2f, cy = getPaddingTop() + height / 2f;
		// centre-crop the picture onto the circle's square
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		// Scaling by the larger ratio covers the circle, e.g. a 200x100 bitmap in an 80 px circle:
		// scale max(0.4, 0.8) = 0.8 gives 160x80, shifted so its centre lands on (cx, cy).
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, diameter / 2f, paint);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size, such as a colour, is drawn at the view's size, and at
		// least 1 px because createBitmap rejects 0. It is redrawn into a new bitmap on every
		// onDraw.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth());
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
