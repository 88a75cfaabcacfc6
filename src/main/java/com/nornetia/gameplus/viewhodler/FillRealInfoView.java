/*
 * Shows a dialog page where the user enters a real name and an ID card number, sends both through
 * GamePlus.my_fillRealInfo, and on success finishes login through the dialog's successLogin. The
 * static mloginInfo must be assigned before initDataAndSetLiscener runs, because it decides
 * whether the close button is offered and is later passed to successLogin. The dialog's
 * processingFlag stops a second request from being sent while it is set. A progress indicator is
 * shown just before the request and hidden in its callback.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_fillRealInfoCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.AlertAndToastUtil;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

/**
 * 用于处理实名认证===
 * 
 */
public class FillRealInfoView extends ViewHodler implements View.OnClickListener {
	/**
	 * Static login result shared with callers; read during setup and on close or successful
	 * verification.
	 */
	public static LoginInfoModel mloginInfo;
	private static int layoutId;
	private EditText mRealName;
	private EditText mIdCard;
	private Button mLoginButton;
	private Button mCloseButton;

	/**
	 * The layout id is resolved before the superclass constructor runs, so the orientation check
	 * happens once per view.
	 */
	public FillRealInfoView(Activity myact, GLoginDialog mydialog, LoginCallback handler) {
		this(myact, getlayoutId(myact), handler, mydialog);
		this.mydialog = mydialog;
	}

	private FillRealInfoView(Activity myact, int layoutId, LoginCallback handler, GLoginDialog mydialog) {
		super(myact, layoutId, handler, mydialog);

	}

	/**
	 * Chooses the portrait or landscape layout from Assembly.isPortrait, stores it in the static
	 * field and returns it.
	 */
	public static int getlayoutId(Activity act) {
		if (Assembly.isPortrait) {
			layoutId = ResourceUtil.getLayoutId(act, "gl_fill_real_info_portrait");
		} else {
			layoutId = ResourceUtil.getLayoutId(act, "gl_fill_real_info");
		}
		return layoutId;
	}

	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		mRealName = ((EditText) (mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_real_name"))));
		mIdCard = ((EditText) (mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_id_card"))));
		mLoginButton = ((Button) (mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_login"))));
		mCloseButton = ((Button) (mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_close"))));
		// Only when realInfo_force is not "1" is the close button made visible and wired; with "1"
		// the user can leave only by submitting.
		if (!"1".equals(mloginInfo.getRealInfo_force())) {
			mCloseButton.setVisibility(View.VISIBLE);
			mCloseButton.setOnClickListener(this);
		}
		mLoginButton.setOnClickListener(this);
		mydialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the back key so the dialog cannot be dismissed that way; every other
				// key is passed on.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == ResourceUtil.getId(myact, "gl_btn_close")) {
			// Closing skips verification and completes login with the stored info.
			mydialog.successLogin(mloginInfo);
		} else if (id == ResourceUtil.getId(myact, "gl_btn_login")) {
			realInfoConfirm();
		}
	}

	public void realInfoConfirm() {
		// Guards against a call before initDataAndSetLiscener has bound the fields.
		if (mRealName == null || mIdCard == null) {
			return;
		}
		String realName = mRealName.getText().toString().trim();
		String idCard = mIdCard.getText().toString().trim();
		// Input is trimmed first, so a name of only spaces counts as empty.
		if (realName == null || realName.length() <= 0) {
			ToastUtil.showMessage(myact, "请输入正确姓名");
			return;
		}
		if (idCard == null || idCard.length() <= 0) {
			ToastUtil.showMessage(myact, "请输入正确身份证号码");
			return;
		}
		// Set before the request so repeated taps while it is set do nothing.
		if (!mydialog.processingFlag) {
			mydialog.processingFlag = true;
			my_fillRealInfoCallback callback = new my_fillRealInfoCallback() {
				@Override
				public void callback(Map<?, ?> paramMap) {
					// A missing map or missing code is reported as a network timeout.
					if (paramMap == null || paramMap.get("code") == null) {
						AlertAndToastUtil.showMessage(myact, "网络超时，请稍候再试。", ErrorCodeUtil.getTypeByErrorCode(String.valueOf(-1)));
					} else {
						if (!"0".equals(paramMap.get("code"))) {
							if ("18".equals(paramMap.get("code"))) {
								// For code "18" the secure key is reset before the server message
								// is shown.
								GamePlus.resetSecureKey();
							}
							AlertAndToastUtil.showMessage(myact, paramMap.get("message").toString(), ErrorCodeUtil.getTypeByErrorCode(String.valueOf(-1)));
						} else {
							String data = (String) paramMap.get("data");
							String result;
							try {
								// The payload is triple-DES decrypted with Config.RANDOM_KEY; on
								// failure an empty string goes on to the JSON binding.
								result = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
							} catch (Exception e) {
								e.printStackTrace();
								result = "";
							}
							LoginInfoModel loginInfo = JsonUtils.bindData(result, LoginInfoModel.class);
							if (loginInfo != null && mloginInfo != null) {
								if ("0".equals(loginInfo.getResult())) {
									Log.d("FillRealInfoView", "realInfoConfirm 02 mydialog=" + mydialog.getClass().toString());
									// Login completes with the stored mloginInfo; the parsed model
									// only supplies the result and message.
									mydialog.successLogin(mloginInfo);
								} else {
									Log.d("FillRealInfoView", "realInfoConfirm 03 code=" + loginInfo.getResult());
									AlertAndToastUtil.showMessage(myact, loginInfo.getMessage(), ErrorCodeUtil.getTypeByErrorCode(String.valueOf(-1)));
								}
							} else {
								Log.d("FillRealInfoView", "realInfoConfirm 01");
								AlertAndToastUtil.showMessage(myact, "请求数据错误", ErrorCodeUtil.getTypeByErrorCode(String.valueOf(-1)));
							}
						}
					}
					// Runs after every branch, so the progress indicator is always hidden.
					mydialog.sendMessage(GLoginDialog.HIDE_PROGRESS);
				}
			};
			mydialog.sendMessage(GLoginDialog.SHOW_PROGRESS);
			GamePlus.my_fillRealInfo(myact, callback, realName, idCard);

		}
	}

}
