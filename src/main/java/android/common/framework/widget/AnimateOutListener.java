package android.common.framework.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

/** When the item has slid out, it comes back in place for reuse and the delete listener gets its index. */
class AnimateOutListener extends AnimatorListenerAdapter {
	private final ACFlingDelListviewItem item;

	AnimateOutListener(ACFlingDelListviewItem item) {
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		ViewHelper.setTranslationX(item, 0);
		ViewHelper.setAlpha(item, 1);
		item.setPadding(0, 0, 0, 0);
		if (item.deleteListener != null) {
			item.deleteListener.onDelete(item.pressedPosition);
		}
	}
}
