/*
 * Keeps AddAlertInfo.selectedDays in step with the days dialog's boxes; DaysConfirmListener later
 * builds the summary from that collection.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * Listener for the day check boxes of the days dialog.
 */
final class DayCheckListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * The alert screen holding the selection.
	 */
	final AddAlertInfo info;

	DayCheckListener(final AddAlertInfo addAlertInfo) {
		this.info = addAlertInfo;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean checkState) {

		// Each button's tag text is the day key; checking adds it and unchecking removes it only
		// if present.
		if (buttonView.isChecked()) {
			// The branch reads the box's own state, which equals checkState here; the tag must be
			// set, or getTag().toString() throws a NullPointerException.
			this.info.selectedDays.add(buttonView.getTag().toString());
		} else {
			if (this.info.selectedDays.contains(buttonView.getTag().toString())) {
				this.info.selectedDays.remove(buttonView.getTag().toString());
			}
		}
	}
}
