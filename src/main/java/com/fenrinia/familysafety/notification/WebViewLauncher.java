/*
 * Opens WebViewActivity with the owning message's url as the url extra. DeviceMessageAction posts
 * it to the main looper for device-webview commands.
 */
package com.fenrinia.familysafety.notification;

import android.content.Intent;

import com.fenrinia.familysafety.ui.WebViewActivity;

/**
 * Opens the web view activity
 */
final class WebViewLauncher implements Runnable {

	final DeviceMessageAction owner;

	WebViewLauncher(DeviceMessageAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Intent webviewIntent = new Intent(this.owner.app, WebViewActivity.class);
		// NEW_TASK is required since the activity is started from the application context.
		webviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		webviewIntent.putExtra("url", this.owner.url);

		this.owner.app.startActivity(webviewIntent);
		
	}

}
