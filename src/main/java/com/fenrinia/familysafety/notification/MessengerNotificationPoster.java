/*
 * Shows a notification for a messenger message, which opens FamilyMessengerScreen when tapped. Its
 * title is the message title, or the app name when that is null, and its text is the message.
 * DeviceMessageAction posts it to the main looper for device-messenger commands, but skips it when
 * its static showMessageNotification switch is false.
 */
package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.FamilyMessengerScreen;

/**
 * Posts the family messenger notification
 */
final class MessengerNotificationPoster implements Runnable {

	final DeviceMessageAction owner;

	MessengerNotificationPoster(DeviceMessageAction owner) {
		this.owner = owner;
	}

	public final void run() {
		// Get a reference to the NotificationManager:
		Context context = this.owner.app.getApplicationContext();

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) this.owner.app.getSystemService(ns);

		// Set up the notification to display to the user
		String messageNotificationTitle = owner.title;
		if (messageNotificationTitle == null) {
			messageNotificationTitle = this.owner.app.getString(R.string.app_name);
		}
		long when = System.currentTimeMillis();
		// Id 1 is shared with the payment and web view notifications, so the latest of them
		// replaces whichever one is shown.
		final int ID = 1;

		Intent messageNotificationIntent = new Intent(this.owner.app, FamilyMessengerScreen.class);

		// NO_HISTORY keeps the messenger screen off the back stack once the user leaves it.
		messageNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		PendingIntent contentIntent = PendingIntent.getActivity(this.owner.app, 0, messageNotificationIntent, Notification.FLAG_AUTO_CANCEL);

		final Notification messageNotification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_l_messenger)
				.setTicker(messageNotificationTitle).setWhen(when).setContentTitle(messageNotificationTitle)
				.setContentText(this.owner.message).setContentIntent(contentIntent).build();

		// The sound, vibration, lights and auto-cancel flags are added to the built notification
		// object, on top of what the builder set.
		messageNotification.defaults |= Notification.DEFAULT_SOUND;
		messageNotification.defaults |= Notification.DEFAULT_VIBRATE;
		messageNotification.defaults |= Notification.DEFAULT_LIGHTS;
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		mNotificationManager.notify(ID, messageNotification);
	}

}
