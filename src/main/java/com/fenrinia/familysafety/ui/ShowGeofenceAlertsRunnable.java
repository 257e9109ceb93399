/*
 * Runnable that makes GeofenceAlertsScreen reload its alerts through a static call each time it
 * runs.
 */
package com.fenrinia.familysafety.ui;

final class ShowGeofenceAlertsRunnable implements Runnable 
{
    ShowGeofenceAlertsRunnable (AddGeofenceAlert alert)
    {
      this.alert = alert;
    }
    final AddGeofenceAlert alert;
    @Override
    public final void run()
{
	GeofenceAlertsScreen.refreshAlerts();
}}
