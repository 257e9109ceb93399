/*
 * Dismisses the dashboard's sync dialog if it is showing. Then, unless the activity is finishing,
 * it calls onResume directly so the screen is rebuilt.
 */
package com.fenrinia.familysafety.ui;

/**
 * Runs on the main thread after the alerts sync: closes the progress dialog and shows the
 * switches and texts of the alerts now stored.
 */
final class SyncResultRunnable implements Runnable {

	final AlertsDashboard dashboard;

	SyncResultRunnable(AlertsDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void run() {
		if (dashboard.syncDialog != null && dashboard.syncDialog.isShowing()) {
			dashboard.syncDialog.dismiss();
		}
		if (!dashboard.isFinishing()) {
			dashboard.onResume();
		}
	}
}
