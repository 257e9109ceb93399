package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Checked state change listener for the alert type selection.
 */
final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final AddAlertInfo info;

	RadioCheckedListener(AddAlertInfo info) {
		this.info = info;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// the different alert types are selected from a radio button group.
		// This callback returns the id of the checked button, which we use to set the
		// alert type selection
		if (checkedId != View.NO_ID) {
			RadioButton rb = (RadioButton) group.findViewById(checkedId);
			// If the id is not found in this group, the type stays unchanged.
			if (rb != null) {
				// the tag of the checked button holds the type
				info.alertType = rb.getTag().toString();
			}
		}
	}
}
