/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package com.fenrinia.familysafety.ui.install;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	final SetupErrorRunnable owner;
	
	DialogDismissListener(SetupErrorRunnable owner)
	{
		this.owner = owner;
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}

}
