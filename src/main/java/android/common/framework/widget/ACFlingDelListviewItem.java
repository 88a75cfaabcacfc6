/*
 * Implements a ListView row that reveals a red delete button when swiped left and hides it when
 * swiped right. The inflated layout must hold exactly one content child, and the button is
 * appended after it. On the first layout the content is stretched to the full row width and the
 * button is given a quarter of it, so the button starts past the right edge. dispatchTouchEvent
 * decides whether the ListView may intercept a gesture. onTouchEvent starts the Scroller, and
 * computeScroll turns its progress into a negative left padding that slides both children. Because
 * the row consumes its own touches, it calls the ListView's item click and long-click listeners
 * itself.
 */
package android.common.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 左右滑动删除Listview的item
 */
public class ACFlingDelListviewItem extends LinearLayout {
	/**
	 * 长按任务
	 */
	private LongPressTask longPressTask;
	/**
	 * 当前的listview和它对应的clickListener对象
	 */
	private ListView listView;
	/**
	 * Copied from the ListView once, on the first layout; listeners set on the ListView later are
	 * not seen by this row.
	 */
	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemLongClickListener itemLongClickListener;
	/**
	 * 按下的坐标
	 */
	private PointF downPoint = new PointF();
	/**
	 * Its X offset is not a real scroll position: only the distance travelled from the start X is
	 * used, as the left padding in computeScroll.
	 */
	private Scroller scroller;
	private int itemWidth, deleteWidth, touchSlop;
	/**
	 * Guards onLayout so that sizing and listener capture happen only once per row instance.
	 */
	private boolean laidOut;
	private boolean deleteShown;// 被选项是否已经显示删除按钮
	private Button deleteButton;
	/**
	 * List position under the row's centre, recorded on ACTION_DOWN and checked again when the
	 * long press fires.
	 */
	int pressedPosition;// 当前按住的item的索引
	OnDeleteListener deleteListener;
	/**
	 * 回调接口
	 */
	public static interface OnDeleteListener {
		public void onDelete(int index);
	}

