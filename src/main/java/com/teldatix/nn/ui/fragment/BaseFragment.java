/*
 * Base class for the app's fragments; onCreate only passes the saved state up to the support
 * Fragment.
 */
package com.teldatix.nn.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
