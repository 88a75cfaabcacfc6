/*
 * Shows the strings of settings_entry_array as a plain text list and runs one action for the
 * tapped row. A row is matched to its action only by its position, so reordering the array changes
 * what each row does. Positions beyond 3 do nothing.
 */
package com.teldatix.nn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.PushSetActivity;
import com.teldatix.nn.ui.activity.SettingActivity;
import com.teldatix.nn.util.CacheUtils;

/**
 * 设置：night mode, clearing the cache, push settings, and the full settings screen, in the order of
 * settings_entry_array.
 */
public class SettingsFragment extends ListFragment {

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // simple_list_item_1 shows each string in a single text view.
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.settings_entry_array)));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        switch (position) {
            // The flag is flipped first and then read back, so the activity receives the value
            // just stored.
            case 0:
                // Same switch as the drawer's night-mode entry.
                AppPreferences.setNightModel(getActivity(), !AppPreferences.isNightModel(getActivity()));
                ((BaseActivity) getActivity()).setNightMode(AppPreferences.isNightModel(getActivity()));
                break;
            case 1:
                CacheUtils.clearCache(getActivity().getApplicationContext());
                // The toast shows the size measured after clearing, which is what is left rather
                // than what was freed.
                ToastUtils.show(getActivity(), CacheUtils.getCacheSize(getActivity().getApplicationContext()));
                break;
            case 2:
                startActivity(new Intent(getActivity(), PushSetActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
}
