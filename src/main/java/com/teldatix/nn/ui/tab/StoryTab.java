/*
 * Sets up the story tab: its label, its icon, the name MainFragment uses as the fragment tag, its
 * analytics event id, and the StoryFragment it shows.
 */
package com.teldatix.nn.ui.tab;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.fragment.StoryFragment;

public class StoryTab extends BaseTab {
    /**
     * Assigned during BaseTab's constructor through createFragment, so it must not get an
     * initializer.
     */
    StoryFragment storyFragment;

    public StoryTab(Context context) {
        super(context);
    }

    @Override
    protected Fragment createFragment() {
        if (storyFragment == null) {
            storyFragment = StoryFragment.newInstance();
        }
        return storyFragment;
    }

    @Override
    protected int getTitleRes() {
        return R.string.story;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.home_tab_story;
    }

    @Override
    public String getName() {
        return "StoryApp";
    }

    @Override
    public void onTabSelected() {
        // MainFragment calls this only when re-showing an already-added fragment.
        storyFragment.refresh();
    }

    @Override
    public String getEventId() {
        return "rsx3_tab_story";
    }

}
