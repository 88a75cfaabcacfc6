/*
 * Author home screen: it sets the container layout, titles the bar with the author_home string,
 * and on first creation adds an AuthorInfoFragment built from the user id passed under
 * KEY_USER_ID. onResume and onPause report the page to Umeng analytics as "作者主页".
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.profile.AuthorInfoFragment;
import com.teldatix.nn.ui.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

/**
 * 作者主页：shows AuthorInfoFragment for the user whose id callers pass under KEY_USER_ID.
 */
public class AuthorHomeActivity extends BaseActivity {

    public static final String KEY_USER_ID = "key_user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBar.setTitle(R.string.author_home);
        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            // A missing extra gives null here, and that null goes to newInstance unchanged.
            String userId = getIntent().getStringExtra(KEY_USER_ID);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, AuthorInfoFragment.newInstance(userId)).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng pairs page start and end by name, so the name here must match the one onPause
        // ends.
        MobclickAgent.onPageStart("作者主页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("作者主页");
        MobclickAgent.onPause(this);
    }
}
