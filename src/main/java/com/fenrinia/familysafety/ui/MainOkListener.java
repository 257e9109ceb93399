package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Dialog click listener that hands the click over to Main.
 */
final class MainOkListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * The click is forwarded to Main; the dialog and the button index are not used.
	 */
	final Main main;

	MainOkListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		main.onOkClicked();
	}
}
