/*
 * Sets up the radio tab: its label, its icon, the name MainFragment uses as the fragment tag, its
 * analytics event id, and the RadioMainFragment it shows.
 */
package com.teldatix.nn.ui.tab;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.fragment.RadioMainFragment;

public class RadioTab extends BaseTab {
    /**
     * Has no initializer, because BaseTab's constructor fills it through createFragment first.
     */
    RadioMainFragment radioFragment;

    public RadioTab(Context context) {
        super(context);
    }

    @Override
    protected Fragment createFragment() {
        if (radioFragment == null) {
            radioFragment = RadioMainFragment.newInstance();
        }
        return radioFragment;
    }

    @Override
    protected int getTitleRes() {
        return R.string.radio;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.home_tab_radio;
    }

    @Override
    public String getName() {
        return "RadioApp";
    }

    @Override
    public void onTabSelected() {
        // MainFragment calls this when the fragment is already added and is shown again, not on
        // the first display.
        radioFragment.refresh();
    }

    @Override
    public String getEventId() {
        return "rsx3_tab_radio";
    }
}
