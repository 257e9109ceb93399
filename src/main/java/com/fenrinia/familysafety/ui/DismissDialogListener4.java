/*
 * Dialog button listener that only dismisses the dialog; onClick never uses the adapter it holds.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DismissDialogListener4 implements android.content.DialogInterface.OnClickListener {
	final AlertsCursorAdapter adapter;

	DismissDialogListener4(final AlertsCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