	public ACFlingDelListviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public ACFlingDelListviewItem(Context context) {
		super(context);
		initialize();
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		scroller = new Scroller(getContext());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// getWidth is only valid after layout, which is why the delete width is derived here and
		// not in onFinishInflate. Example: a 1080 px row gives a 270 px button.
		if (!laidOut && getParent() != null) {
			if (getParent() instanceof ListView) {
				listView = (ListView) getParent();
				itemClickListener = listView.getOnItemClickListener();
				itemLongClickListener = listView.getOnItemLongClickListener();
				itemWidth = getWidth();
				deleteWidth = itemWidth / 4;
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) deleteButton
						.getLayoutParams();
				params.width = deleteWidth;
				deleteButton.setLayoutParams(params);
				View child = getChildAt(0);
				LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) child
						.getLayoutParams();
				childParams.width = itemWidth;
				child.setLayoutParams(childParams);

				laidOut = true;
			} else {
				// Any parent other than a ListView is rejected, because pointToPosition and the
				// item listeners depend on it.
				throw new RuntimeException();
			}
		}
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		this.deleteListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Exactly one child is required: onLayout treats child 0 as the content and expects the
		// delete button to be the second child.
		if (getChildCount() != 1) {
			throw new RuntimeException();
		}
		deleteButton = new Button(getContext());
		deleteButton.setText("删除");
		deleteButton.setTextSize(18);
		deleteButton.setTextColor(Color.WHITE);
		deleteButton.setBackgroundColor(Color.RED);
		deleteButton.setOnClickListener(new DeleteClickListener(
				ACFlingDelListviewItem.this));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		deleteButton.setLayoutParams(params);
		addView(deleteButton);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downPoint.set(ev.getX(), ev.getY());
			// Each new gesture starts with interception allowed, so vertical list scrolling works
			// unless a swipe is recognised on a later MOVE.
			getParent().requestDisallowInterceptTouchEvent(false);
		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			// A leftward drag larger than the touch slop that is more horizontal than vertical
			// claims the gesture from the ListView. So does any rightward drag while the button is
			// shown, which lets the button be closed.
			if ((downPoint.x - ev.getX()) > touchSlop
					&& Math.abs(downPoint.x - ev.getX()) > Math
							.abs(downPoint.y - ev.getY())) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else if (deleteShown && ev.getX() - downPoint.x > 0) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
			break;
		default: {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Converts the row's centre in ListView coordinates to an adapter position.
			pressedPosition = listView.pointToPosition(getLeft() + getWidth()
					/ 2, getTop() + getHeight() / 2);

			boolean otherDeleteShown = false;
			// Touching any row while some row shows its button only closes those buttons.
			// Returning false then drops the rest of this gesture, so no click or swipe follows.
			for (int i = 0; i < listView.getChildCount(); i++) {
				if (listView.getChildAt(i) instanceof ACFlingDelListviewItem) {
					ACFlingDelListviewItem fdListviewItem = (ACFlingDelListviewItem) listView
							.getChildAt(i);
					if (fdListviewItem != null && fdListviewItem.deleteShown) {
						fdListviewItem.hideDeleteButton();// 隐藏已显示的删除按钮
						otherDeleteShown = true;
					}
				}
			}
			if (!otherDeleteShown) {
				if (longPressTask == null) {
					longPressTask = new LongPressTask();
				}
				// Records the window attach count before posting, so run can reject a press whose
				// view was detached and reattached in the meantime.
				longPressTask.snapshot();
				postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
			}else {
				return false;
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			removeCallbacks(longPressTask);
			// Swipes are ignored while an open or close animation is still running, which stops
			// overlapping scrolls.
			if (scroller.isFinished()) {
				if (downPoint.x - event.getX() > touchSlop && !deleteShown) {
					// Animates over 300 ms through deleteWidth pixels; computeScroll maps this to
					// a left padding going from 0 to -deleteWidth.
					scroller.startScroll((int) downPoint.x, 0, deleteWidth, 0,
							300);
					deleteShown = true;
					invalidate();
				} else if (event.getX() - downPoint.x > 0 && deleteShown) {
					scroller.startScroll((int) downPoint.x, 0, -deleteWidth, 0,
							300);
					deleteShown = false;
					invalidate();
				}
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
			removeCallbacks(longPressTask);
			// A tap counts as a click only when no animation is running, the button is hidden and
			// the finger moved less than the slop horizontally.
			if (scroller.isFinished() && !deleteShown
					&& Math.abs(downPoint.x - event.getX()) < touchSlop) {
				// A long-click listener that returned true consumes the gesture, so no item click
				// follows it.
				if(longPressTask.hasLongPressFired()){
					return true;
				}
				// 处理item点击事件
				if (itemClickListener != null)
					itemClickListener.onItemClick(listView, this,
							pressedPosition, 0);
			}
		}
			break;
		default:
			removeCallbacks(longPressTask);
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// 显示部分删除按钮或全都显示
			if (scroller.getFinalX() > scroller.getStartX()) {
				setPadding(scroller.getStartX() - scroller.getCurrX(), 0, 0, 0);
			} else {// 隐藏部分或全部
				setPadding(scroller.getStartX() - scroller.getCurrX()
						- deleteWidth, 0, 0, 0);
			}
			// Requests another frame so computeScroll runs again until computeScrollOffset reports
			// the animation is done.
			postInvalidate();
		}
	}

	public void animateOut() {
		deleteShown = false;
		// Slides the whole row left by its own width while fading it out over 300 ms.
		com.nineoldandroids.view.ViewPropertyAnimator.animate(ACFlingDelListviewItem.this)
				.translationX(-getWidth())
				.alpha(0.0F)
				.setDuration(300L)
				.setListener(new AnimateOutListener(ACFlingDelListviewItem.this));
	}

	private void hideDeleteButton() {
		// Uses start X 0 because computeScroll relies only on the distance travelled; a negative
		// delta selects the hiding branch there.
		scroller.startScroll(0, 0, -deleteWidth, 0, 300);
		deleteShown = false;
		invalidate();
	}

	private class LongPressTask extends WindowAttachSnapshot implements
			Runnable {
		/**
		 * 用来保存longPress的返回值
		 */
		private boolean longPressFired = false;

		@Override
		public void snapshot() {
			super.snapshot();
			// Cleared on every new press so that a result from an earlier long press cannot
			// suppress this press's click.
			longPressFired = false;
		}

		@Override
		public void run() {
			// 先判断是否仍在同一窗口中、按住的仍是同一个item
			if (isStillAttached()
					&& pressedPosition == listView
							.pointToPosition(getLeft() + getWidth() / 2,
									getTop() + getHeight() / 2)) {
				if (itemLongClickListener != null) {
					// Stores the listener's return value; the row's ACTION_UP reads it to skip the
					// click.
					longPressFired = itemLongClickListener
							.onItemLongClick(listView,
									ACFlingDelListviewItem.this,
									pressedPosition, 0);
				}
			}
		}

		/**
		 * @return the longPressFired
		 */
		public boolean hasLongPressFired() {
			return longPressFired;
		}
	}

	/**
	 * 记录窗口附着次数，用于判断view是否仍附着在同一窗口上
	 */
	private class WindowAttachSnapshot {

		private int windowAttachCount;

		public void snapshot() {
			windowAttachCount = getWindowAttachCount();
		}

		public boolean isStillAttached() {
			// Also requires window focus, so a press interrupted by a dialog or another window
			// does not fire.
			return hasWindowFocus()
					&& getWindowAttachCount() == windowAttachCount;
		}
	}
}
