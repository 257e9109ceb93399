package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Implements a click listener to the list options available.
 */
final class StartOccurrenceClickListener implements View.OnClickListener {

	/**
	 * Update time of the occurrence, which the adapter passes as the id of the occurrence detail.
	 */
	final long occurrenceId;
	/**
	 * Read at click time, so the controller used is the one the adapter currently holds.
	 */
	final AlertsOccurrenceAdapter adapter;

	/**
	 * Creates an instance for the click listener in use.
	 * 
	 * @param adapter
	 *            The adapter holding the occurrence controller.
	 * @param occurrenceId
	 *            The occurrence identification value for the start detail
	 *            information.
	 */
	StartOccurrenceClickListener(AlertsOccurrenceAdapter adapter,
			final long occurrenceId) {

		// Retain the start occurrence identification value.
		this.occurrenceId = occurrenceId;
		this.adapter = adapter;
	}

	/**
	 * Handles the click action performed on the UI component.
	 */
	@Override
	public void onClick(View v) {

		// Use the occurrence controller to proceed with the
		// action.
		this.adapter.occurrenceController.openOccurrenceDetail(this.occurrenceId,
				false);
	}
}
