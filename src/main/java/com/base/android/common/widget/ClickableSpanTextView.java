/*
 * Lets a TextView handle only those touches that land on a clickable span. onTouchEvent clears a
 * flag and lets TextView pass the event to its movement method. ClickableLinkMovementMethod sets
 * the flag when it hits a span, and onTouchEvent returns the flag, so any other touch is left
 * unhandled for the parent. With any other movement method the flag never gets set, so the view
 * returns false for every touch.
 */
package com.base.android.common.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose clickable spans (names, links) take taps, while a tap anywhere else goes on to
 * the row or view around it. Use it with ClickableLinkMovementMethod.
 */
public class ClickableSpanTextView extends TextView {

	private boolean spanTouched;

	public ClickableSpanTextView(Context context) {
		super(context);
	}

	public ClickableSpanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cleared before each event so that a span hit on an earlier event does not claim this
		// one.
		spanTouched = false;
		super.onTouchEvent(event);
		return spanTouched;
	}

	/**
	 * Clicks the span under the finger and tells the view it was one; touches off the spans are
	 * left unhandled.
	 */
	public static class ClickableLinkMovementMethod extends LinkMovementMethod {

		/**
		 * A single shared instance; it keeps no per-view state, since the widget and buffer come
		 * with each call.
		 */
		private static ClickableLinkMovementMethod instance;

		public static ClickableLinkMovementMethod getInstance() {
			if (instance == null) {
				instance = new ClickableLinkMovementMethod();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			// Moves and cancels keep LinkMovementMethod's default handling.
			if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
				return super.onTouchEvent(widget, buffer, event);
			}
			// Turns view coordinates into layout coordinates: padding is taken off and the scroll
			// offset added.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			ClickableSpan[] spans = new ClickableSpan[0];
			if (layout != null && y >= 0 && y < layout.getHeight()) {
				int line = layout.getLineForVertical(y);
				// getOffsetForHorizontal snaps to the nearest character, so without this check a
				// tap in the blank space past a short line would hit the span at its end.
				if (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)) {
					int offset = layout.getOffsetForHorizontal(line, x);
					spans = buffer.getSpans(offset, offset, ClickableSpan.class);
				}
			}
			if (spans.length == 0) {
				Selection.removeSelection(buffer);
				return false;
			}
			if (action == MotionEvent.ACTION_UP) {
				spans[0].onClick(widget);
			} else {
				// DOWN only highlights the span; the click fires on UP.
				Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
			}
			if (widget instanceof ClickableSpanTextView) {
				((ClickableSpanTextView) widget).spanTouched = true;
			}
			return true;
		}
	}
}
