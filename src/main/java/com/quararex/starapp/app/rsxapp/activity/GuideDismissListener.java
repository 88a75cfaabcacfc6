package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;
import android.view.ViewGroup;

/** A tap on the writing guide removes it, and the back key works again. */
class GuideDismissListener implements View.OnClickListener {

	private final WriteActivity activity;
	private final ViewGroup guideView;

	GuideDismissListener(WriteActivity activity, ViewGroup guideView) {
		this.activity = activity;
		this.guideView = guideView;
	}

	@Override
	public void onClick(View v) {
		((ViewGroup) guideView.getParent()).removeView(guideView);
		activity.canGoBack = true;
	}
}
