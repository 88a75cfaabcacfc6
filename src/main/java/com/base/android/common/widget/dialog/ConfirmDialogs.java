/*
 * Static helpers that build a ConfirmDialog, choose which buttons are visible, set the message,
 * labels and listeners, and show it. A static field tracks the dialog shown last. Most helpers
 * dismiss that dialog first so only one stays on screen, but showConfirmKeepCurrent and the
 * two-argument showConfirm leave it open and only take over the field. Every helper casts the
 * context to Activity and does nothing if that activity is finishing. Default listeners close the
 * dialog and clear the field, and a listener supplied by the caller replaces that default.
 */
package com.base.android.common.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.app.res.AppResourceIds;

public class ConfirmDialogs {
	/**
	 * Last dialog shown by these helpers, or null after dismissCurrent or a default button handler
	 * cleared it. It is public and static, so any code can read or replace it.
	 */
	public static ConfirmDialog currentDialog;
	/**
	 * Dismisses only a dialog that is still showing, then clears the field either way, so a dialog
	 * closed some other way is simply forgotten.
	 */
	private static void dismissCurrent() {
		if(currentDialog != null && currentDialog.isShowing()){
			currentDialog.dismiss();
		}
		currentDialog = null;
	}
	public static void showConfirm(Context mContext, String message, android.view.View.OnClickListener onClickListener) {
		// The cast throws ClassCastException for a context that is not an Activity. A finishing
		// activity skips the dialog without any error.
		if (!((Activity) mContext).isFinishing()) {
			// Closing the previous dialog first keeps a single confirm dialog on screen and keeps
			// the field pointing at the visible one.
			dismissCurrent();
			currentDialog = new ConfirmDialog(mContext);
			// Single-button form: the side-by-side buttons are hidden and the centered middle
			// button carries the confirm label.
			currentDialog.getPositiveButton().setVisibility(View.GONE);
			currentDialog.getNegativeButton().setVisibility(View.GONE);
			currentDialog.getMiddleButton().setVisibility(View.VISIBLE);
			currentDialog.getMessageView().setText(message);
			currentDialog.getMiddleButton().setText(AppResourceIds.Strings.confirm);
			// Without a listener, a tap closes whatever dialog the static field holds and then
			// clears the field.
			if(onClickListener == null){
				currentDialog.getMiddleButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ConfirmDialogs.currentDialog.dismiss();
						currentDialog = null;
					}
				});
			}else{
				currentDialog.getMiddleButton().setOnClickListener(onClickListener);
			}
			currentDialog.show();
		}
	}

	/**
	 * Unlike the three-argument showConfirm, this path does not dismiss the current dialog, so the
	 * new dialog can open on top of it.
	 */
	public static void showConfirm(Context mContext, String message) {
		showConfirmKeepCurrent(mContext, message, null);

	}
	public static void showConfirmKeepCurrent(Context mContext, String message, android.view.View.OnClickListener onClickListener) {
		if (!((Activity) mContext).isFinishing()) {
			// Any previous dialog stays open. Because the field now points at the new dialog, the
			// older one can no longer be closed through dismissCurrent.
			currentDialog = new ConfirmDialog(mContext);
			currentDialog.getPositiveButton().setVisibility(View.GONE);
			currentDialog.getNegativeButton().setVisibility(View.GONE);
			currentDialog.getMiddleButton().setVisibility(View.VISIBLE);
			currentDialog.getMessageView().setText(message);
			currentDialog.getMiddleButton().setText(AppResourceIds.Strings.confirm);
			// Captured so the default handler closes this exact dialog even after the field has
			// moved on to a newer one.
			final ConfirmDialog dialog = currentDialog;
			if(onClickListener == null){
				currentDialog.getMiddleButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Clears the field only if no newer dialog has taken it over; otherwise a
						// dialog opened later would be forgotten while it is still showing.
						if(currentDialog == dialog){
							currentDialog = null;
						}
					}
				});
			}else{
				currentDialog.getMiddleButton().setOnClickListener(onClickListener);
			}
			currentDialog.show();
		}
	}

	/**
	 * Two-button form: the middle button is hidden, the negative button reads cancel and closes
	 * the dialog, and the positive button gets the caller's text and listener. The two-button
	 * container keeps whatever visibility the layout gives it.
	 */
	public static void showTwoButtons(Context mContext, String message, String twoBtnText, android.view.View.OnClickListener onClickListener) {
		if (!((Activity) mContext).isFinishing()) {
			dismissCurrent();
			currentDialog = new ConfirmDialog(mContext);
			currentDialog.getMiddleButton().setVisibility(View.GONE);
			currentDialog.getPositiveButton().setVisibility(View.VISIBLE);
			currentDialog.getNegativeButton().setVisibility(View.VISIBLE);
			currentDialog.getMessageView().setText(message);
			currentDialog.getNegativeButton().setText(AppResourceIds.Strings.cancel);
			currentDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConfirmDialogs.currentDialog.dismiss();
					currentDialog = null;
				}
			});
			currentDialog.getPositiveButton().setText(twoBtnText);
			// The caller's listener is the only handler on the positive button, so it has to
			// dismiss the dialog if the dialog should close.
			currentDialog.getPositiveButton().setOnClickListener(onClickListener);
			currentDialog.show();
		}
	}

	/**
	 * 一个按钮居中显示的布局
	 */
	public static void showConfirmWithButton(Context context, String message, View.OnClickListener rightBtnListener) {
		// Gives the same result as the three-argument showConfirm: one centered confirm button
		// with the given listener, or a default handler that closes the dialog.
		if (!((Activity) context).isFinishing()) {
			dismissCurrent();
			currentDialog = new ConfirmDialog(context);
			currentDialog.getPositiveButton().setVisibility(View.GONE);
			currentDialog.getNegativeButton().setVisibility(View.GONE);
			currentDialog.getMiddleButton().setVisibility(View.VISIBLE);
			currentDialog.getMessageView().setText(message);
			currentDialog.getMiddleButton().setText(AppResourceIds.Strings.confirm);
			if(rightBtnListener != null){
				currentDialog.getMiddleButton().setOnClickListener(rightBtnListener);
			}else {
				currentDialog.getMiddleButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ConfirmDialogs.currentDialog.dismiss();
						currentDialog = null;
					}
				});
			}
			currentDialog.show();
		}
	}

	/**
	 * 一个按钮居中显示的布局
	 */
	public static void showConfirm(Context context,int rightBtnStringId,String message, View.OnClickListener rightBtnListener) {
		// Like showConfirmWithButton, but the button label comes from a string resource id passed
		// by the caller.
		if (!((Activity) context).isFinishing()) {
			dismissCurrent();
			currentDialog = new ConfirmDialog(context);
			currentDialog.getPositiveButton().setVisibility(View.GONE);
			currentDialog.getNegativeButton().setVisibility(View.GONE);
			currentDialog.getMiddleButton().setVisibility(View.VISIBLE);
			currentDialog.getMessageView().setText(message);
			currentDialog.getMiddleButton().setText(rightBtnStringId);
			if(rightBtnListener != null){
				currentDialog.getMiddleButton().setOnClickListener(rightBtnListener);
			}else {
				currentDialog.getMiddleButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ConfirmDialogs.currentDialog.dismiss();
						currentDialog = null;
					}
				});
			}
			currentDialog.show();
		}
	}


	/**
	 * 两个按钮平局显示的布局
	 */
	public static void showTwoButtonLayout(Context context, String message, String twoBtnText, View.OnClickListener listener) {
		// Same as showTwoButtons, except that it also makes the two-button container visible
		// before showing.
		if (!((Activity) context).isFinishing()) {
			dismissCurrent();
			currentDialog = new ConfirmDialog(context);
			currentDialog.getTwoButtonLayout().setVisibility(View.VISIBLE);
			currentDialog.getMiddleButton().setVisibility(View.GONE);
			currentDialog.getPositiveButton().setVisibility(View.VISIBLE);
			currentDialog.getNegativeButton().setVisibility(View.VISIBLE);
			currentDialog.getMessageView().setText(message);
			currentDialog.getNegativeButton().setText(AppResourceIds.Strings.cancel);
			currentDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConfirmDialogs.currentDialog.dismiss();
					currentDialog = null;
				}
			});
			currentDialog.getPositiveButton().setText(twoBtnText);
			currentDialog.getPositiveButton().setOnClickListener(listener);
			currentDialog.show();
		}
	}

	/**
	 * 两个按钮平局显示的布局
	 */
	public static void showThreeButtons(Context context, String message, String twoBtnText, View.OnClickListener rightBtnListener,String leftBtnText,View.OnClickListener leftBtnClickListener) {
		// Shows two side-by-side buttons, each with the caller's text and listener. No default
		// close handler is set, so each listener has to dismiss the dialog itself.
		if (!((Activity) context).isFinishing()) {
			dismissCurrent();
			currentDialog = new ConfirmDialog(context);
			currentDialog.getTwoButtonLayout().setVisibility(View.VISIBLE);
			currentDialog.getMiddleButton().setVisibility(View.GONE);
			currentDialog.getPositiveButton().setVisibility(View.VISIBLE);
			currentDialog.getNegativeButton().setVisibility(View.VISIBLE);
			currentDialog.getMessageView().setText(message);
			currentDialog.getPositiveButton().setText(twoBtnText);
			currentDialog.getPositiveButton().setOnClickListener(rightBtnListener);
			currentDialog.getNegativeButton().setVisibility(View.VISIBLE);
			currentDialog.getNegativeButton().setText(leftBtnText);
			currentDialog.getNegativeButton().setOnClickListener(leftBtnClickListener);
			currentDialog.show();
		}
	}


	/**
	 * 两个按钮平局显示的布局
	 */
	public static void showThreeButtonsKeepCurrent(Context context, String message, String twoBtnText, View.OnClickListener rightBtnListener,String leftBtnText,View.OnClickListener leftBtnClickListener) {
		// Same body as showThreeButtons, including dismissing the current dialog before the new
		// one is shown.
		if (!((Activity) context).isFinishing()) {
			dismissCurrent();
			currentDialog = new ConfirmDialog(context);
			currentDialog.getTwoButtonLayout().setVisibility(View.VISIBLE);
			currentDialog.getMiddleButton().setVisibility(View.GONE);
			currentDialog.getPositiveButton().setVisibility(View.VISIBLE);
			currentDialog.getNegativeButton().setVisibility(View.VISIBLE);
			currentDialog.getMessageView().setText(message);
			currentDialog.getPositiveButton().setText(twoBtnText);
			currentDialog.getPositiveButton().setOnClickListener(rightBtnListener);
			currentDialog.getNegativeButton().setVisibility(View.VISIBLE);
			currentDialog.getNegativeButton().setText(leftBtnText);
			currentDialog.getNegativeButton().setOnClickListener(leftBtnClickListener);
			currentDialog.show();
		}
	}


}
