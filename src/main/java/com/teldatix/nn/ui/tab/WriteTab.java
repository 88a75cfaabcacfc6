/*
 * Sets up the write tab: an icon with no label, the name MainFragment uses as the fragment tag,
 * its analytics event id, and the WriteHomeFragment it shows.
 */
package com.teldatix.nn.ui.tab;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.fragment.WriteHomeFragment;

public class WriteTab extends BaseTab {
    WriteHomeFragment writeFragment;

    public WriteTab(Context context) {
        super(context);
    }

    @Override
    protected Fragment createFragment() {
        if (writeFragment == null) {
            writeFragment = WriteHomeFragment.newInstance();
        }
        return writeFragment;
    }

    @Override
    protected int getTitleRes() {
        // 0 makes BaseTab hide the title, so this tab shows only its icon.
        return 0;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.ic_home_write;
    }

    @Override
    public String getName() {
        return "WriteApp";
    }

    @Override
    public void onTabSelected() {
        // MainFragment calls this when re-showing the already-added fragment, not when it is first
        // added.
        writeFragment.refresh();
    }

    @Override
    public String getEventId() {
        return "rsx3_tab_write";
    }
}
