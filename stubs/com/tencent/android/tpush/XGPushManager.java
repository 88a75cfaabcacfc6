/*
 * Stand-in for Tencent XG push's XGPushManager, which no registry serves. There is no push server
 * here: registering makes the device token on the device (XGPushConfig) and hands it to the
 * callback and, by an ACTION_FEEDBACK broadcast, to the app's XGPushBaseReceiver, on the main
 * thread; unregistering drops it; a tag is reported the same way. Notifications of pushed
 * messages are shown with the builder set for their style, and the screen that a tap opens gets
 * the tap from onActivityStarted, once. Only the members the app calls.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public class XGPushManager {

	private static final String CHANNEL_ID = "tpush";
	private static final SparseArray<XGBasicPushNotificationBuilder> builders = new SparseArray<XGBasicPushNotificationBuilder>();
	private static int notificationId;

	public static void registerPush(Context context, XGIOperateCallback callback) {
		registerPush(context, null, callback);
	}

	/** Registers this device, bound to the account when one is given. */
	public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
		final Context app = context.getApplicationContext();
		final String token = XGPushConfig.makeToken(app);
		XGPushConfig.log(app, "register " + token + " account " + account);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(token, 0);
				}
				app.sendBroadcast(feedback(app, XGPushBaseReceiver.FEEDBACK_REGISTER)
						.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token)
						.putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account));
			}
		});
	}

	public static void unregisterPush(Context context) {
		unregisterPush(context, null);
	}

	public static void unregisterPush(Context context, final XGIOperateCallback callback) {
		final Context app = context.getApplicationContext();
		XGPushConfig.log(app, "unregister " + XGPushConfig.getToken(app));
		XGPushConfig.clearToken(app);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(null, 0);
				}
				app.sendBroadcast(feedback(app, XGPushBaseReceiver.FEEDBACK_UNREGISTER));
			}
		});
	}

	public static void setTag(Context context, final String tag) {
		final Context app = context.getApplicationContext();
		XGPushConfig.log(app, "tag " + tag);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				app.sendBroadcast(feedback(app, XGPushBaseReceiver.FEEDBACK_SET_TAG)
						.putExtra(XGPushBaseReceiver.EXTRA_TAG, tag));
			}
		});
	}

	/** The look of the notifications of pushed messages of this style. */
	public static void setPushNotificationBuilder(Context context, int styleId, XGBasicPushNotificationBuilder builder) {
		synchronized (builders) {
			builders.put(styleId, builder);
		}
	}

	/**
	 * The notification tap that opened this screen, or null. A tap is handed out once, and also
	 * reported to the app's receiver.
	 */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || !intent.getBooleanExtra(XGPushBaseReceiver.EXTRA_CLICKED, false)) {
			return null;
		}
		intent.removeExtra(XGPushBaseReceiver.EXTRA_CLICKED);
		String customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
		activity.sendBroadcast(feedback(activity, XGPushBaseReceiver.FEEDBACK_CLICKED)
				.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
		return new XGPushClickedResult(customContent);
	}

	/** The real service counts the time a screen is shown; no such count is kept here. */
	public static void onActivityStoped(Activity activity) {
	}

	static void showNotification(Context context, int styleId, String title, String content, String customContent,
			String activityClass) {
		XGBasicPushNotificationBuilder builder;
		synchronized (builders) {
			builder = builders.get(styleId);
		}
		if (builder == null) {
			builder = new XGBasicPushNotificationBuilder();
		}
		Intent open = activityClass != null ? new Intent().setClassName(context, activityClass)
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
		}
		int id = ++notificationId;
		PendingIntent tap = null;
		if (open != null) {
			open.putExtra(XGPushBaseReceiver.EXTRA_CLICKED, true)
					.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			tap = PendingIntent.getActivity(context, id, open,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		manager.notify(id, builder.build(context, CHANNEL_ID, title, content, tap));
	}

	private static Intent feedback(Context context, int kind) {
		return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK, kind);
	}
}
