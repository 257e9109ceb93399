/*
 * Dialog button listener that cancels the clicked dialog and then asks the PasswordDialog it holds
 * to show the password prompt again.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnClickListener
{

	private final PasswordDialog dialog;

	CancelListener (PasswordDialog psDialog)
	{
		this.dialog = psDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) 
	{
		dialog.cancel();
		this.dialog.showPasswordDialog();
	}


}
