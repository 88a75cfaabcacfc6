/*
 * Sets up the discover tab: its label, its icon, the name MainFragment uses as the fragment tag,
 * its analytics event id, and the DiscoverFragment it shows.
 */
package com.teldatix.nn.ui.tab;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.fragment.DiscoverFragment;

public class DiscoverTab extends BaseTab {
    /**
     * Has no initializer, because BaseTab's constructor assigns it through createFragment, and an
     * initializer would run afterwards and reset it.
     */
    DiscoverFragment discoverFragment;

    public DiscoverTab(Context context) {
        super(context);
    }

    @Override
    protected Fragment createFragment() {
        if (discoverFragment == null) {
            discoverFragment = DiscoverFragment.newInstance();
        }
        return discoverFragment;
    }

    @Override
    protected int getTitleRes() {
        return R.string.discover;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.home_tab_discover;
    }

    @Override
    public String getName() {
        return "DiscoverApp";
    }

    @Override
    public void onTabSelected() {
        discoverFragment.refreshAvatar();
    }

    @Override
    public String getEventId() {
        return "rsx3_tab_discover";
    }
}
