/*
 * Dialog button handler that ignores the dialog and the button and only asks AddAlertInfo to
 * update its alert type summary.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * OK on the alert type dialog: shows the type picked.
 */
final class AlertTypeConfirmListener implements DialogInterface.OnClickListener {

	final AddAlertInfo info;

	AlertTypeConfirmListener(AddAlertInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		info.updateAlertTypeSummary();
	}
}
