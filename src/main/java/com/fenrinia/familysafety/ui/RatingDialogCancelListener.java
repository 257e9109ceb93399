/*
 * Cancel listener that adds one to the dialogRepeated count kept in Main's prefs.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * The rating dialog was cancelled: counts one more showing.
 */
final class RatingDialogCancelListener implements DialogInterface.OnCancelListener
{
	private final Main main;

	RatingDialogCancelListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Stores the incremented value as text of type "int": a missing key reads as 0 and is
		// saved as "1".
		main.savePreference("int", "dialogRepeated", "" + (main.prefs.getInt("dialogRepeated", 0) + 1));
	}
}
