/*
 * Shows a bitmap through an image matrix. The image is first fitted to the view, can then be
 * zoomed with two fingers and panned with one, and is kept inside the view by constrainMatrix
 * after each change. Taps, double taps and long presses are turned into delayed MSG_* messages on
 * a GestureHandler; a new touch or a drag cancels those still pending. When a pinch leaves the
 * image smaller than the fitted scale, the Scroller animates the scale back: it carries the scale
 * ×1000 as its X value, and computeScroll rebuilds a centred matrix from it. The cached view size
 * must be non-zero before touches are handled, because every bound and centre is computed from it.
 */
package android.common.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.Scroller;
import android.common.framework.util.ErrorLogger;

/**
 * 支持多点触摸（带滑动、缩放、单击、双击等操作）的图片查看器
 */
public class ACMultiTouchImageView extends ImageView {
	public static final int MSG_CLICK = 100;
	public static final int MSG_LONG_PRESS = 101;
	public static final int MSG_DOUBLE_TAP = 102;

	private float lastDistance;// 最后两点之间的距离
	private PointF startPoint = new PointF();// 记录第一根手指初次按下的位置
	private PointF secondPoint = new PointF();// 记录第二根手指初次按下的位置
	private PointF lastPoint = new PointF();// 上一次触摸的点
	private long lastTapTime;
	/**
	 * Fit-to-view scale set in setImageBitmap; the pinch limits and the bounce-back target are
	 * derived from it.
	 */
	float minScale;
	private Bitmap bitmap;
	Matrix matrix;
	Scroller scroller;
	/**
	 * Shared buffer for reading the matrix; onTouchEvent reads it at entry, so it holds whatever
	 * values were last read.
	 */
	float[] matrixValues = new float[9];
	/**
	 * Filled once from the measured size and never refreshed after they become non-zero.
	 */
	private int viewWidth, viewHeight;// 当前view的宽度、高度
	/**
	 * 标志此次触摸事件是否被处理过（比如双击、长按等）
	 */
	private boolean gestureHandled = false;

	private Handler handler = new GestureHandler(this);
	android.view.View.OnClickListener clickListener;
	android.view.View.OnLongClickListener longClickListener;

	public ACMultiTouchImageView(Context context) {
		super(context);
		initView();
	}

