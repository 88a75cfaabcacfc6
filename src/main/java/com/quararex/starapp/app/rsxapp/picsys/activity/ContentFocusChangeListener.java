package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The text field of the edit screen: the keyboard shows while it has the focus and goes when it
 * loses it.
 */
class ContentFocusChangeListener implements View.OnFocusChangeListener {

	private final DoPictureActivity activity;

	ContentFocusChangeListener(DoPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hasFocus) {
			input.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		} else {
			input.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
