package com.fenrinia.familysafety.notification;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarinix.fenrinia.api.notification.NotificationItem;
import com.fenrinia.familysafety.base.ZmApplication;

/**
 * The responsibility of this class is to handle any incoming message with a
 * device command (e.g. <code>device-toast</code>), and execute the required
 * action.
 * 
 */
public final class DeviceMessageAction extends NotificationItem {

	/**
	 * An application context
	 */
	ZmApplication app;

	/**
	 * Sets an application context
	 * 
	 * @param app
	 *            an application context
	 */
	public DeviceMessageAction(ZmApplication app) {
		super();
		// The posted runnables read app and the inherited command fields when they run on the main
		// thread, not when they are posted.
		this.app = app;
	}

	/**
	 * Shared by all instances and starts true; while false, device-messenger commands are logged
	 * and dropped.
	 */
	private static boolean showMessageNotification = true;

	/**
	 * Executes a device message (a message that has a device command ex:
	 * device-toast) on the main thread
	 */
	@Override
	public final void execute() {
		// Commands match case-insensitively; a null or unknown command does nothing. Each action
		// is posted to the main thread because toasts, activity starts and notifications are made
		// there.
		if (this.command != null) {
			if (this.command.equalsIgnoreCase("device-toast")) {
				Log.d(getClass().getName(), "toastMessage(): entrou no toast");
				new Handler(Looper.getMainLooper()).post(new ToastShower(this));
			} else if (this.command.equalsIgnoreCase("device-dialog")) {
				Log.d(getClass().getName(), "ShowMessageAction: entrou no dialog");
				new Handler(Looper.getMainLooper()).post(new DialogLauncher(this));
			} else if (this.command.equalsIgnoreCase("device-webview")) {
				Log.d(getClass().getName(), "webviewMessage(): entrou no webview");
				new Handler(Looper.getMainLooper()).post(new WebViewLauncher(this));
			} else if (this.command.equalsIgnoreCase("device-notification")) {
				Log.d(getClass().getName(), "notificationWebMessage(): entrou no notification");
				new Handler(Looper.getMainLooper()).post(new WebViewNotificationPoster(this));
			} else if (this.command.equalsIgnoreCase("device-messenger")) {				
				Log.d(getClass().getName(), "messengerNotification(): entrou no notification");
				if (!showMessageNotification) {
					Log.d(getClass().getName(), "messengerNotification():showMessageNotification =  false, returning");
				} else {
					new Handler(Looper.getMainLooper()).post(new MessengerNotificationPoster(this));					
				}
			} else if (this.command.equalsIgnoreCase("device-customactivity")) {				
				Log.d(getClass().getName(), "fortumoPaymentNotification(): entrou no notification");
				new Handler(Looper.getMainLooper()).post(new FortumoNotificationPoster(this));
			}
		}
	}

}
