/*
 * Runnable meant for a fresh thread: it calls update on the AlertApiClient obtained from
 * AlertsAncestor's static context, which is read at run time, not at construction.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;

final class GeofenceAlertsSyncRunnable implements Runnable 
{
    GeofenceAlertsSyncRunnable (AddGeofenceAlert alert) {this.alert = alert;}
    final AddGeofenceAlert alert;
    @Override
    public final void run()
{
	// Gives this thread a Looper before the update runs; a second prepare on the same thread
	// throws.
	Looper.prepare();
	AlertApiClient.getInstance(AlertsAncestor.context).update();
}}
