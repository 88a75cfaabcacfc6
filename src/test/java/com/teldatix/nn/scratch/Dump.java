package com.teldatix.nn.scratch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.Screens;
import com.teldatix.nn.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Dump {
	public static void dump(View v, String ind) {
		String id = "";
		try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
		System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]" + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void radio() throws Exception {
		Screens.startServer();
		Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Screens.settle(main, 4, 250);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.home_bottom_layout);
		tabs.getChildAt(3).performClick();
		Screens.settle(main, 20, 250);
		dump(main.findViewById(R.id.radio_grid_view), "");
		Object f = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("RadioApp");
		java.lang.reflect.Field fld = f.getClass().getDeclaredField("headView"); fld.setAccessible(true);
		View hv = (View) fld.get(f);
		System.out.println("head parent " + hv.getParent() + " grid child0 " + ((ViewGroup) main.findViewById(R.id.radio_grid_view)).getChildAt(0));
		dump(hv, "H ");
	}
}
