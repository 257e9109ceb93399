/*
 * Failure path of the device setup: it closes the progress dialog, clears both result handlers in
 * ZmApplication and shows a connection error dialog.
 */
package com.fenrinia.familysafety.ui.install;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ZmApplication;

final class SetupErrorRunnable implements Runnable
{
	final DeviceSetup owner;
	
	SetupErrorRunnable(DeviceSetup container)
	{
		owner = container;
	}
	
	@Override
	public final void run()
	{	
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();			
		}
		// The setup's outcome is taken once: later device syncs report the same codes.
		ZmApplication.setTaskThree(null);
		ZmApplication.setTaskFour(null);
		
		// The dialog can't be cancelled; its OK button is handled by a DialogDismissListener that
		// is given this runnable.
		final AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(R.string.signin_conn_error_message);
		owner.errorDialog = dialog.create();
		
		final DialogInterface.OnClickListener okButtonListener = new DialogDismissListener(this);
		owner.errorDialog.setButton(owner.getString(android.R.string.ok), okButtonListener);
		
		owner.errorDialog.setCancelable(false);
		owner.errorDialog.show();
	}
}
