/*
 * OK-button listener for PasswordDialog's prompt: it reads the EditText, sends empty input to the
 * wrong-password dialog, and otherwise lets checkPassword decide; on success it makes the same
 * choice as PasswordDialog.proceed, callback first, else passwordScreen.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Handles confirmation of the password typed into passwordInput. Empty text counts as a wrong
 * password; checkPassword shows the same dialog for a wrong non-empty entry.
 */
final class PasswordConfirmListener implements android.content.DialogInterface.OnClickListener
{

	private final EditText passwordInput;
	private final PasswordDialog dialog;

	PasswordConfirmListener (PasswordDialog dialog, EditText passwordInput)
	{
		this.dialog = dialog;
		this.passwordInput = passwordInput;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String password = passwordInput.getText().toString();
		// Input of only spaces is not empty and is checked like any other password.
		if ((password==null) || (TextUtils.isEmpty(password)))
		{
			this.dialog.showWrongPasswordDialog();
			return;
		}
		else
		{
			// A correct password runs the pending callback if one is set. With no callback, it
			// opens passwordScreen instead.
			if (PasswordDialog.checkPassword(this.dialog, password))
			{
				// Password is correct
				if (this.dialog.callback==null)
				{
					PasswordDialog.showPasswordScreen(this.dialog, this.dialog.passwordScreen);
					return;

				}
				else // run the pending callback
				{
					this.dialog.callback.run();
					return;
				}

			}
			// Reached after a wrong password; checkPassword already showed the wrong-password
			// dialog, so nothing more is done.
			return;
		}
	}
}
