/*
 * Shows a payment reminder notification that opens FortumoNotificationActivity when tapped. It
 * does so only when the owning message's title equals remindUserToPayWithFortumo; any other title
 * logs an error and shows nothing. DeviceMessageAction posts it to the main looper for
 * device-customactivity commands.
 */
package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.payment.FortumoNotificationActivity;

/**
 * Posts the Fortumo payment reminder notification
 */
final class FortumoNotificationPoster implements Runnable {

	final DeviceMessageAction owner;

	FortumoNotificationPoster(DeviceMessageAction owner) {
		this.owner = owner;
	}

	public final void run() {
		// Get a reference to the NotificationManager:

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) this.owner.app.getSystemService(ns);

		// Set up the notification to display to the user
		String customActivityTicker = this.owner.app.getString(R.string.fortumoBillingTitle);
		long when = System.currentTimeMillis();
		// Id 1 is the same id the messenger and web view notification posters use, so whichever of
		// the three is posted last replaces the others.
		final int ID = 1;
		final int ICON = R.drawable.icon;

		final Notification customActivityNotification = new Notification(ICON, customActivityTicker, when);

		// compareTo is called on the title itself, so the owning message must carry a non-null
		// title here.
		if (this.owner.title.compareTo("remindUserToPayWithFortumo") == 0) {
			Intent customActivityIntent = new Intent(this.owner.app, FortumoNotificationActivity.class);

			customActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this.owner.app, 0, customActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// setLatestEventInfo sets the title, text and tap intent on a notification built with
			// the old constructor.
			customActivityNotification.setLatestEventInfo(this.owner.app, this.owner.app.getString(R.string.fortumoBillingTitle),
					this.owner.app.getString(R.string.fortumoBillingMessage), contentIntent);

			customActivityNotification.defaults |= Notification.DEFAULT_SOUND;
			customActivityNotification.defaults |= Notification.DEFAULT_VIBRATE;
			customActivityNotification.defaults |= Notification.DEFAULT_LIGHTS;
			// Auto-cancel removes the notification from the bar once the user taps it.
			customActivityNotification.flags |= Notification.FLAG_AUTO_CANCEL;

			mNotificationManager.notify(ID, customActivityNotification);
			Log.d(getClass().getName(), "customActivityNotification(): User notified!");
		} else {
			Log.e(getClass().getName(), "customActivityNotification(): Didn't find activity");
		}
	}

}
