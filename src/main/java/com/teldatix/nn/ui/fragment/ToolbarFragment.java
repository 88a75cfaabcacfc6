/*
 * Base class for screens with a toolbar. Once a subclass's view exists, it finds the toolbar, the
 * title and right text views, and the activity's drawer. A tap on the title then opens or closes
 * the navigation drawer.
 */
package com.teldatix.nn.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldatix.nn.R;

public class ToolbarFragment extends BaseFragment {

    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView rightView;
    protected DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default returns null, so a subclass has to supply the view; onViewCreated,
        // which finds the toolbar views, runs only when a view is returned.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.main_toolbar);
        titleView = (TextView) view.findViewById(R.id.main_title_txt);
        rightView = (TextView) view.findViewById(R.id.main_right_txt);
        // Taken from the activity's layout, not this fragment's view, so it is null when the
        // activity has no drawer_layout.
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

        if (titleView != null) {
            // The listener is attached only when the layout contains a main_title_txt view.
            titleView.setOnClickListener(titleClickListener);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Tapping the title picks one of two drawer calls on the navigation view, based on isDrawerOpen(navView);
     * nothing happens if the activity has no drawer or no navigation_drawer view.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The navigation view is looked up again on every tap instead of being kept in a
            // field.
            View navView = getActivity().findViewById(R.id.navigation_drawer);
            if (drawerLayout != null && navView != null) {
                if (drawerLayout.isDrawerOpen(navView)) {
                    drawerLayout.closeDrawer(navView);
                } else {
                    drawerLayout.openDrawer(navView);
                }
            }

        }
    };

}
