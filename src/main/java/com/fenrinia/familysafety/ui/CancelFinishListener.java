/*
 * Dialog button listener that cancels the clicked dialog and, if the PasswordDialog has marked its
 * password as verified, finishes the activity that PasswordDialog holds as its context.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelFinishListener implements android.content.DialogInterface.OnClickListener
{

	private final PasswordDialog dialog;

	CancelFinishListener (PasswordDialog psDialog)
	{
		this.dialog = psDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) 
	{
		dialog.cancel();

		if (this.dialog.passwordVerified)
			((Activity)this.dialog.context).finish();
	}

}
