/*
 * Base class for one bottom-bar tab. The constructor asks the subclass for its fragment, label,
 * icon and name and inflates a tab view that shows them. MainFragment later reads the fragment,
 * view, name and event id, and calls updateSelection and onTabSelected.
 */
package com.teldatix.nn.ui.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatix.nn.R;

/**
 * 底部Tab，对应一个Fragment
 */
public abstract class BaseTab {
    private static final String TAG = "BaseApp";
    private Context context;
    private Fragment fragment;
    private View tabView;
    private ImageView icon;
    private TextView title;
    private int iconRes, titleRes;
    private String name;

    public BaseTab(Context context) {
        this.context = context;
        // The abstract methods are called from this constructor, before the subclass's field
        // initializers run; a null fragment ends construction with a RuntimeException.
        fragment = createFragment();
        if (fragment == null) {
            throw new RuntimeException("BaseApp:请先创建Fragment");
        }
        iconRes = getIconRes();
        titleRes = getTitleRes();
        name = getName();
        //view
        tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_app, null);
        icon = (ImageView) tabView.findViewById(R.id.img);
        title = (TextView) tabView.findViewById(R.id.text);
        //setting
        if (icon != null) {
            // A resource id of 0 hides the view; WriteTab returns 0 for its title, so its tab
            // shows only the icon.
            if (iconRes == 0) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setImageResource(iconRes);
                icon.setVisibility(View.VISIBLE);
            }
        }
        if (title != null) {
            if (titleRes == 0) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(titleRes);
                title.setVisibility(View.VISIBLE);
            }
        }
    }

    protected abstract Fragment createFragment();

    protected abstract int getTitleRes();

    protected abstract int getIconRes();

    public abstract String getName();

    public abstract void onTabSelected();

    public abstract String getEventId();

    public Fragment getFragment() {
        return fragment;
    }

    public View getTabView() {
        return tabView;
    }

    public Context getContext() {
        return context;
    }

    public void updateSelection(boolean isSelected) {
        // Sets the selected state of the icon and the title; MainFragment's selectTab passes true
        // for the chosen tab and false for all others.
        icon.setImageResource(iconRes);
        icon.setSelected(isSelected);
        title.setSelected(isSelected);
    }

}
