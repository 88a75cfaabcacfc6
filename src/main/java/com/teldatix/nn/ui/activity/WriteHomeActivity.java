/*
 * Entry screen offering two kinds of writing, an article or a moment. Every tap first checks the
 * login state and sends a logged-out user to LoginActivity2 instead, so either writing screen is
 * only opened for a logged-in account.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.umeng.analytics.MobclickAgent;

public class WriteHomeActivity extends BaseActivity implements View.OnClickListener {
	private Toolbar toolbar;
	private LinearLayout writeArticleLayout;
	private LinearLayout writeMomentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_home);
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The back button shows a close icon on this screen.
		titleBarBackBtn.setImageResource(R.drawable.title_bar_close);
		writeArticleLayout = (LinearLayout) findViewById(R.id.write_article_layout);
		writeMomentLayout = (LinearLayout) findViewById(R.id.write_moment_layout);
		writeArticleLayout.setOnClickListener(this);
		writeMomentLayout.setOnClickListener(this);
	}
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("写点什么页面");
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("写点什么页面");
	    MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		// The check runs before the switch, so while logged out either layout only opens the login
		// screen. The chosen writing screen is not opened afterwards; the user has to tap again.
		if (!AccountManager.getInstance().isLoggedIn()) {
			startActivity(new Intent(this, LoginActivity2.class));
			return;
		}
		
		switch (v.getId()) {
		case R.id.write_article_layout:
			startActivity(new Intent(this, WriteArticleActivity.class));
			break;
		case R.id.write_moment_layout:
			startActivity(new Intent(this, WriteMomentActivity.class));
			break;
		}
	}

}
