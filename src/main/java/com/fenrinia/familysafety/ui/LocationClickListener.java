/*
 * Moves the alerts map to a tapped location from the locations popup, then closes the popup if it
 * is still open.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Click listener for selectable locations in the locations popup.
 */
final class LocationClickListener implements View.OnClickListener {
	final LocationsAdapter adapter;
	final MapPlace location;

	LocationClickListener(LocationsAdapter adapter, MapPlace selectedLocation) {
		this.adapter = adapter;
		this.location = selectedLocation;
	}

	@Override
	public final void onClick(View v) {
		AlertsAncestor.showSearchResult(this.location.geoPoint);
		// Dismissing only a showing dialog avoids acting on one already closed.
		if (adapter.dialog.isShowing()) {
			adapter.dialog.dismiss();
		}
	}
}
