/*
 * Shows a bitmap fitted and centered, then supports pinch zoom, one-finger panning, tap, double
 * tap and long press. All placement goes through one Matrix; matrixValues is a scratch copy
 * refreshed with getValues before reads. onTouchEvent posts delayed messages to the handler, which
 * calls the listeners or starts zoom animations. The Scroller animates the scale encoded as
 * x×1000, and computeScroll turns it back into a centered matrix. Touches are ignored while an
 * animation runs. fixMatrixBounds re-clamps the translation after each matrix change.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.widget;

import android.common.framework.util.ErrorLogger;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.Scroller;

public class CommMultiTouchImageView extends ImageView {
	public static final int MSG_CLICK = 100;
	public static final int MSG_LONG_PRESS = 101;
	public static final int MSG_DOUBLE_TAP = 102;
	private Bitmap bitmap;
	Matrix matrix;
	/**
	 * Fit scale, the smaller of the width and height ratios. A 1080×1920 view with a 2160×2160
	 * bitmap gives min(0.5, 0.889) = 0.5.
	 */
	float minScale;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Not used for scrolling: its x position carries the animated scale times 1000.
	 */
	Scroller scroller;
	/**
	 * Uses the android.graphics.Matrix value order: index 0 and 4 are x/y scale, 2 and 5 are x/y
	 * translation.
	 */
	float[] matrixValues = new float[9];
	/**
	 * Time of the last down that could start a double tap. It is reset to 0 after a double tap so
	 * a third tap does not count again.
	 */
	private long lastTapTime;

	private OnClickListener clickListener;
	private OnLongClickListener longClickListener;

	public CommMultiTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CommMultiTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

	}

	public CommMultiTouchImageView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		scroller = new Scroller(getContext());
		// MATRIX scale type is needed for setImageMatrix to position the image.
		setScaleType(ScaleType.MATRIX);
		matrix = new Matrix();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		// The view size is captured only while unknown. If it is still 0, minScale becomes 0 until
		// onMeasure calls this again.
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
		}
		if (bitmap != null) {
			float bitWidth = bitmap.getWidth();
			float bitHeight = bitmap.getHeight();
			matrix.reset();
			minScale = Math.min(viewWidth / bitWidth, viewHeight / bitHeight);

			matrix.postScale(minScale, minScale);
			// Centers the scaled bitmap. In the example above, x offset = (1080-1080)/2 = 0 and y
			// offset = (1920-1080)/2 = 420.
			matrix.postTranslate((viewWidth - bitWidth * minScale) / 2, (viewHeight - bitHeight * minScale) / 2);
			setImageMatrix(matrix);
		}
		super.setImageBitmap(bm);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			if (viewWidth == 0 || viewHeight == 0) {
				viewWidth = getMeasuredWidth();
				viewHeight = getMeasuredHeight();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The first non-zero measure records the size and refits the current bitmap. Later size
		// changes do not refit.
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();

			setImageBitmap(bitmap);
		}

	}

	/**
	 * downPoint is used for the touch-slop test and lastPoint for incremental pan deltas.
	 */
	private PointF downPoint = new PointF();
	private PointF secondPoint = new PointF();
	private PointF lastPoint = new PointF();
	/**
	 * Finger distance at the last accepted pinch step.
	 */
	private float lastSpan;
	/**
	 * Set once a touch becomes a double tap, pinch or drag, so that lifting the finger posts no
	 * click.
	 */
	private boolean gestureHandled = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The parent may not intercept while more than one finger is down, or while the image is
		// wider than the view at the last read scale. At scale 0.5, a 2160-wide bitmap is 1080,
		// not wider than 1080, so the parent may intercept.
		if(bitmap != null && viewWidth != 0  && (((int)(bitmap.getWidth()*matrixValues[0]))>viewWidth||event.getPointerCount()!=1)){
			this.getParent().requestDisallowInterceptTouchEvent(true);
		}else{
			this.getParent().requestDisallowInterceptTouchEvent(false);
		}
		
		// While a zoom animation runs, events are consumed but not handled.
		if (scroller.isFinished()) {
			try {
				int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					gestureHandled = false;
					 cancelPendingMessages();
					// A down within 300 ms of the last recorded down posts a double tap at once.
					// Otherwise a long press is posted for 500 ms later.
					if(System.currentTimeMillis()-lastTapTime<300){
						handler.sendEmptyMessage(MSG_DOUBLE_TAP);
						lastTapTime=0;
						gestureHandled = true;
					}else{
						lastTapTime = System.currentTimeMillis();
						handler.sendEmptyMessageDelayed(MSG_LONG_PRESS, 500);
						
					}
					
					if (event.getPointerCount() > 0) {
						downPoint.set(event.getX(0), event.getY(0));
						lastPoint.set(event.getX(0), event.getY(0));
					}
				}
					break;
				case MotionEvent.ACTION_UP: {
					
					// Delaying the click by 300 ms gives a following down time to cancel it and
					// become a double tap instead.
					if(!gestureHandled && (System.currentTimeMillis()-lastTapTime)<400){
						handler.sendEmptyMessageDelayed(MSG_CLICK, 300);
					}
					handler.removeMessages(MSG_LONG_PRESS);
					fixMatrixBounds();
				}
					break;
				case MotionEvent.ACTION_POINTER_DOWN: {
					cancelPendingMessages();
					gestureHandled = true;
					if (event.getPointerCount() > 1) {
						// Records the starting finger distance that later moves compare against.
						secondPoint.set(event.getX(1), event.getY(1));
						float dx = Math.abs(secondPoint.x - event.getX(0));
						float dy = Math.abs(secondPoint.y - event.getY(0));
						// The starting span is measured from the first finger's current
						// position.
						lastSpan = (float) Math.sqrt(dx * dx + dy * dy);
					}
				}
					break;
				case MotionEvent.ACTION_POINTER_UP: {
					if (event.getPointerCount() > 0) {
						// Re-seeds the pan points from pointer 0 so the remaining finger continues
						// from its own position.
						downPoint.set(event.getX(0), event.getY(0));
						lastPoint.set(event.getX(0), event.getY(0));
					}

					fixMatrixBounds();
					matrix.getValues(matrixValues);
					// If the pinch left the scale below the fit scale, the image animates back to
					// minScale over 300 ms.
					if (matrixValues[0] < minScale) {
						scroller.startScroll((int) (matrixValues[0] * 1000), 0, (int) ((minScale - matrixValues[0]) * 1000), 0, 300);
					}
					invalidate();
				}
					break;
				case MotionEvent.ACTION_MOVE: {

					if (event.getPointerCount() == 2) {

						float dx = Math.abs(event.getX(1) - event.getX(0));
						float dy = Math.abs(event.getY(1) - event.getY(0));
						float span = (float) Math.sqrt(dx * dx + dy * dy);
						float scale = span / lastSpan;

						matrix.getValues(matrixValues);
						// The resulting scale must stay within 0.8 to 2.2 times minScale. With
						// minScale 0.5 and scale 1.0, a span ratio of 300/200 would give 1.5,
						// above 1.1, so it is rejected. lastSpan is kept, so the next move still
						// measures from the last accepted span.
						if (matrixValues[0] * scale >= 0.8 * minScale && matrixValues[0] * scale <= minScale * 2.2) {

							// Zooms about the view center, not the fingers.
							matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
							fixMatrixBounds();
							lastSpan = span;
						} else {
							break;
						}
						setImageMatrix(matrix);
					} else if (event.getPointerCount() == 1) {
						try {
							// Moving past the touch slop from the down point cancels any pending
							// click or long press.
							if (Math.abs(event.getX(0) - downPoint.x) > ViewConfiguration.get(this.getContext()).getScaledTouchSlop()
									|| Math.abs(event.getY(0) - downPoint.y) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
								cancelPendingMessages();
								gestureHandled = true;
							}
							float dx = event.getX(0) - lastPoint.x;
							float dy = event.getY(0) - lastPoint.y;

							// at the edge: let the parent take over the drag
							if ((dx > 0 && isAtLeftEdge()) || (dx < 0 && isAtRightEdge())) {
								this.getParent().requestDisallowInterceptTouchEvent(false);
								return false;
							}
							// Applies only the delta since the last move, then clamps.
							matrix.postTranslate(dx, dy);
							fixMatrixBounds();
							lastPoint.x = event.getX(0);
							lastPoint.y = event.getY(0);
							setImageMatrix(matrix);
						} catch (Exception e) {
							ErrorLogger.logException(e);
						}

					}

				}
					break;
				default:
					// Other actions, such as cancel, drop the pending long press and clamp.
					handler.removeMessages(MSG_LONG_PRESS);
					fixMatrixBounds();
					break;
				}
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * A handler built with the no-arg Handler() runs on the looper of the thread that constructs
	 * the view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_CLICK: {
				if (clickListener != null) {
					clickListener.onClick(CommMultiTouchImageView.this);
				}
			}
				break;
			case MSG_LONG_PRESS:
				if (longClickListener != null) {
					longClickListener.onLongClick(CommMultiTouchImageView.this);
				}
				break;
			case MSG_DOUBLE_TAP: {
				matrix.getValues(matrixValues);
				float startScale = matrixValues[0];
				float endScale = minScale;
				// Below minScale+0.3, the image zooms to minScale+0.5; otherwise it returns to
				// minScale, over 500 ms. From 0.5 with minScale 0.5, the scroller runs x from 500
				// by 500 to 1000.
				if (startScale < minScale + 0.3) {
					endScale = minScale + 0.5f;
				}
				scroller.startScroll((int) (startScale * 1000), 0, (int) ((endScale - startScale) * 1000), 0, 500);
				invalidate();
			}
				break;
			default:
				break;
			}
		};
	};

	private void cancelPendingMessages() {
		handler.removeMessages(MSG_CLICK);
		handler.removeMessages(MSG_LONG_PRESS);
		handler.removeMessages(MSG_DOUBLE_TAP);
	}

	/**
	 * Recomputes the translation per axis. Content smaller than the view is centered; larger
	 * content is pulled so it does not leave a gap at an edge. The matrix is rebuilt as scale then
	 * translate, and callers must call setImageMatrix themselves. For example, a view 1080 wide
	 * with content 1620 wide at x -700 has only 920 visible, so x becomes 1080-1620 = -540.
	 */
	private void fixMatrixBounds() {

		float tranX = 0;
		float tranY = 0;
		matrix.getValues(matrixValues);
		float bitWidth = bitmap.getWidth() * matrixValues[0];
		float bitHeight = bitmap.getHeight() * matrixValues[4];

		if (matrixValues[2] < 0 && bitWidth - Math.abs(matrixValues[2]) > viewWidth) {
			tranX = matrixValues[2];
		} else if (matrixValues[2] < 0 && bitWidth - Math.abs(matrixValues[2]) <= viewWidth) {
			tranX = bitWidth > viewWidth ? viewWidth - bitWidth : (viewWidth - bitWidth) / 2;
		} else if (matrixValues[2] > 0 && bitWidth - Math.abs(matrixValues[2]) > viewWidth) {
			tranX = bitWidth > viewWidth ? 0 : (viewWidth - bitWidth) / 2;
		} else if (matrixValues[2] >= 0 && bitWidth - Math.abs(matrixValues[2]) <= viewWidth) {
			tranX = (viewWidth - bitWidth) / 2;
		}
		if (matrixValues[5] < 0 && bitHeight - Math.abs(matrixValues[5]) > viewHeight) {
			tranY = matrixValues[5];
		} else if (matrixValues[5] < 0 && bitHeight - Math.abs(matrixValues[5]) <= viewHeight) {
			tranY = bitHeight > viewHeight ? viewHeight - bitHeight : (viewHeight - bitHeight) / 2;
		} else if (matrixValues[5] > 0 && bitHeight - Math.abs(matrixValues[5]) > viewHeight) {
			tranY = bitHeight > viewHeight ? 0 : (viewHeight - bitHeight) / 2;
		} else if (matrixValues[5] >= 0 && bitHeight - Math.abs(matrixValues[5]) <= viewHeight) {
			tranY = (viewHeight - bitHeight) / 2;
		}
		matrix.reset();
		matrix.postScale(matrixValues[0], matrixValues[4]);
		matrix.postTranslate(tranX, tranY);
	}

	/**
	 * True when the image's left side sits at or right of the view's left edge.
	 */
	public boolean isAtLeftEdge() {
		matrix.getValues(matrixValues);
		
		if (matrixValues[2] >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isAtRightEdge() {
		matrix.getValues(matrixValues);
		float bitWidth = bitmap.getWidth() * matrixValues[0];
		// True when the scaled width minus the offset fits in the view, meaning the image's right
		// side is at or inside the view's right edge.
		if (bitWidth - Math.abs(matrixValues[2]) <= viewWidth) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			try {
				// The animated scale is currX/1000. The image is re-centered at that scale, so any
				// pan offset is dropped. postInvalidate keeps frames coming until the Scroller
				// finishes.
				float sc = scroller.getCurrX() / 1000f;

				matrix.reset();
				matrix.postScale(sc, sc);
				matrix.postTranslate((viewWidth - bitmap.getWidth() * sc) / 2, (viewHeight - bitmap.getHeight() * sc) / 2);
				setImageMatrix(matrix);
				postInvalidate();
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}

		}
	}

}
