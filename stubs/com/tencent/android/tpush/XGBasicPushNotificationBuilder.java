/*
 * Stand-in for Tencent XG push's XGBasicPushNotificationBuilder, which no registry serves: the look
 * of the notifications of one style (icon, sound, defaults, flags), used by XGPushBaseReceiver to
 * show a pushed notification. Only the members the app calls.
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class XGBasicPushNotificationBuilder {

	private int icon = android.R.drawable.stat_notify_chat;
	private Uri sound;
	private int defaults;
	private int flags;

	public XGBasicPushNotificationBuilder setIcon(int icon) {
		this.icon = icon;
		return this;
	}

	public XGBasicPushNotificationBuilder setSound(Uri sound) {
		this.sound = sound;
		return this;
	}

	public XGBasicPushNotificationBuilder setDefaults(int defaults) {
		this.defaults = defaults;
		return this;
	}

	public XGBasicPushNotificationBuilder setFlags(int flags) {
		this.flags = flags;
		return this;
	}

	Notification build(Context context, String channelId, String title, String content, PendingIntent open) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(open)
				.setAutoCancel(true)
				.setDefaults(defaults);
		if (sound != null) {
			builder.setSound(sound);
		}
		Notification notification = builder.build();
		notification.flags |= flags;
		return notification;
	}
}
