/*
 * Toggles the device checkboxes in the AddAlertInfo devices list. On each click every checkbox is
 * set to the shared devicesSelectAll flag. The flag is then flipped and the button text updated,
 * so the next click does the opposite.
 */
package com.fenrinia.familysafety.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrinia.familyGlobal.R;

/**
 * Callback for when the "Select/Deselect" button is clicked, inside the Devices list of
 * the AddAlertInfo screen.
 */
final class SelectAllClickListener extends EmptyClickListener {
	final LinearLayout layout;
	final AddAlertInfo info;
	final Button toggleButton;

	SelectAllClickListener(AddAlertInfo info, LinearLayout layout, Button toggleButton) {
		this.info = info;
		this.layout = layout;
		this.toggleButton = toggleButton;
	}

	@Override
	public final void onClick(View v) {
		// The child count is read once, before the loop walks each child of the devices layout.
		int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			try {
				// A child that is not a RelativeLayout, or that has no checkbox, throws here; the
				// catch logs it and moves on to the next child.
				RelativeLayout devicesListItem = (RelativeLayout) layout.getChildAt(i);
				CheckBox deviceSelectorCheckbox = (CheckBox) devicesListItem.findViewById(R.id.cbDevice);
				deviceSelectorCheckbox.setChecked(AddAlertInfo.devicesSelectAll);
			} catch (Exception ex) {
				Log.e(AddAlertInfo.appContext.getClass().getName(), "pickDevicesDialog() - RelativeLayout -> LinearLayout");
			}
		}
		// Example: with the flag true, all boxes become checked, the flag turns false and the
		// button reads "deselect all", so the next click unchecks them.
		if (AddAlertInfo.devicesSelectAll) {
			AddAlertInfo.devicesSelectAll = false;
			toggleButton.setText(AddAlertInfo.appContext.getString(R.string.deselect_all));
		} else {
			AddAlertInfo.devicesSelectAll = true;
			toggleButton.setText(AddAlertInfo.appContext.getString(R.string.select_all));
		}
	}
}
