/*
 * Lets the user edit a description, starting from the "result" intent extra. The title bar action,
 * labelled 保存, is handled by a SaveClickListener given this activity, and page views are reported
 * under 添加导读.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class AddDescActivity extends BaseActivity {
	EditText contentEdit;
	private TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddesc);
		contentEdit = (EditText) findViewById(R.id.et_desc);
		titleBar = (TitleBar) findViewById(R.id.tb_adddesc);
		// With no "result" extra, getStringExtra returns null, and setText(null) leaves the field
		// empty.
		contentEdit.setText(getIntent().getStringExtra("result"));
		titleBar.setActionText("保存");
		titleBar.setActionClickListener(new SaveClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加导读");
		
		MobclickAgent.onResume(this);		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加导读");
		
		MobclickAgent.onPause(this);
	}
}
