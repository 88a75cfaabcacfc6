package com.teldatix.nn;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): starts the stub server, then the app the way Android starts
 * it (the manifest's application, then the launcher activity), follows each activity that a screen
 * opens, and for each screen prints its visible texts and writes target/screens/NN-Name.png.
 * -Dstart.activity=class with -Dstart.extras="--es key value --ei key 1 --ez key true --el key 1"
 * starts that screen instead, like am start (-Dstart.data=address: a tapped link to it). -Dstart.taps=a,b,back then taps, on the screen in front,
 * the view with that resource id, or else the clickable view around a visible text, or else an icon
 * by its content description or @ its drawable's name (or presses back), or id=text types the text into that field, one after the other, showing each result; a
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
	/** The request code of each start seen (-1: not for a result), and of each screen shown. */
	private final Map<Intent, Integer> requestCodes = new IdentityHashMap<Intent, Integer>();
	private final Map<ActivityController<? extends Activity>, Integer> startedFor = new HashMap<ActivityController<? extends Activity>, Integer>();
	/** -Dstart.push=JSON: the message that the push service sends once the app has registered. */
	private String push = System.getProperty("start.push", "");
	private int smsShown;
	private int notificationsShown;

	@Before
	public void startServer() throws Exception {
		server = Screens.startServer();
		// Robolectric's media player plays only what it knows: every address played is taken as
		// a piece of 10 minutes that takes half a second to prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 500));
		// the device's IMEI, as a phone has one (the older version's sign-in hands it to its login SDK)
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		// and its storage, where the camera and the crop write
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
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
		// -Dstart.pictures=folder: the device's pictures (its media store) are the image files there
		String pictures = System.getProperty("start.pictures", "");
		if (!pictures.isEmpty()) {
			DevicePictures.root = new java.io.File(pictures);
			Robolectric.setupContentProvider(DevicePictures.class, android.provider.MediaStore.AUTHORITY);
			DeviceApps.install();
		}
		Activity front = backToBelow(follow(firstIntent()));
		for (String tap : System.getProperty("start.taps", "").split(",")) {
			if (tap.trim().isEmpty() || front == null) {
				continue;
			}
			System.out.println("-- tap " + tap);
			if ("back".equals(tap.trim())) {
				// as on a device, back goes to a dialog or focusable popup window in front first
				Dialog dialog = frontDialog();
				PopupWindow popup = popupOf(front);
				if (dialog != null && dialog.isShowing()) {
					dialog.onBackPressed();
				} else if (popup != null && popup.isFocusable()) {
					popup.dismiss();
				} else {
					Screens.pressBack(front);
				}
			} else {
				// a dialog in front takes the tap first
				Dialog dialog = frontDialog();
				PopupWindow popup = popupOf(front);
				View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
						: popup != null ? popup.getContentView() : front.getWindow().getDecorView();
				int id = front.getResources().getIdentifier(tap.trim(), "id", front.getPackageName());
				View view = id == 0 ? null : Screens.shownWithId(window, id);
				if (view != null && !(view instanceof AdapterView)) {
					view = Screens.clickableAround(view);
				}
				if ("notification".equals(tap.trim())) {
					// a tap on the latest notification in the shade sends its intent
					List<Notification> posted = shadowOf(notifications()).getAllNotifications();
					if (!posted.isEmpty()) {
						front = backToBelow(follow(shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent()));
					}
					continue;
				}
				if (view == null) {
					view = Screens.clickableWithText(window, tap.trim());
				}
				if (view == null) {
					// an icon, by its content description or @ the name of the drawable that it shows
					view = Screens.shownIcon(window, tap.trim());
					view = view == null ? null : Screens.clickableAround(view);
				}
				String typed = null;
				if (view == null && tap.contains("=")) {
					// id=text types the text into that field
					id = front.getResources().getIdentifier(tap.substring(0, tap.indexOf('=')).trim(), "id", front.getPackageName());
					view = id == 0 ? null : Screens.shownWithId(window, id);
					typed = tap.substring(tap.indexOf('=') + 1);
					if ("$sms".equals(typed.trim())) {
						// the code of the last SMS that the phone received, as a user reads it off the phone
						List<Map<String, Object>> inbox = server.store.table("sms");
						typed = inbox.isEmpty() ? "" : String.valueOf(inbox.get(inbox.size() - 1).get("text")).replaceAll("\\D", "");
					}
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
			Intent next = settle(front, 30, 50);
			front = shown.peek().get();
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
			// only a screen that started the finished one for a result gets it, with its request code
			Integer requestCode = startedFor.get(done);
			if (requestCode != null && requestCode >= 0) {
				shadowOf(front).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(),
						shadowOf(done.get()).getResultIntent());
			}
			shown.peek().restart().resume();
			done.stop().destroy();
			Intent next = settle(front, 30, 50);
			front = shown.peek().get();
			show(front);
			if (next != null) {
				front = follow(next);
			}
		}
		return front;
	}

	/**
	 * Runs the screen as Screens.settleWithServices does, with the device's part: the request code of
	 * each screen started is kept, the phone's gallery, camera and crop answer what they are started
	 * for (DeviceApps), and the push service sends -Dstart.push once the app has registered.
	 */
	private Intent settle(Activity front, int steps, long stepMillis) throws Exception {
		Intent next = Screens.settleWithServices(front, steps, stepMillis);
		for (ShadowActivity.IntentForResult started = shadowOf(front).getNextStartedActivityForResult(); started != null;
				started = shadowOf(front).getNextStartedActivityForResult()) {
			requestCodes.put(started.intent, started.requestCode);
			if (started.intent.getComponent() == null && started.requestCode >= 0 && DeviceApps.answer(front, started.intent)) {
				Intent after = settle(shown.peek().get(), steps, stepMillis);
				next = after != null ? after : next;
			}
		}
		if (!push.isEmpty() && XGPushConfig.getToken(front) != null) {
			org.json.JSONObject message = new org.json.JSONObject(push);
			push = "";
			Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(front.getPackageName());
			for (java.util.Iterator<String> keys = message.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = message.get(key);
				if (value instanceof Integer) {
					intent.putExtra(key, (Integer) value);
				} else {
					intent.putExtra(key, String.valueOf(value));
				}
			}
			front.sendBroadcast(intent);
			Intent after = Screens.settleWithServices(front, 10, 50);
			next = after != null ? after : next;
		}
		return next;
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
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
			// a shown window gets the focus, as on a device
			shown.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup()
					.windowFocusChanged(true));
			if (below != null) {
				below.stop();
			}
			startedFor.put(shown.peek(), requestCodes.get(intent));
			activity = shown.peek().get();
			Screens.createSurfaces(activity.getWindow().getDecorView());
			Intent next = settle(activity, 60, 250);
			activity = shown.peek().get();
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
		if (System.getProperty("start.data") != null) {
			// a tapped link: -Dstart.data=address, as am start -a VIEW -d address
			intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(System.getProperty("start.data")));
		}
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
		List<Notification> posted = shadowOf(notifications()).getAllNotifications();
		for (; notificationsShown < posted.size(); notificationsShown++) {
			Bundle extras = posted.get(notificationsShown).extras;
			System.out.println("   (notification) " + extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		List<Map<String, Object>> inbox = server.store.table("sms");
		for (; smsShown < inbox.size(); smsShown++) {
			System.out.println("   (sms to " + inbox.get(smsShown).get("phone") + ") " + inbox.get(smsShown).get("text"));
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
