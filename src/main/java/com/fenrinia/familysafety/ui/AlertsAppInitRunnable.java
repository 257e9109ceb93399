package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.alertdao.AlertDao;
import com.fenrinia.familysafety.base.ZmApplication;

/**
 * Must run on a thread without a looper. Looper.prepare throws if the thread already has one.
 */
final class AlertsAppInitRunnable implements Runnable {
	
	final AlertsAncestor owner;

	AlertsAppInitRunnable(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Starts executing the active part of the class' code. This method is
	 * called when a thread is started that has been created with a class which
	 * implements {@code Runnable}.
	 */
	@Override
	public void run() {

		// Prepare the looper of the current thread.
		Looper.prepare();

		// Hand the tasks of the screen over to the application.
		ZmApplication.setTaskEight(owner.pendingTask);
		ZmApplication.setTaskNine(owner.refreshTask);

		// Refresh the alert data.
		AlertDao alertDao = AlertApiClient
				.getInstance(AlertsAncestor.context);
		// Both tasks are handed to the application before the refresh starts.
		alertDao.refresh();
	}
}
