/*
 * Success path of the device setup: it closes the progress dialog, clears both result handlers and
 * opens the next screen.
 */
package com.fenrinia.familysafety.ui.install;

import android.content.Intent;

import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.FamilyMessengerScreen;
import com.fenrinia.familysafety.ui.Main;

final class SetupSuccessRunnable implements Runnable
{
	final DeviceSetup owner;
	
	SetupSuccessRunnable(DeviceSetup container)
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

		// By default AlertsSetup opens on top of DeviceSetup, which stays open. With setupAlerts
		// false, the target is Main when localization is enabled, otherwise FamilyMessengerScreen.
		// That screen starts in a cleared task while DeviceSetup finishes.
		Intent i = new Intent(owner.getApplication(), AlertsSetup.class);
		
		new AccountSession(owner.context);
		if (AccountSession.isLocalizationEnabled()) {
            owner.deviceType = owner.TYPE_MAIN;
        } else {
            owner.deviceType = owner.TYPE_MESSENGER;
        }        
        
		if (!owner.setupAlerts) {
	        if (owner.deviceType == owner.TYPE_MAIN) i = new Intent(owner.getApplication(), Main.class);
	        if (owner.deviceType == owner.TYPE_MESSENGER) i = new Intent(owner.getApplication(), FamilyMessengerScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.finish();
		}
		
		owner.startActivity(i);
	}
}
