/*
 * Handles a tap on one row of an alert's options popup. A "delete" row opens a Yes/No confirmation
 * whose Yes listener deletes the alert by the row's id. Any other row starts the geofence or
 * proximity edit screen, picked from the adapter's alert type. Either way the adapter's popup
 * dialog is closed afterwards.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fenrinia.familyGlobal.R;

/**
 * Click listener for a row of the alert options popup: deletes or edits the alert.
 */
final class AlertOptionClickListener implements View.OnClickListener {
	final AlertOption item;
	final AlertOptionsAdapter adapter;

	AlertOptionClickListener(AlertOptionsAdapter adapter, AlertOption item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// The action is compared ignoring case, so "Delete" also deletes; every other action value
		// falls through to editing.
		if (item.action.equalsIgnoreCase("delete")) {
			// confirm deletion
			AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();
			alertDialog.setTitle(adapter.context.getResources().getString(R.string.confirm_delete));
			// The Yes button carries the row's id to DeleteAlertConfirmListener, which does the
			// actual delete and sync.
			alertDialog.setButton(adapter.context.getResources().getString(R.string.yes), new DeleteAlertConfirmListener(adapter, item.id));
			alertDialog.setButton2(adapter.context.getResources().getString(R.string.no), new DismissDialogListener3(adapter));
			alertDialog.show();
		} else {
			// edit alert
			if (adapter.alertType.equalsIgnoreCase("geofence")) {
				// edit selected geofence
				Intent editIntent = new Intent(adapter.context, AddGeofenceAlert.class);
				// Both identifiers go to the edit screen under the keys "id" and "alertId".
				editIntent.putExtra("id", item.id);
				editIntent.putExtra("alertId", item.alertId);
				adapter.context.startActivity(editIntent);
			} else {
				// edit selected proximity
				Intent editIntent = new Intent(adapter.context, AddProximityAlert.class);
				editIntent.putExtra("id", item.id);
				editIntent.putExtra("alertId", item.alertId);
				adapter.context.startActivity(editIntent);
			}
		}
		// Runs after either branch, so the options popup is gone while the separate confirmation
		// dialog or edit screen shows.
		if (adapter.dialog.isShowing())
			adapter.dialog.dismiss();
	}
}
