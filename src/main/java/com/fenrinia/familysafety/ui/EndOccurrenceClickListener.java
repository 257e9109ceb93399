package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Implements a click listener to the list options available.
 */
final class EndOccurrenceClickListener implements View.OnClickListener {

	final AlertsOccurrenceAdapter adapter;
	final long occurrenceId;

	/**
	 * Creates an instance for the click listener in use.
	 * 
	 * @param adapter
	 *            The adapter holding the occurrence controller.
	 * @param occurrenceId
	 *            The occurrence identification value for the end detail
	 *            information.
	 */
	EndOccurrenceClickListener(
			AlertsOccurrenceAdapter adapter, final long occurrenceId) {

		// Retain the occurrence identification value.
		this.occurrenceId = occurrenceId;
		this.adapter=adapter;
	}

	/**
	 * Handles the click action performed on the UI component.
	 */
	@Override
	public void onClick(View v) {

		// Same id as the start listener; the only difference is the true flag passed for the end
		// line.
		this.adapter.occurrenceController.openOccurrenceDetail(this.occurrenceId,
				true);
	}
}
