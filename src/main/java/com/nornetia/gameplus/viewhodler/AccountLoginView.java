/*
 * Login dialog screen for account and password login, for upgrading the current guest to an
 * account, or, when enabled, for guest login. A click checks the dialog's processingFlag, shows
 * progress and starts one request. The answer hides progress, which also clears the flag, and then
 * onAnswer reports the error, moves to the real-name screen or completes the login through the
 * dialog.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_guestLoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.AlertAndToastUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

/**
 * 账号密码界面：登录账号，或把当前游客升级为账号（账号已存在时须密码正确）。需要实名信息时接着显示FillRealInfoView。
 */
public class AccountLoginView extends ViewHodler implements View.OnClickListener
{
	/**
	 * When true, the button reads 升级账号, the request is sent as an upgrade and the guest button is
	 * hidden.
	 */
	private final boolean upgrade;
	private EditText mAccount;
	private EditText mPassword;

	public AccountLoginView(Activity myact, GLoginDialog mydialog, LoginCallback handler, boolean upgrade)
	{
		super(myact, ResourceUtil.getLayoutId(myact, "gl_login_account"), handler, mydialog);
		this.upgrade = upgrade;
	}

	@Override
	public void initDataAndSetLiscener()
	{
		mAccount = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_account"));
		mPassword = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_password"));
		Button login = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_login"));
		login.setText(upgrade ? "升级账号" : "登录");
		login.setOnClickListener(this);
		mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_close")).setOnClickListener(this);
		View guest = mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_guest"));
		// The guest entry shows only for a plain login when the configuration enables it.
		guest.setVisibility(!upgrade && Assembly.guestSubLoginEnable ? View.VISIBLE : View.GONE);
		guest.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Close is handled before the busy check, so the dialog can be closed while a request is
		// running.
		if (id == ResourceUtil.getId(myact, "gl_btn_close"))
		{
			mydialog.dismiss();
			return;
		}
		if (mydialog.processingFlag)
		{
			return;
		}
		String account = mAccount.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		// Only the guest button may be used with an empty account or password.
		boolean guest = id == ResourceUtil.getId(myact, "gl_btn_guest");
		if (!guest && (account.length() == 0 || password.length() == 0))
		{
			ToastUtil.showMessage(myact, "请输入账号和密码");
			return;
		}
		// Set before the request so repeated taps are ignored; HIDE_PROGRESS clears it on the main
		// thread.
		mydialog.processingFlag = true;
		mydialog.sendMessage(GLoginDialog.SHOW_PROGRESS);
		my_guestLoginCallback answer = new my_guestLoginCallback()
		{
			@Override
			public void callback(Map<?, ?> result)
			{
				mydialog.sendMessage(GLoginDialog.HIDE_PROGRESS);
				onAnswer(result);
			}
		};
		if (guest)
		{
			GamePlus.my_guestLoginWithPay(myact, answer);
		} else
		{
			GamePlus.accountLogin(myact, account, password, upgrade, answer);
		}
	}

	private void onAnswer(Map<?, ?> result)
	{
		LoginInfoModel info = GamePlus.toLoginInfo(result);
		if (info == null)
		{
			// A null result is shown as code -1 with a timeout message, as a toast unless the
			// error table registers -1.
			String code = result == null ? "-1" : String.valueOf(result.get("code"));
			String message = result == null ? "网络超时，请稍候再试。" : String.valueOf(result.get("message"));
			AlertAndToastUtil.showMessage(myact, message, ErrorCodeUtil.getTypeByErrorCode(code));
		} else if ("1".equals(info.getRealInfo_need()))
		{
			FillRealInfoView.mloginInfo = info;
			mydialog.showView(new FillRealInfoView(myact, mydialog, handler));
		} else
		{
			mydialog.successLogin(info);
		}
	}
}
