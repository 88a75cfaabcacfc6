package com.teldatix.nn;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.http.HttpConfig;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the start command and the screen tests share: the server, starting, waiting, looking, tapping. */
public final class Screens {
	static {
		// the host's part of bindService, as Android does it: a service that the manifest declares is
		// created, bound with the caller's intent, and its onBind binder handed to the connection
		System.setProperty("robolectric.bindRealServices", "true");
	}

	private Screens() {
	}

	/** Starts the stub server and points the app's addresses at it. */
	public static StubServer startServer() throws IOException {
		StubServer server = StubServer.start(0);
		HttpConfig.server = server.baseUrl();
		return server;
	}

	/** Starts the activity that the intent names, as Android does (create, start, resume, visible). */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		createSurfaces(activity.getWindow().getDecorView());
		return activity;
	}

	/** The device's part once a window shows: each SurfaceView's surface is created and its callbacks told. */
	public static void createSurfaces(View view) {
		if (view instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Runs the main looper in steps of the clock and of real time (for the network), drawing a frame
	 * each step as the device does (scrolling views such as the drawer move as they draw), until the
	 * screen opens another activity, which is returned, or the steps are done (null).
	 */
	public static Intent settle(Activity activity, int steps, long stepMillis) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		View root = activity.getWindow().getDecorView();
		Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888));
		for (int step = 0; step < steps; step++) {
			looper.idleFor(Duration.ofMillis(stepMillis));
			root.draw(frame);
			Thread.sleep(40);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
		}
		return null;
	}

	/** Waits as {@link #settle} does, then while the screen's pull-to-refresh frame (ptr_frame) is still loading. */
	public static void loaded(Activity activity) throws InterruptedException {
		settle(activity, 12, 200);
		View refresh = activity.findViewById(activity.getResources().getIdentifier("ptr_frame", "id", activity.getPackageName()));
		for (int i = 0; i < 40 && refresh instanceof PtrFrameLayout && ((PtrFrameLayout) refresh).isRefreshing(); i++) {
			settle(activity, 1, 200);
		}
	}

	/** settle a step at a time, running the services that the screen starts in between (runServices). */
	public static Intent settleWithServices(Activity activity, int steps, long stepMillis) throws Exception {
		for (int step = 0; step < steps; step++) {
			Intent next = settle(activity, 1, stepMillis);
			runServices();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private static Application servicesOf;

	/**
	 * Runs the services that were started, as Android does: one instance of each (in this test's
	 * application), created at its first start, each start handed to onStartCommand.
	 */
	public static void runServices() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		if (servicesOf != app) {
			services.clear();
			servicesOf = app;
		}
		for (Intent start = shadowOf(app).getNextStartedService(); start != null; start = shadowOf(app).getNextStartedService()) {
			ResolveInfo service = app.getPackageManager().resolveService(start, 0);
			if (service == null) {
				continue;
			}
			ServiceController<? extends Service> controller = services.get(service.serviceInfo.name);
			if (controller == null) {
				controller = Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), start).create();
				services.put(service.serviceInfo.name, controller);
			}
			controller.withIntent(start).startCommand(0, 1);
		}
	}

	/** Signs in as the app does: LoginActivity2's G+ button, through GHome's sign-in stand-in and the channel login. */
	public static void login() throws Exception {
		Activity login = start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.teldatix.nn.ui.activity.LoginActivity2"));
		login.findViewById(login.getResources().getIdentifier("login_g_plus_btn", "id", login.getPackageName())).performClick();
		for (int i = 0; i < 40 && !login.isFinishing(); i++) {
			settle(login, 1, 100);
		}
	}

	/** A picture of the text as a QR code, black on white, for the camera to see. */
	public static Bitmap qrCode(String text) throws Exception {
		com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
				.encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
		Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		return picture;
	}

	/** A press of the back key, down and up, as the device sends it. */
	public static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The texts that the screen shows, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** A tap on the view: a row of a list is an item click of its list, as a finger's tap is. */
	public static void tap(View view) {
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
	}

	/**
	 * The shown view with that id, as a finger finds it: one on the screen first (not a pager's page
	 * beside it), else one scrolled out of sight; a hidden one is not reached; null if none.
	 */
	public static View shownWithId(View view, int id) {
		return shown(view, v -> v.getId() == id);
	}

	/**
	 * The shown icon that a user names, found as shownWithId finds a view: by its content description,
	 * or "@name" by the name of the drawable resource that it shows (its image or its background).
	 */
	public static View shownIcon(View view, String name) {
		return shown(view, v -> name.startsWith("@")
				? isDrawable(v, v instanceof ImageView ? ((ImageView) v).getDrawable() : null, name.substring(1))
						|| isDrawable(v, v.getBackground(), name.substring(1))
				: v.getContentDescription() != null && name.equals(v.getContentDescription().toString().trim()));
	}

	/** Whether the drawable was loaded from the resources under that name. */
	private static boolean isDrawable(View view, Drawable drawable, String name) {
		int id = drawable == null ? -1 : shadowOf(drawable).getCreatedFromResId();
		return id > 0 && name.equals(view.getResources().getResourceEntryName(id));
	}

	private static View shown(View view, Predicate<View> picked) {
		View found = shown(view, picked, true);
		return found != null ? found : shown(view, picked, false);
	}

	private static View shown(View view, Predicate<View> picked, boolean onScreen) {
		if (!view.isShown()) {
			return null;
		}
		if (picked.test(view) && (!onScreen || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), picked, onScreen);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view that a finger on this one reaches: itself or the clickable view (or list row) around it. */
	public static View clickableAround(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable() || v.getParent() instanceof AdapterView) {
				return v;
			}
		}
		return view;
	}

	/** The clickable view around a shown text (or its list row), as a finger on that text reaches it; null if none. */
	public static View clickableWithText(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
			View around = clickableAround(view);
			if (around.isClickable() || around.getParent() instanceof AdapterView) {
				return around;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
