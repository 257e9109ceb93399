package com.fenrinia.familysafety.ui;

import android.util.Log;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.fenrinia.familysafety.base.ProjectNumber;

final class GcmRegisterClickListener implements View.OnClickListener 
{
    GcmRegisterClickListener (mainActivity activity)
    {
      this.activity = activity;
    }
    final mainActivity activity;
    @Override
    public final void onClick(View view)
    {
    	// Make sure the device has the proper dependencies.
		Log.e("registerGCM()", "registerGCM - Passou pelo register():");
		// checkDevice throws on a device without GCM, where registration is skipped; checkManifest
		// throws when the manifest is incomplete.
		try {
			GCMRegistrar.checkDevice(activity.context);
		} catch (UnsupportedOperationException e) {
			return;
		}
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(activity.context);
		final String regId = GCMRegistrar.getRegistrationId(activity.context);
		// An empty id means the device is not registered yet. The id arrives later,
		// asynchronously, through the GCM intent service.
		if (regId.equals(""))
		{
			Log.e("registerGCM()", "registerGCM - Passou pelo register():");
			GCMRegistrar.register(activity.context, ProjectNumber.getProjectNumber());				
		} else {
				// Device is already registered on GCM.
				Log.v("GCM - test",
						"registerGCM - Already registered");
	
		}
    }
}
