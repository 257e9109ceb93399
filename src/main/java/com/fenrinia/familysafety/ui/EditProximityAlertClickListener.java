/*
 * Click listener for rows of an AlertsCursorAdapter list that starts AddProximityAlert through the
 * adapter's context, passing two extras read from the alert captured at construction.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.brarinix.fenrinia.api.storage.Alert;

/**
 * Opens the proximity alert editor for the clicked alert.
 */
final class EditProximityAlertClickListener implements android.view.View.OnClickListener {
    final AlertsCursorAdapter adapter;
    /**
     * Captured when the listener is built; the click reads this object, not whatever the row shows
     * later.
     */
    final Alert alert;

    EditProximityAlertClickListener(AlertsCursorAdapter adapter, Alert alert) {
        this.adapter = adapter;
        this.alert = alert;
    }

    @Override
    public final void onClick(View v)
    {
		// The editor gets the update time as "id" and the remote alert id. The update time is also
		// the key used by findById.
		Intent intent = new Intent(adapter.context, AddProximityAlert.class);
		intent.putExtra("id", alert.getId());
		intent.putExtra("alertId", alert.getAlertId());
		adapter.context.startActivity(intent);
    }
}
