/*
 * Shows a notification that opens WebViewActivity with the owning message's url when tapped. Its
 * title and text come from the message and its ticker is the app name. DeviceMessageAction posts
 * it to the main looper for device-notification commands.
 */
package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.WebViewActivity;

/**
 * Posts a notification that opens a web view
 */
final class WebViewNotificationPoster implements Runnable {

	final DeviceMessageAction owner;

	WebViewNotificationPoster(DeviceMessageAction owner) {
		this.owner = owner;
	}

	public final void run() {
		// Get a reference to the NotificationManager:
		Context context = this.owner.app.getApplicationContext();

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) this.owner.app.getSystemService(ns);

		// Set up the notification to display to the user
		String notificationTicker = this.owner.app.getString(R.string.app_name);
		long when = System.currentTimeMillis();

		Intent notificationIntent = new Intent(this.owner.app, WebViewActivity.class);
		
		notificationIntent.putExtra("url", this.owner.url);
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
		// overwrites its url extra. An older notification's tap then opens the newest url.
		PendingIntent contentIntent = PendingIntent.getActivity(this.owner.app, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		final Notification webviewNotification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
				.setTicker(notificationTicker).setWhen(when).setContentTitle(owner.title)
				.setContentText(this.owner.message).setContentIntent(contentIntent).build();

		// Unlike the other posters, no auto-cancel flag is set here, so the notification stays in
		// the bar after it is tapped.
		webviewNotification.defaults |= Notification.DEFAULT_SOUND;
		webviewNotification.defaults |= Notification.DEFAULT_VIBRATE;
		webviewNotification.defaults |= Notification.DEFAULT_LIGHTS;

		// replaces any notification with the same id
		mNotificationManager.notify(1, webviewNotification);
	}

}
