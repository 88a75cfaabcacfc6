/*
 * Defines a two-tab screen on top of the tab base it extends. It supplies the user's articles and
 * drafts as fragments, takes the titles from a string array, and sets the screen title after the
 * base onCreate.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.ui.fragment.personal.DraftWorksFragment;
import com.teldatix.nn.ui.profile.MyArticlesFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人作品列表页
 */
public class PersonalWorksActivity extends BaseTabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.my_works);
    }


    @Override
    public BaseFragment[] createTabFragments() {
        // The order must match tab_my_works_array: published articles first, then drafts.
        return new BaseFragment[]{
                MyArticlesFragment.newInstance(),
                DraftWorksFragment.newInstance()
        };
    }

    @Override
    public String[] getTabTitles() {
        return getResources().getStringArray(R.array.tab_my_works_array);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only session timing is recorded; no page name is passed to the analytics library.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
