package android.common.framework.widget;

import android.view.View;

/** The item's delete button: the item slides out, and its listener is told at the end. */
class DeleteClickListener implements View.OnClickListener {
	private final ACFlingDelListviewItem item;

	DeleteClickListener(ACFlingDelListviewItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.animateOut();
	}
}
