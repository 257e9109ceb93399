/*
 * Shows panic contacts in rows of the given layout and lets a search filter narrow them. The
 * adapter shows a copy of the contacts, while allContacts keeps the full list, so each filter pass
 * searches every contact and publishResults refills only the copy. Check state lives in the static
 * checkedIds, not in the rows, so it survives row recycling and filtering.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrinia.familyGlobal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The panic contacts list. Each row's box adds or removes the contact id in the shared
 * checkedIds, which SettingsPanicScreen loads and PanicContactsScreen saves.
 */
public final class ContactListAdapter extends ArrayAdapter<PanicContact> {

	/**
	 * Static, so every adapter and screen shares it; each id appears once, because the listener
	 * removes an id before adding it.
	 */
	public static List<Long> checkedIds = new ArrayList<Long>();

	private final int layoutId;
	private final List<PanicContact> allContacts;
	private Filter contactFilter;

	public ContactListAdapter(Context context, int layoutId, ArrayList<PanicContact> contacts) {
		// The copy lets clear and add in publishResults change what is shown without emptying
		// allContacts.
		super(context, layoutId, new ArrayList<PanicContact>(contacts));
		this.layoutId = layoutId;
		this.allContacts = contacts;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		}
		final PanicContact contact = getItem(position);
		((TextView) row.findViewById(R.id.tvContactName)).setText(contact.name);
		((TextView) row.findViewById(R.id.tvContactNumber)).setText(contact.mobile);
		((ImageView) row.findViewById(R.id.ivContactPhoto)).setImageBitmap(contact.photo);
		CheckBox box = (CheckBox) row.findViewById(R.id.cbContactSelected);
		// Clearing the listener first stops setChecked on a recycled row from firing the old
		// listener and changing the previous contact's id.
		box.setOnCheckedChangeListener(null);
		box.setChecked(checkedIds.contains(contact.id));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Long.valueOf makes this a remove by value, not by position; removing and then
				// adding keeps one entry per id.
				checkedIds.remove(Long.valueOf(contact.id));
				if (checked) {
					checkedIds.add(contact.id);
				}
			}
		});
		return row;
	}

	/**
	 * Keeps the contacts whose name contains the text, ignoring case; empty text shows all.
	 */
	Filter getContactFilter() {
		if (contactFilter == null) {
			contactFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence text) {
					// Example: text "AN" becomes "an" and keeps "Anna" and "Dan"; a contact with a
					// null name is never kept, even for empty text.
					String query = text == null ? "" : text.toString().toLowerCase();
					List<PanicContact> found = new ArrayList<PanicContact>();
					for (PanicContact contact : allContacts) {
						if (contact.name != null && contact.name.toLowerCase().contains(query)) {
							found.add(contact);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence text, FilterResults results) {
					setNotifyOnChange(false);
					clear();
					for (PanicContact contact : (List<PanicContact>) results.values) {
						add(contact);
					}
					notifyDataSetChanged();
				}
			};
		}
		return contactFilter;
	}
}
