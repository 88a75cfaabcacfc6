package com.teldatix.nn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayDeque;
import java.util.Deque;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): starts the stub server, then the app the way Android starts
 * it (the manifest's application, then the launcher activity), follows each activity that a screen
 * opens, and for each screen prints its visible texts and writes target/screens/NN-Name.png.
 * -Dstart.activity=class with -Dstart.extras="--es key value --ei key 1 --ez key true --el key 1"
 * starts that screen instead, like am start. -Dstart.taps=a,b,back then taps, on the screen in front,
 * the view with that resource id, or else the clickable view around a visible text (or presses
 * back), or id=text types the text into that field, one after the other, showing each result; a
 * dialog in front is shown and tapped first.
 * Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {
	private static final int MAX_SCREENS = Integer.getInteger("start.screens", 6);
	private StubServer server;
	private int shot;
	private int toastsShown;
	private final Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<ActivityController<? extends Activity>>();

	@Before
	public void startServer() throws Exception {
		server = Screens.startServer();
		System.out.println("stub server on " + server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void start() throws Exception {
		Activity front = follow(firstIntent());
		for (String tap : System.getProperty("start.taps", "").split(",")) {
			if (tap.trim().isEmpty() || front == null) {
				continue;
			}
			System.out.println("-- tap " + tap);
			if ("back".equals(tap.trim())) {
				Screens.pressBack(front);
			} else {
				// a dialog in front takes the tap first
				Dialog dialog = ShadowDialog.getLatestDialog();
				View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView();
				// and so does a popup window (a drop-down list) that is showing
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				if (popup != null && popup.isShowing()) {
					window = popup.getContentView();
				}
				int id = front.getResources().getIdentifier(tap.trim(), "id", front.getPackageName());
				View view = id == 0 ? null : window.findViewById(id);
				if (view == null) {
					view = Screens.clickableWithText(window, tap.trim());
				}
				String typed = null;
				if (view == null && tap.contains("=")) {
					// id=text types the text into that field
					id = front.getResources().getIdentifier(tap.substring(0, tap.indexOf('=')).trim(), "id", front.getPackageName());
					view = id == 0 ? null : window.findViewById(id);
					typed = tap.substring(tap.indexOf('=') + 1);
				}
				if (view == null) {
					System.out.println("   no view " + tap + " on " + front.getClass().getSimpleName());
					continue;
				}
				if (typed != null) {
					((TextView) view).setText(typed);
				} else if (view instanceof AdapterView) {
					// a list row: the list's item click, as a finger on the row gives it
					AdapterView<?> list = (AdapterView<?>) view;
					for (int i = 0; i < list.getChildCount(); i++) {
						if (Screens.texts(list.getChildAt(i)).contains(tap.trim())) {
							int position = list.getFirstVisiblePosition() + i;
							list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
							break;
						}
					}
				} else {
					view.performClick();
				}
			}
			Intent next = Screens.settle(front, 30, 50);
			show(front);
			if (next != null) {
				front = follow(next);
			} else if (front.isFinishing() && shown.size() > 1) {
				// back to the screen below, which gets the finished one's result and resumes, as on Android
				ActivityController<? extends Activity> done = shown.pop();
				done.pause();
				front = shown.peek().get();
				shadowOf(front).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(),
						shadowOf(done.get()).getResultIntent());
				shown.peek().restart().resume();
				done.stop().destroy();
				Screens.settle(front, 30, 50);
				show(front);
			}
		}
	}

	/** Starts each activity in turn as the one before opens it; returns the last one. */
	private Activity follow(Intent intent) throws Exception {
		Activity activity = null;
		for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
			// the screen below pauses and stops as the new one comes up
			ActivityController<? extends Activity> below = shown.peek();
			if (below != null) {
				below.pause();
			}
			shown.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
			if (below != null) {
				below.stop();
			}
			activity = shown.peek().get();
			Intent next = Screens.settle(activity, 60, 250);
			show(activity);
			intent = next;
		}
		return activity;
	}

	private Intent firstIntent() {
		Context context = RuntimeEnvironment.getApplication();
		String name = System.getProperty("start.activity");
		if (name == null || name.isEmpty()) {
			return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		Intent intent = new Intent().setClassName(context, name);
		String[] args = System.getProperty("start.extras", "").trim().split("\\s+");
		for (int i = 0; i + 2 < args.length + 1 && args[i].startsWith("--"); i += 3) {
			String key = args[i + 1], value = args[i + 2];
			switch (args[i]) {
				case "--ei": intent.putExtra(key, Integer.parseInt(value)); break;
				case "--el": intent.putExtra(key, Long.parseLong(value)); break;
				case "--ez": intent.putExtra(key, Boolean.parseBoolean(value)); break;
				default: intent.putExtra(key, value);
			}
		}
		return intent;
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
		System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
		for (String text : Screens.texts(root)) {
			System.out.println("   " + text);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			for (String text : Screens.texts(dialog.getWindow().getDecorView())) {
				System.out.println("   (dialog) " + text);
			}
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			for (String text : Screens.texts(popup.getContentView())) {
				System.out.println("   (popup) " + text);
			}
		}
		if (ShadowToast.shownToastCount() > toastsShown) {
			System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
			toastsShown = ShadowToast.shownToastCount();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
