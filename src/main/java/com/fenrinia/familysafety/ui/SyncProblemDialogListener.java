/*
 * One object serves two roles. As the refresh button's view listener, it builds the problem
 * dialog; as that dialog's positive-button listener, it calls Main.reloadReadings. Cancel has no
 * listener and just closes the dialog.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import com.fenrinia.familyGlobal.R;

/**
 * The refresh button after a failed sync: explains the problem and offers to try again.
 */
final class SyncProblemDialogListener implements View.OnClickListener, DialogInterface.OnClickListener
{
	private final Main main;

	SyncProblemDialogListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(View v)
	{
		new AlertDialog.Builder(main)
			.setMessage(R.string.sync_problem_message)
			.setPositiveButton(R.string.refresh, this)
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		main.reloadReadings();
	}
}
