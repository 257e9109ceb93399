/*
 * Click handler for the location search button of an AlertsAncestor screen. It runs the owner's
 * search on the typed text, then closes the soft keyboard through the owner's input method
 * manager, using the search field's window token.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class SearchLocationClickListener implements View.OnClickListener {

	final AlertsAncestor owner;
	
	SearchLocationClickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The search starts first, then the keyboard is hidden using the search field's window token.
	 */
	@Override
	public void onClick(View v) {
		
		// Perform the search on the location currently written to the box.
		this.owner.searchLocation();
		
		// Hide the soft keyboard.
		this.owner.inputMethodManager
				.hideSoftInputFromWindow(
						this.owner.searchLocationField
								.getWindowToken(), 0);
	}
}
