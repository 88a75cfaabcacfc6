package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The right text of MainActivity2's title bar opens the search screen, as the search button of the
 * main title does.
 */
public class TitleRightClickListener implements View.OnClickListener {

    private final Activity activity;

    public TitleRightClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
