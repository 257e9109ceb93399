/*
 * Next-button handler for DeviceSetup: it saves the form on a worker thread and covers the screen
 * with a progress dialog.
 */
package com.fenrinia.familysafety.ui.install;

import android.app.ProgressDialog;
import android.view.View;

import com.fenrinia.familyGlobal.R;

final class NextClickListener implements View.OnClickListener
{
	final DeviceSetup owner;
	
	NextClickListener(DeviceSetup container)
	{
		owner = container;
	}
	
	@Override
    public final void onClick(View v)
    {
		final SaveSetupTask saveTask = new SaveSetupTask(this);
		final Thread saveThread = new Thread(saveTask);
		saveThread.start();
		
		owner.progressDialog = new ProgressDialog(owner.context);
		owner.progressDialog.setMessage(owner.getString(R.string.getting_data_from_server));
		owner.progressDialog.setTitle(owner.getString(R.string.app_name));
		// The dialog can't be cancelled, so the user waits until SetupSuccessRunnable or
		// SetupErrorRunnable dismisses it.
		owner.progressDialog.setCancelable(false);
		owner.progressDialog.setCanceledOnTouchOutside(false);
		owner.progressDialog.show();
		
    }
}
