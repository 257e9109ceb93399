/*
 * Turns the fields that AlertNotifier fills in during its run into a system notification, then
 * stores the current time in seconds as uiLastAlertOccurNotificationTime. AlertNotifier posts it
 * to the main looper only after it has set the text, title, icon, avatar bitmap, tap intent, time
 * and count. The stored time makes the next AlertNotifier run skip a batch whose first occurrence
 * is not newer than it.
 */
package com.fenrinia.familysafety.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import java.util.Calendar;

import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;

/**
 * Posts the alert notification on the main thread and records when it was
 * shown.
 * 
 */
final class NotificationPoster implements Runnable {

	final AlertNotifier owner;

	NotificationPoster(AlertNotifier owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		// Get a reference to the NotificationManager:
		NotificationManager nm = (NotificationManager) this.owner.app.getSystemService(Context.NOTIFICATION_SERVICE);
		if (this.owner.notificationTitle == null) {
			this.owner.notificationTitle = this.owner.app.getString(R.string.app_name);
		}
		
		NotificationCompat.Builder nb = new NotificationCompat.Builder(owner.app);
		
		nb.setContentText(owner.notificationText);
		nb.setContentTitle(owner.notificationTitle);
		nb.setSmallIcon(owner.iconResId);
		nb.setLargeIcon(owner.largeIcon);
		nb.setContentIntent(owner.contentIntent);
		nb.setWhen(owner.notificationTime);
		// The number shown on the notification is the count of kept occurrences, e.g. 3 when three
		// occurrences passed the filter.
		nb.setNumber(owner.occurrenceCount);
		nb.setAutoCancel(true);
		
		Notification notification = nb.getNotification();
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// Id 2 keeps alert notifications apart from the id 1 used by the message posters, so a new
		// alert batch replaces only the previous alert notification.
		nm.notify(2, notification);
		//sets the last occurrence display as "just now"
		int lastCheck = TimeUtils.toSeconds(Calendar.getInstance());
		this.owner.prefs.set("uiLastAlertOccurNotificationTime", "" + lastCheck);
	}

}
