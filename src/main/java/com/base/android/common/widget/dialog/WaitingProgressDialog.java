/*
 * Creates a dialog with the waiting-progress style and sets its window gravity to center. No
 * content view is set here, so callers supply the content.
 */
package com.base.android.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.app.res.AppResourceIds;

public class WaitingProgressDialog extends Dialog {
	public WaitingProgressDialog(Context context) {
		super(context,AppResourceIds.Style.UIDefaultWaitingProgressDialog);
		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.gravity = Gravity.CENTER;
	}
}
