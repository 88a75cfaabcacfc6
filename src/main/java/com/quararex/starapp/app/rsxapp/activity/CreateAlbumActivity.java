/*
 * Creates an album entry from a title and a description, publishing it through the title bar
 * action. publish sends the user's token, both texts and fixed id and type values, then
 * handlePublishResult shows the server message and closes on success. Their background and
 * UI-thread annotations only take effect through CreateAlbumActivity_, which overrides both, so
 * the screen should be launched as that subclass.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.app.AlertDialog;
import android.common.framework.config.FrameworkConfig;
import android.common.framework.exception.RequestException;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.os.Bundle;
import android.widget.EditText;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondrecommendSaveRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondrecommendSaveResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

@EActivity
public class CreateAlbumActivity extends BaseActivity {
	EditText titleEdit;
	EditText descEdit;
	private TitleBar titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_album);
		initData();
		initListeners();
	}
	@Override
	protected void initData() {
		titleBar = (TitleBar) findViewById(R.id.tb_create_album);
		titleEdit = (EditText) findViewById(R.id.et_title);
		descEdit=(EditText)findViewById(R.id.et_desc);
	}

	@Override
	protected void initListeners() {
		titleBar.setActionClickListener(new PublishClickListener(this));
	}

	@Background
	void publish() {
		showProgress("正在发布");
		SecondrecommendSaveResponse result = null;
		SecondrecommendSaveRequest request = new SecondrecommendSaveRequest();
		request.setMd5_token(getRsxService().getMd5Token());
		request.setR_title(titleEdit.getEditableText().toString());
		request.setR_desc(descEdit.getEditableText().toString());
		// f_id 12 and r_type 2 are sent unchanged on every publish.
		request.setF_id(12L);
		request.setR_type(2L);
		try {
			result = getRsxCommonModule().saveSecondrecommend(FrameworkConfig.getInstance().getBaseUrl(), getRsxService().getUserId(), request);
		} catch (RequestException e) {
			ErrorLogger.log(e);
		}
		handlePublishResult(result);
	}

	@UiThread
	void handlePublishResult(SecondrecommendSaveResponse result) {
		hideProgress();
		if (result != null) {
			// handleResponseMsg gets the first chance to act on the server message; only when it
			// returns false is the message shown as a long toast.
			if (!getRsxService().handleResponseMsg(this, result.getMsg())) {
				showLongToast(result.getMsg());
			}
			// The screen closes only when the response reports success and state 1. Any other
			// outcome keeps the form filled so the user can try again.
			if (result.isSuccess()&&result.getState()==1) {
				finish();
			}
		} else {
			showShortToast("发布失败");
		}
	}
	@Override
	public void onBackPressed() {
		// The confirmation dialog appears only when both fields are non-empty. For example, a
		// title with an empty description leaves through the normal back handling.
		if(!StringUtils.isEmpty(titleEdit.getEditableText().toString())&&!StringUtils.isEmpty(descEdit.getEditableText().toString())){
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("是否要发布")
			.setPositiveButton("确定", new ConfirmPublishClickListener(this))
			.setNeutralButton("取消 ", new CancelPublishClickListener(this))
			.create();
			
			dialog.show();
		}else{
			super.onBackPressed();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("创建瞬间");
		
		MobclickAgent.onResume(this);		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("创建瞬间");
		
		MobclickAgent.onPause(this);
	}
}
