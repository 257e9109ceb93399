/*
 * Shows the owning message's text as a long toast through the application context.
 * DeviceMessageAction posts it to the main looper for device-toast commands.
 */
package com.fenrinia.familysafety.notification;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the message as a toast
 */
final class ToastShower implements Runnable {

	final DeviceMessageAction owner;

	ToastShower(DeviceMessageAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Context context = this.owner.app.getApplicationContext();

		Toast.makeText(context, this.owner.message, Toast.LENGTH_LONG).show();
	}

}
