/*
 * Centers its content, inflates the no-network layout into itself, and keeps that layout's retry
 * button so a caller can attach the retry action.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quararex.starapp.app.rsxapp.R;

public class CommNoInternetView extends LinearLayout {
	private Button retryButton;

	public CommNoInternetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

	}

	public CommNoInternetView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setGravity(Gravity.CENTER);
		LayoutInflater.from(getContext()).inflate(R.layout.comm_nointent_view, this);

		retryButton = (Button) findViewById(R.id.btn_retry);
	}

	public void setRetryListener(OnClickListener listener) {
		// The listener goes straight onto the button, replacing any earlier one.
		retryButton.setOnClickListener(listener);
	}

}
