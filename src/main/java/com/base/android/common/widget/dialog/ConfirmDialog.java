/*
 * Builds a non-cancelable dialog from an inflated layout with a title, a message, a replaceable
 * content area and three buttons, and exposes most of these views so callers can choose which
 * buttons show and what they do. The constructor does all setup. Afterwards callers adjust text,
 * visibility and listeners through the getters and then show the dialog.
 */
package com.base.android.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.AppResourceIds;

public class ConfirmDialog extends Dialog{
	private TextView titleText;
	private TextView messageText;
	private Button positiveButton;
	private Button negativeButton;
	private LinearLayout contentLayout;
	private LinearLayout twoButtonLayout;
	private Button middleButton;

	public ConfirmDialog(Context mContext) {
		super(mContext,AppResourceIds.Style.UIDefaultConfirmDialogTheme);
		// The back key and touches outside the dialog do not close it; only button handlers or
		// code that calls dismiss do.
		setCancelable(false);
		// Must run before initView, because window features can only be requested before content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
	}

	private void initView(){
		View view = LayoutInflater.from(getContext()).inflate(AppResourceIds.Layout2.ui_default_confirm_dialog,null);
		this.titleText = (TextView)view.findViewById(AppResourceIds.Id.ui_dialog_title);
		this.messageText = (TextView)view.findViewById(AppResourceIds.Id.ui_dialog_message);
		this.positiveButton = (Button)view.findViewById(AppResourceIds.Id.ui_default_confirm_dialog_positive_button);

		this.contentLayout = (LinearLayout)view.findViewById(AppResourceIds.Id.dialog_content_main);
		this.twoButtonLayout = (LinearLayout)view.findViewById(AppResourceIds.Id.ui_default_confirm_dialog_two_btn_layout);
		// The positive and middle buttons close the dialog by default. A caller that sets its own
		// listener replaces this default and must dismiss the dialog itself.
		this.positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// The negative button gets no default listener, so it does nothing until a caller sets
		// one.
		this.negativeButton = (Button)view.findViewById(AppResourceIds.Id.ui_default_confirm_dialog_negative_button);
		Rect visibleFrame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		LinearLayout.LayoutParams layoutParams = null;
		int statusBarHeight = visibleFrame.top;
		DisplayMetrics display = getContext().getResources().getDisplayMetrics();
		// Content width is 6/7 of the screen width in integer pixels: a 1080-pixel-wide screen
		// gives 6480 / 7 = 925.
		layoutParams = new LinearLayout.LayoutParams(6 * display.widthPixels/7, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.middleButton = (Button)view.findViewById(AppResourceIds.Id.ui_default_confirm_dialog_middle_button);
		this.middleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		setContentView(view,layoutParams);
	}
	/**
	 * Clears the content area first, so repeated calls keep only the last view.
	 */
	public void setContent(View view) {
		this.contentLayout.removeAllViews();
		this.contentLayout.addView(view);
	}
	public void setContent(View view, LinearLayout.LayoutParams layoutParams)
	{
		this.contentLayout.removeAllViews();
		this.contentLayout.addView(view, layoutParams);
	}

	public TextView getMessageView() {
		return messageText;
	}
	public Button getPositiveButton() {
		return positiveButton;
	}
	public Button getNegativeButton() {
		return negativeButton;
	}

	public LinearLayout getTwoButtonLayout() {
		return twoButtonLayout;
	}

	/**
	 * Changes only which object the getter returns; the layout shown in the dialog is not touched.
	 */
	public void setTwoButtonLayout(LinearLayout twoButtonLayout) {
		this.twoButtonLayout = twoButtonLayout;
	}

	public Button getMiddleButton() {
		return middleButton;
	}

	/**
	 * Like setTwoButtonLayout, this only redirects the getter and leaves the inflated button in
	 * place.
	 */
	public void setMiddleButton(Button middleButton) {
		this.middleButton = middleButton;
	}

	public void setMessage(String message) {
		this.messageText.setText(message);
	}
}
