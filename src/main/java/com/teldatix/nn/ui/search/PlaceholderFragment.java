/*
 * An empty fragment that adds no view or behaviour of its own.
 */
package com.teldatix.nn.ui.search;

import android.support.v4.app.Fragment;

public class PlaceholderFragment extends Fragment {

    public PlaceholderFragment() {
    }
    
}
