/*
 * Hosts one login screen at a time and reports one outcome to the LoginCallback: status 0 from
 * successLogin, or status 1 when the dialog closes any other way. The finished flag keeps the two
 * apart. The static current lets closeCurrent close the dialog on screen. Progress messages go
 * through a main-looper handler, so screens may post them from any thread.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.impl.WaitingDialog;
import com.nornetia.gameplus.model.LoginInfoModel;

import java.util.Map;

/**
 * 登录对话框，依次显示登录、实名认证等界面。登录成功回调status 0和登录信息，用户关闭回调status 1。
 */
public class GLoginDialog extends Dialog
{
	public static final int SHOW_PROGRESS = 0;
	public static final int HIDE_PROGRESS = 1;

	/**
	 * Set when a dialog is first shown, and cleared on dismiss only if it still points at that
	 * dialog.
	 */
	private static GLoginDialog current;

	/** 请求进行中，不再接受提交 */
	public boolean processingFlag = false;
	private final Activity act;
	private final LoginCallback handler;
	private final String successMessage;
	private final WaitingDialog waiting;
	private boolean finished = false;

	private final Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == SHOW_PROGRESS)
			{
				waiting.show();
			} else
			{
				waiting.dismiss();
				// Any message other than SHOW_PROGRESS hides progress and accepts submissions
				// again.
				processingFlag = false;
			}
		}
	};

	public GLoginDialog(Activity act, LoginCallback handler, String successMessage)
	{
		super(act);
		this.act = act;
		this.handler = handler;
		this.successMessage = successMessage;
		this.waiting = new WaitingDialog(act, null);
		setCanceledOnTouchOutside(false);
		setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if (current == GLoginDialog.this)
				{
					current = null;
				}
				// closed without a login
				if (!finished)
				{
					finished = true;
					GamePlus.onLoginViewClosed();
					if (GLoginDialog.this.handler != null)
					{
						GLoginDialog.this.handler.callback(1, "取消登录", null);
					}
				}
			}
		});
	}

	/** 显示一个界面，替换当前的 */
	public void showView(ViewHodler view)
	{
		// Replaces the content first, so the screen finds its views in the new layout.
		setContentView(view.getLayoutId());
		view.initDataAndSetLiscener();
		if (!isShowing())
		{
			current = this;
			show();
		}
	}

	public void sendMessage(int what)
	{
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}

	/** 保存登录信息，关闭对话框并回调登录结果 */
	public void successLogin(LoginInfoModel info)
	{
		GamePlus.saveLoginInfo(act, info);
		// Set before dismiss, so the dismiss listener does not also report a cancel.
		finished = true;
		dismiss();
		if (handler != null)
		{
			Map<String, String> args = info.toMap();
			handler.callback(0, successMessage, args);
		}
	}

	public static void closeCurrent()
	{
		if (current != null)
		{
			current.dismiss();
		}
	}
}
