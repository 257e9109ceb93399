/*
 * Dialog button handler tied to an AddAlertInfo instance; pressing the button runs no code of its
 * own, whichever button it is.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddAlertInfoDismissListener implements DialogInterface.OnClickListener {

	final AddAlertInfo info;
	
	AddAlertInfoDismissListener(AddAlertInfo info) {
		super();
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing.
	}
}
