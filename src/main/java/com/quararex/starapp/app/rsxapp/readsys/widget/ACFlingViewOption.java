package com.quararex.starapp.app.rsxapp.readsys.widget;

import android.view.View;

/**
 * What the reader does with ACFlingView's pages: makes each page, loads the page flung to from the
 * next or previous piece, and records the page that comes into view.
 */
public abstract class ACFlingViewOption implements ACFlingView.FlingListener {

	public abstract View createView(View convertView);

	public abstract void onGetNext(View nextView);

	public abstract void onGetPrevious(View previousView);

	public abstract void onPageSelected(View view);

	@Override
	public void onInit(View v) {
		createView(v);
	}

	@Override
	public void onNext(View v) {
		onGetNext(createView(v));
		onPageSelected(v);
	}

	@Override
	public void onPrevious(View v) {
		onGetPrevious(createView(v));
		onPageSelected(v);
	}

	@Override
	public void onDragStart() {
	}
}
