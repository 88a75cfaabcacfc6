/*
 * Shows either the fans list or the followed list in one container, picked by the ARG_TYPE extra
 * and defaulting to fans. The title is set on every creation, while the FansFragment is added only
 * when there is no saved state, because a recreated screen gets it back from its fragment manager.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.profile.FansFragment;
import com.teldatix.nn.ui.view.TitleBarView;

public class FansFollowedActivity extends BaseActivity {

    static final public String ARG_TYPE = "arg_type";
    /**
     * Activity-level type values, mapped in onCreate to FansFragment.TYPE_FANS and
     * FansFragment.TYPE_FOLLOW.
     */
    static public int TYPE_FANS = 0;
    static public int TYPE_FOLLOWED = 1;

    private TitleBarView titleBar;

    private int type = TYPE_FANS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        if (getIntent() != null) {
            type = getIntent().getIntExtra(ARG_TYPE, TYPE_FANS);
        }
        FragmentTransaction transaciton = getSupportFragmentManager().beginTransaction();
        // A type other than these two values sets no title, adds no fragment and never commits the
        // transaction begun above.
        if (type == TYPE_FANS) {
            titleBar.setTitle("粉丝");
            if (savedInstanceState == null) {
                transaciton.add(R.id.container, FansFragment.newInstance(FansFragment.TYPE_FANS));
            }
            transaciton.commit();
        } else if (type == TYPE_FOLLOWED) {
            titleBar.setTitle("关注");
            if (savedInstanceState == null) {
                transaciton.add(R.id.container, FansFragment.newInstance(FansFragment.TYPE_FOLLOW));
            }
            transaciton.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
