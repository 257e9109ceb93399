package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Click listener for the Close button, to dismiss the popup activity
 */
final class PopupCloseClickListener implements View.OnClickListener {
	final PopupActivity activity;

	PopupCloseClickListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ends the popup activity; the clicked view is not used.
		activity.finish();
	}

}