	public ACMultiTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ACMultiTouchImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		scroller = new Scroller(getContext());
		setScaleType(ScaleType.MATRIX);
		matrix = new Matrix();
	}

	public void setOnClickListener(android.view.View.OnClickListener l) {
		clickListener = l;
	}

	public void setOnLongClickListener(android.view.View.OnLongClickListener l) {
		longClickListener = l;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();

		}
		if (bitmap != null) {
			float bitmapWidth = bitmap.getWidth();
			float bitmapHeight = bitmap.getHeight();
			matrix.reset();
			// Picks the smaller ratio so the whole bitmap fits. Example: view 1080×1920, bitmap
			// 2000×1000 gives min(0.54, 1.92) = 0.54, a 1080×540 image translated down by 690 px
			// to centre it.
			minScale = Math.min(viewWidth / bitmapWidth, viewHeight
					/ bitmapHeight);
			matrix.postScale(minScale, minScale);
			matrix.postTranslate((viewWidth - bitmapWidth * minScale) / 2,
					(viewHeight - bitmapHeight * minScale) / 2);
			setImageMatrix(matrix);
		}

		super.setImageBitmap(bitmap);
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
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed && (viewWidth == 0 || viewHeight == 0)) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
			// A bitmap set before the view was measured is re-fitted here, once a real size
			// exists.
			setImageBitmap(bitmap);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = true;
		if (bitmap != null
				&& viewWidth != 0
				&& ((int) (bitmap.getWidth() * matrixValues[Matrix.MSCALE_X]) > viewWidth || event
						.getPointerCount() != 1)) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		// Touches are swallowed without effect while the bounce-back scale animation runs.
		if (!scroller.isFinished()) {
			return consumed;
		}

		try {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				gestureHandled = false;

				// 移除等待中的消息
				removePendingMessages();

				// A second down within 300 ms of the previous tap is a double tap. Resetting
				// lastTapTime stops a third quick down from counting again.
				if (System.currentTimeMillis() - lastTapTime < 300) {
					handler.sendEmptyMessage(ACMultiTouchImageView.MSG_DOUBLE_TAP);
					lastTapTime = 0;
					gestureHandled = true;
				} else {
					lastTapTime = System.currentTimeMillis();
					handler.sendEmptyMessageDelayed(MSG_LONG_PRESS, 500);
				}
				if (event.getPointerCount() > 0) {
					startPoint.set(event.getX(0), event.getY(0));
					lastPoint.set(event.getX(0), event.getY(0));
				}
			}
				break;
			case MotionEvent.ACTION_UP: {
				// 未处理过其他手势且按下时间较短，则视为单击
				if (!gestureHandled
						&& System.currentTimeMillis() - lastTapTime < 400) {
					// Posted with a 300 ms delay so that a following down, which clears pending
					// messages, can turn it into a double tap.
					handler.sendEmptyMessageDelayed(MSG_CLICK, 300);
				}

				handler.removeMessages(MSG_LONG_PRESS);
				constrainMatrix();
			}
				break;
			case MotionEvent.ACTION_POINTER_DOWN: {
				removePendingMessages();
				gestureHandled = true;
				if (event.getPointerCount() > 1) {
					secondPoint.set(event.getX(1), event.getY(1));
					float moveDiffX = Math.abs(secondPoint.x - event.getX(0));
					float moveDiffY = Math.abs(secondPoint.y - event.getY(0));
					float distance = (float) Math.sqrt(moveDiffX * moveDiffX
							+ moveDiffY * moveDiffY);
					// Baseline finger distance that the first two-finger MOVE divides by.
					lastDistance = distance;
				}
			}
				break;
			case MotionEvent.ACTION_POINTER_UP: {
				if (event.getPointerCount() > 0) {
					int upIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					// With two fingers down, the finger that stays is the other index; panning is
					// rebased onto it so the image does not jump.
					int keepIndex = upIndex == 0 ? 1 : 0;
					startPoint.set(event.getX(keepIndex), event.getY(keepIndex));
					lastPoint.set(event.getX(keepIndex), event.getY(keepIndex));
				}
				constrainMatrix();

				matrix.getValues(matrixValues);
				// 缩小到一定程度，则回弹到规定大小
				if (matrixValues[Matrix.MSCALE_X] < minScale) {
					// Animates from the current scale to minScale, both ×1000 as integers.
					// Example: a scale of 0.45 and a minScale of 0.5 give a start of 450 and a
					// delta of 50.
					scroller.startScroll(
							(int) (matrixValues[Matrix.MSCALE_X] * 1000), 0,
							(int) ((minScale - matrixValues[Matrix.MSCALE_X]) * 1000),
							0, 300);
				}
				invalidate();
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				if (event.getPointerCount() == 2) {// 多点触摸
					float moveDiffX = Math.abs(event.getX(1) - event.getX(0));
					float moveDiffY = Math.abs(event.getY(1) - event.getY(0));

					float distance = (float) Math.sqrt(moveDiffX * moveDiffX
							+ moveDiffY * moveDiffY);
					// Scale relative to the last accepted distance. Example: 200 px to 220 px
					// gives 1.1.
					float scale = distance / lastDistance;
					matrix.getValues(matrixValues);
					// Steps that would leave the range 0.8 to 2.2 times minScale are skipped.
					// lastDistance is then kept, so later steps are still measured from the last
					// accepted spread.
					if (matrixValues[Matrix.MSCALE_X] * scale >= 0.8 * minScale
							&& matrixValues[Matrix.MSCALE_X] * scale <= 2.2 * minScale) {
						matrix.postScale(scale, scale, viewWidth / 2,
								viewHeight / 2);
						constrainMatrix();
						lastDistance = distance;
						setImageMatrix(matrix);
					}

				} else if (event.getPointerCount() == 1) {// 单点触摸
					try {
						handler.removeMessages(MSG_LONG_PRESS);

						// 手指移动太大了就当做滑动手势对待
						if (Math.abs(event.getX(0) - startPoint.x) > ViewConfiguration
								.get(getContext()).getScaledTouchSlop()
								|| Math.abs(event.getY(0) - startPoint.y) > ViewConfiguration
										.get(getContext()).getScaledTouchSlop()) {
							removePendingMessages();
							gestureHandled = true;
						}

						float dx = event.getX(0) - lastPoint.x;
						float dy = event.getY(0) - lastPoint.y;

						// 已到边缘，交给父控件处理
						if ((dx > 0 && isAtLeftEdge())
								|| (dx < 0 && isAtRightEdge())) {
							getParent().requestDisallowInterceptTouchEvent(
									false);
							return false;
						}

						matrix.postTranslate(dx, dy);
						constrainMatrix();
						lastPoint.x = event.getX(0);
						lastPoint.y = event.getY(0);
						setImageMatrix(matrix);
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
				}
			}
				break;
			default: {
				handler.removeMessages(MSG_LONG_PRESS);
				constrainMatrix();
			}
				break;
			}

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return consumed;
	}

	private void removePendingMessages() {
		handler.removeMessages(MSG_CLICK);
		handler.removeMessages(MSG_LONG_PRESS);
		handler.removeMessages(MSG_DOUBLE_TAP);
	}

	/**
	 * 对矩阵的平移做约束，防止图片移出视图或留白
	 */
	private void constrainMatrix() {
		matrix.getValues(matrixValues);
		// The image's on-screen size is the bitmap size times the current scale. The horizontal
		// cases below compare how much of that width lies right of the view's left edge with
		// viewWidth.
		float w = bitmap.getWidth() * matrixValues[Matrix.MSCALE_X];
		float h = bitmap.getHeight() * matrixValues[Matrix.MSCALE_Y];

		float tx = 0, ty = 0;
		// 图片左边已移出视图，右边仍超出视图，保持当前位置
		if (matrixValues[Matrix.MTRANS_X] < 0
				&& w - Math.abs(matrixValues[Matrix.MTRANS_X]) > viewWidth) {
			tx = matrixValues[Matrix.MTRANS_X];
		} else if (matrixValues[Matrix.MTRANS_X] < 0
				&& w - Math.abs(matrixValues[Matrix.MTRANS_X]) <= viewWidth) {// 图片左边已移出视图，右边已进入视图
			if (w > viewWidth) {// 如果总宽度大于视图宽度，右边对齐，不能留白
				// Example: view 1080, image width 1500, translation -600. Only 900 px remain
				// visible, so tx = -420 aligns the right edge.
				tx = viewWidth - w;
			} else {// 如果总宽度不大于视图宽度，就保持居中
				tx = (viewWidth - w) / 2;
			}
		} else if (matrixValues[Matrix.MTRANS_X] > 0
				&& w - Math.abs(matrixValues[Matrix.MTRANS_X]) > viewWidth) {// 图片左边已进入视图，右边仍超出视图
			if (w > viewWidth) {// 如果总宽度大于视图宽度，左边对齐，不能留白
				tx = 0;
			} else {// 如果总宽度不大于视图宽度，就保持居中
				tx = (viewWidth - w) / 2;
			}
		} else if (matrixValues[Matrix.MTRANS_X] >= 0
				&& w - Math.abs(matrixValues[Matrix.MTRANS_X]) <= viewWidth) {// 图片两边都在视图内，就保持居中

			tx = (viewWidth - w) / 2;
		}
		// 上下同理
		if (matrixValues[Matrix.MTRANS_Y] < 0
				&& h - Math.abs(matrixValues[Matrix.MTRANS_Y]) > viewHeight) {
			ty = matrixValues[Matrix.MTRANS_Y];
		} else if (matrixValues[Matrix.MTRANS_Y] < 0
				&& h - Math.abs(matrixValues[Matrix.MTRANS_Y]) <= viewHeight) {
			if (h > viewHeight) {
				ty = viewHeight - h;
			} else {
				ty = (viewHeight - h) / 2;
			}
		} else if (matrixValues[Matrix.MTRANS_Y] > 0
				&& h - Math.abs(matrixValues[Matrix.MTRANS_Y]) > viewHeight) {
			if (h > viewHeight) {
				ty = 0;
			} else {
				ty = (viewHeight - h) / 2;
			}
		} else if ((matrixValues[Matrix.MTRANS_Y] >= 0 && h
				- Math.abs(matrixValues[Matrix.MTRANS_Y]) <= viewHeight)) {
			ty = (viewHeight - h) / 2;
		}

		// The matrix is rebuilt from scale and clamped translation only, so it never holds
		// anything else.
		matrix.reset();
		matrix.postScale(matrixValues[Matrix.MSCALE_X],
				matrixValues[Matrix.MSCALE_Y]);
		matrix.postTranslate(tx, ty);
	}

	/**
	 * 判断是否已移动到图片最左边
	 * 
	 * @return
	 */
	public boolean isAtLeftEdge() {
		matrix.getValues(matrixValues);
		// Non-negative translation means the image's left edge is at or inside the view's left
		// edge.
		if (matrixValues[Matrix.MTRANS_X] >= 0)
			return true;
		return false;
	}

	/**
	 * 判断是否已移动到图片最右边
	 * 
	 * @return
	 */
	public boolean isAtRightEdge() {
		matrix.getValues(matrixValues);
		float w = bitmap.getWidth() * matrixValues[Matrix.MSCALE_X];
		// True when the image's right edge, its width minus the left overflow, is at or inside the
		// view's width.
		if (w - Math.abs(matrixValues[Matrix.MTRANS_X]) <= viewWidth)
			return true;
		return false;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			float _scale;
			try {
				// Decodes the scale from the Scroller's ×1000 integer X, for example 475 becomes
				// 0.475, and recentres the image at that scale.
				_scale = scroller.getCurrX() / 1000f;
				matrix.reset();
				matrix.postScale(_scale, _scale);
				matrix.postTranslate(
						(viewWidth - _scale * bitmap.getWidth()) / 2,
						(viewHeight - _scale * bitmap.getHeight()) / 2);
				setImageMatrix(matrix);
				postInvalidate();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
}
