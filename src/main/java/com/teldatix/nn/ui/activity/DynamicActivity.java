/*
 * Hosts the dynamic page fragment under a title bar, adding it only on a first creation since a
 * recreated screen gets it back from its fragment manager, and reports page start and end to the
 * analytics agent.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.dynamic.DynamicPageFragment;
import com.teldatix.nn.ui.view.TitleBarView;

public class DynamicActivity extends BaseActivity {

    private TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        initViews();
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.dynamic);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dynamic_container, DynamicPageFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPageStart and onPageEnd so the analytics agent can pair
        // them.
        com.umeng.analytics.MobclickAgent.onPageStart("动态页");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("动态页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}
