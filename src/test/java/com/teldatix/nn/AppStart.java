package com.teldatix.nn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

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
 * dialog or popup window in front is shown and tapped first.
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
		// Robolectric's media player plays only what it knows: every address played is taken as
		// a piece of 10 minutes that takes half a second to prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 500));
		// the device's IMEI, as a phone has one (the older version's sign-in hands it to its login SDK)
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		System.out.println("stub server on " + server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void start() throws Exception {
		// -Dstart.camera=text: the camera sees that text as a QR code (or a .png file's picture)
		String seen = System.getProperty("start.camera", "");
		if (seen.endsWith(".png")) {
			ShadowPictureCamera.picture = android.graphics.BitmapFactory.decodeFile(seen);
		} else if (!seen.isEmpty()) {
			ShadowPictureCamera.picture = Screens.qrCode(seen);
		}
		Activity front = backToBelow(follow(firstIntent()));
		for (String tap : System.getProperty("start.taps", "").split(",")) {
			if (tap.trim().isEmpty() || front == null) {
				continue;
			}
			System.out.println("-- tap " + tap);
			if ("back".equals(tap.trim()) && frontDialog() != null) {
				// as on a device, back goes to the dialog in front (a cancelable one closes)
				frontDialog().onBackPressed();
			} else if ("back".equals(tap.trim())) {
				Screens.pressBack(front);
			} else {
				// a dialog in front takes the tap first
				Dialog dialog = frontDialog();
				PopupWindow popup = popupOf(front);
				View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
						: popup != null ? popup.getContentView() : front.getWindow().getDecorView();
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
					// a finger on the field focuses it before typing (Robolectric keeps the activity's focus apart)
					view.requestFocus();
					shadowOf(front).setCurrentFocus(view);
					((TextView) view).setText(typed);
				} else if (view instanceof AdapterView) {
					// a row of a list, which is not clickable itself: the list's item click
					AdapterView<?> list = (AdapterView<?>) view;
					for (int i = 0; i < list.getChildCount(); i++) {
						if (Screens.texts(list.getChildAt(i)).contains(tap.trim())) {
							int position = list.getFirstVisiblePosition() + i;
							list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
							break;
						}
					}
				} else {
					Screens.tap(view);
				}
			}
			Intent next = Screens.settleWithServices(front, 30, 50);
			show(front);
			if (next != null) {
				front = follow(next);
			}
			front = backToBelow(front);
		}
	}

	/** While the front screen has finished, back to the screen below, which gets its result and resumes, as on Android. */
	private Activity backToBelow(Activity front) throws Exception {
		while (front.isFinishing() && shown.size() > 1) {
			ActivityController<? extends Activity> done = shown.pop();
			done.pause();
			// screens below that finished when they opened the next one are gone
			while (shown.size() > 1 && shown.peek().get().isFinishing()) {
				shown.pop();
			}
			front = shown.peek().get();
			if (front.isFinishing()) {
				return front;
			}
			shadowOf(front).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(),
					shadowOf(done.get()).getResultIntent());
			shown.peek().restart().resume();
			done.stop().destroy();
			Intent next = Screens.settleWithServices(front, 30, 50);
			show(front);
			if (next != null) {
				front = follow(next);
			}
		}
		return front;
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
			Screens.createSurfaces(activity.getWindow().getDecorView());
			Intent next = Screens.settleWithServices(activity, 60, 250);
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

	/** The popup window showing over the activity, if any. */
	private static PopupWindow popupOf(Activity activity) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() && popup.getContentView().getContext() == activity ? popup : null;
	}

	/** The dialog shown last that is still showing, or null. */
	private static Dialog frontDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
		System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
		for (String text : Screens.texts(root)) {
			System.out.println("   " + text);
		}
		Dialog dialog = frontDialog();
		if (dialog != null && dialog.isShowing()) {
			for (String text : Screens.texts(dialog.getWindow().getDecorView())) {
				System.out.println("   (dialog) " + text);
			}
		}
		PopupWindow popup = popupOf(activity);
		if (popup != null) {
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
