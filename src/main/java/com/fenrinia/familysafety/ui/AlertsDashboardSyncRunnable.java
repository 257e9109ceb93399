/*
 * Runs on a worker thread: it prepares a looper, hands the dashboard's syncRunnable to
 * ZmApplication through setTaskEight, then calls refresh on the AlertDao from AlertApiClient.
 * Looper.prepare throws if the thread already has a looper, so each run needs a fresh thread.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.alertdao.AlertDao;
import com.fenrinia.familysafety.base.ZmApplication;

/**
 * Refreshes the alert data of the dashboard in a different thread.
 */
final class AlertsDashboardSyncRunnable implements Runnable {

	/**
	 * Only its syncRunnable field is read, when run starts.
	 */
	final AlertsDashboard dashboard;
	
	AlertsDashboardSyncRunnable(AlertsDashboard dashboard) {
		super();
		this.dashboard = dashboard;
	}


	/**
	 * Specifies the tasks to be performed to refresh the data on the internal
	 * cache.
	 */
	@Override
	public void run() {
		
		// Prepare the process looper to execute the 
		// required background task.
		Looper.prepare();
		
		// Get the instance that refreshes the alert data.
		AlertDao alertDao = AlertApiClient.getInstance(AlertsDashboard.appContext);
		
		// Hand the task of the dashboard over to the application.
		ZmApplication.setTaskEight(
				dashboard.syncRunnable);
			

		// Perform the refresh process now.
		alertDao.refresh();
	}
}
