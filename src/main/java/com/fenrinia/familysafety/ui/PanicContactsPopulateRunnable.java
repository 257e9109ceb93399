package com.fenrinia.familysafety.ui;

import com.actionbarsherlock.widget.SearchView;
import com.fenrinia.familyGlobal.R;

/**
 * Populate the contacts list with the loaded contacts and set up the search filter
 */
final class PanicContactsPopulateRunnable implements Runnable {
	final PanicContactsTask task;

	PanicContactsPopulateRunnable(PanicContactsTask panicContactsTask) {
		task = panicContactsTask;
	}

	@Override
	public final void run() {
		// Uses the contacts loaded by reloadQuery, which finished before this runnable was
		// posted.
		ContactListAdapter listAdapter = new ContactListAdapter(task.screen.context, task.screen.layoutId, task.screen.contacts);
		task.screen.contactsList.setAdapter(listAdapter);
		task.screen.contactsList.setTextFilterEnabled(true);

		// Before Froyo the plain search field drives the filter; from Froyo on, the action bar
		// SearchView does.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			// If the search widget is absent, the list shows all contacts with no search hooked
			// up.
			if (task.screen.searchField != null)
				task.screen.searchField.addTextChangedListener(new ContactsTextWatcher(this, listAdapter));
		} else {
			// actionBarView must already be set when this runs, or this line throws.
			task.screen.searchView = (SearchView) task.screen.actionBarView.findViewById(R.id.alert_menu_search);
			if (task.screen.searchView != null) {
				task.screen.searchView.setQueryHint(task.screen.getString(R.string.search_contact));
				task.screen.searchView.setOnQueryTextListener(new ContactsQueryListener(this, listAdapter));
			}
		}
	}
}
