/*
 * Filters the contact list as text is typed into the plain search field.
 * PanicContactsPopulateRunnable attaches it on platforms older than Froyo, where the action bar
 * search view is not used.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text changed listener for the contacts search field
 */
final class ContactsTextWatcher implements TextWatcher {
	final ContactListAdapter adapter;
	final PanicContactsPopulateRunnable outer;

	ContactsTextWatcher(PanicContactsPopulateRunnable panicContactsPopulateRunnable, ContactListAdapter listAdapter) {
		this.outer = panicContactsPopulateRunnable;
		this.adapter = listAdapter;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole current text is passed on every change, not just the edited part, so the
		// filter always matches what the field holds.
		this.adapter.getContactFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// do nothing
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// do nothing
	}
}
