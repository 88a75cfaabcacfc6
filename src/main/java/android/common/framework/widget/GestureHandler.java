package android.common.framework.widget;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The image view's delayed gestures: a click, a long press, or a double tap that zooms in or back. */
class GestureHandler extends Handler {
	private final ACMultiTouchImageView view;

	GestureHandler(ACMultiTouchImageView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case ACMultiTouchImageView.MSG_CLICK:
				if (view.clickListener != null) {
					view.clickListener.onClick(view);
				}
				break;
			case ACMultiTouchImageView.MSG_LONG_PRESS:
				if (view.longClickListener != null) {
					view.longClickListener.onLongClick(view);
				}
				break;
			case ACMultiTouchImageView.MSG_DOUBLE_TAP:
				// at the fitted size it zooms to twice that, else back to the fitted size, as the
				// view's scroller animates a scale
				view.matrix.getValues(view.matrixValues);
				float scale = view.matrixValues[Matrix.MSCALE_X];
				float target = scale > view.minScale * 1.01f ? view.minScale : view.minScale * 2;
				view.scroller.startScroll((int) (scale * 1000), 0, (int) ((target - scale) * 1000), 0);
				view.invalidate();
				break;
		}
	}
}
