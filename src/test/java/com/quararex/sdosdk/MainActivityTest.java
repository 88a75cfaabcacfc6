/*
 * Checks that MainActivity shows its sdosdk_hello view and that onCreateOptionsMenu fills a menu
 * whose action_settings item is titled 设置.
 */
package com.quararex.sdosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsItsLayoutAndMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View hello = activity.findViewById(R.id.sdosdk_hello);
        assertTrue(hello.isShown());
        // A PopupMenu is built only to obtain an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, hello).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("设置", menu.findItem(R.id.action_settings).getTitle());
    }
}
