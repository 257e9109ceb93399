/*
 * Points the location debug file at the shake log, shows a long toast, then starts an asynchronous
 * location request.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.Toast;

import com.brarinix.fenrinia.api.dataAcquirer.LocationAcquirer;

final class DataDebugClickListener implements View.OnClickListener
 {
     DataDebugClickListener (mainActivity activity)
     {
       this.activity = activity;
     }
     final mainActivity activity;
     @Override
     public final void onClick(View v)
{
	activity.registrationInfo.setValue("locationDebugFile", "zmAccelShake.log");
	// The acquirer is created before the toast but started after it, so the toast is queued before
	// the request begins.
	LocationAcquirer lAcq = new LocationAcquirer(activity.context);
	Toast.makeText(activity.context, "testes e mais testes", Toast.LENGTH_LONG).show();
	lAcq.getLocationNowAsync();
 }}
