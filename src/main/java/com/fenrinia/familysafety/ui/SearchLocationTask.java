/*
 * Looks up an address off the main thread and shows the outcome on the owning alerts screen. The
 * screen's progress dialog is shown first, then the background step fills results through
 * AlertsAncestor.findLocations. Back on the main thread the dialog is closed and the number of
 * places found picks the display.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenrinia.familyGlobal.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.List;

public final class SearchLocationTask extends AsyncTask<Object, Object, Boolean> {

	final AlertsAncestor owner;
	protected String address;
	protected List<MapPlace> results;
	
	
	
	public SearchLocationTask(AlertsAncestor owner, String address) {
		super();
		this.owner = owner;
		this.address = address;
	}

	@Override
	protected void onPreExecute() {

		// Show the progress of the location search.
		this.owner.showProgressDialog();
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return lookupAddress();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {

		// Check if the local progress dialog is open and
		// needs to be dismissed.
		try {
			// Any exception while checking or dismissing the progress dialog is only logged, so
			// the results below are still shown.
			if (this.owner.progressDialog.isShowing()) {
				this.owner.progressDialog.dismiss();
			}
		} catch (Exception e) {
			Log.e(this.getClass().getName(),
					"Error - searchLocProgressTask AsyncTask - onPostExecute: ");
		}
		

		// For example, two places open the choice popup, one place goes to showSearchResult with
		// its point, and an empty or null list falls through to the not-found dialog.
		if (results != null && results.size() > 1) {

			AlertsAncestor.showLocationsPopup(results);

		} else if (results != null && results.size() > 0) {

			if (results.size() == 1) {
				AlertsAncestor.showSearchResult(results.get(0).geoPoint);
			}

		} else {

			// Show the not found layer.
			AlertDialog.Builder alertBox = new AlertDialog.Builder(
					AlertsAncestor.context);
			alertBox.setMessage(AlertsAncestor.context
					.getString(R.string.address_not_found));
			alertBox.setPositiveButton(
					AlertsAncestor.context.getString(android.R.string.ok),
					null);
			alertBox.show();
		}
	}

	/**
	 * Any of the three caught exceptions leaves results null, which onPostExecute treats as
	 * nothing found; the returned value is true in every case.
	 */
	private Boolean lookupAddress() {
		try {
			this.results = AlertsAncestor.findLocations(this.address);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return true;
	}
}
