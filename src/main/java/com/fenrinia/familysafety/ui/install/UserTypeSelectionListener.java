/*
 * Relabels the device-name field whenever the user-type spinner changes. Choosing the entry
 * "admin" in any case asks for the user's own name, and any other entry, including a null one,
 * asks for the child's name.
 */
package com.fenrinia.familysafety.ui.install;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrinia.familyGlobal.R;

final class UserTypeSelectionListener implements
		AdapterView.OnItemSelectedListener
{
	final DeviceSetup setup;

	UserTypeSelectionListener(DeviceSetup setup)
	{
		this.setup = setup;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		TextView tv = (TextView)this.setup.findViewById(R.id.tvDeviceNameLabel);

		// Assumes the spinner's items are Strings; another type would fail this cast.
		String value = (String) parent.getItemAtPosition(position);
		if (value != null && value.equalsIgnoreCase("admin"))
		{
			if (tv != null)
				tv.setText(this.setup.getResources().getString(R.string.ds_your_name_label));
		}
		else
		{
			if (tv != null)
				tv.setText(this.setup.getResources().getString(R.string.ds_child_name_label));
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent)
	{

	}
}
