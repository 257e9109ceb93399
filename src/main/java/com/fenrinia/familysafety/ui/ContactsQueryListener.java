/*
 * Filters the contact list adapter whenever the search view's query text changes. Submitting the
 * query adds nothing further.
 */
package com.fenrinia.familysafety.ui;

import com.actionbarsherlock.widget.SearchView;

final class ContactsQueryListener implements SearchView.OnQueryTextListener {
	final ContactListAdapter adapter;
	final PanicContactsPopulateRunnable outer;

	ContactsQueryListener(PanicContactsPopulateRunnable panicContactsPopulateRunnable, ContactListAdapter listAdapter) {
		this.outer = panicContactsPopulateRunnable;
		this.adapter = listAdapter;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves the SearchView's default submit handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Runs on each change with the full current query text.
		this.adapter.getContactFilter().filter(newText);
		return false;
	}

}
