/*
 * Search box listener that starts a location search on the owning screen when a query is
 * submitted; the query text itself is not passed on.
 */
package com.fenrinia.familysafety.ui;

import com.actionbarsherlock.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

	final AlertsAncestor owner;
	
	SearchQueryListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		this.owner.searchLocation();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

}
