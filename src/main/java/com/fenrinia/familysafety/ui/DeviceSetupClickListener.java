/*
 * Opens the DeviceSetup screen on click, using an explicit intent built against the application
 * context and started by the main activity.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.install.DeviceSetup;

final class DeviceSetupClickListener implements View.OnClickListener 
{
    DeviceSetupClickListener (mainActivity activity)
    {
      this.activity = activity;
    }
    final mainActivity activity;
    @Override
    public final void onClick(View view)
    {
      Intent myIntent = new Intent(activity.getApplicationContext(), DeviceSetup.class);
      activity.startActivity(myIntent);
    }
}
