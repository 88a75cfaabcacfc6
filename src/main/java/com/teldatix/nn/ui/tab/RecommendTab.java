/*
 * Sets up the recommend tab, which is index 0 and the default home tab: its label, its icon, the
 * name used as the fragment tag, its event id, and its RecommendFragment.
 */
package com.teldatix.nn.ui.tab;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.fragment.RecommendFragment;

public class RecommendTab extends BaseTab {
    RecommendFragment recommendFragment;

    public RecommendTab(Context context) {
        super(context);
    }

    @Override
    protected Fragment createFragment() {
        // The field is still null on the call from BaseTab's constructor, so the fragment is
        // created here; an initializer on the field would reset it afterwards.
        if (recommendFragment == null) {
            recommendFragment = RecommendFragment.newInstance();
        }
        return recommendFragment;
    }

    @Override
    protected int getTitleRes() {
        return R.string.recommend;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.home_tab_recommend;
    }

    @Override
    public String getName() {
        return "RecommendApp";
    }

    @Override
    public void onTabSelected() {
        // Runs when MainFragment shows this tab's already-added fragment again, not on the first
        // display.
        recommendFragment.refresh();
    }

    @Override
    public String getEventId() {
        return "rsx3_tab_recommend";
    }
}
