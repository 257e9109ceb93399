package com.fenrinia.familysafety.ui;

import android.os.AsyncTask;

/**
 * AsyncTask that loads the contacts and fills the panic contacts list.
 */
public final class PanicContactsTask extends AsyncTask<Object, Object, Object> {
	final PanicContactsScreen screen;

	public PanicContactsTask(PanicContactsScreen panicContactsScreen) {
		this.screen = panicContactsScreen;
	}

	/**
	 * Runs on the UI thread before doInBackground starts.
	 */
	@Override
	protected void onPreExecute() {
		// show progress here
		screen.showProgressDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// load the contacts
		PanicContactsScreen.reloadQuery(screen);
		// populate the list view on the UI thread
		screen.runOnUiThread(new PanicContactsPopulateRunnable(this));
		// onPostExecute does not use this result.
		return true;
	}

	@Override
	protected void onPostExecute(Object result) {
		// done, dismiss the progress dialog
		try {
			// Any exception while dismissing, such as a null dialog, is logged and ignored.
			if (screen.progressDialog.isShowing())
				screen.progressDialog.dismiss();
		} catch (Exception e) {
			android.util.Log.e(getClass().getName(), "testes e mais testes");
		}
	}
}
