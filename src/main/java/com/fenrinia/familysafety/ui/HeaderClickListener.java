/*
 * Click handler that toggles the owning screen's location search each time its view is clicked.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {

	final AlertsAncestor owner;
	
	HeaderClickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.toggleSearchLocation();
	}
}
