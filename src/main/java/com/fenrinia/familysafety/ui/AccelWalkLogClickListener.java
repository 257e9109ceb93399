/*
 * Stores the accel-walk log name under the "locationDebugFile" registration key, then starts an
 * asynchronous location request through a new LocationAcquirer built on the activity's context.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.dataAcquirer.LocationAcquirer;

final class AccelWalkLogClickListener implements View.OnClickListener 
{
    AccelWalkLogClickListener (mainActivity activity)
    {
      this.activity = activity;
    }
    final mainActivity activity;
    @Override
    public final void onClick(View view)
    {
    	activity.registrationInfo.setValue("locationDebugFile", "zmAccelWalk.log");
    	new LocationAcquirer(activity.context).getLocationNowAsync();
    }
}
