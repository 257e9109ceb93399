/*
 * Runnable that makes ProximityAlertsScreen reload its alerts through a static call each time it
 * runs.
 */
package com.fenrinia.familysafety.ui;

final class ShowProximityAlertsRunnable implements Runnable 
{
    ShowProximityAlertsRunnable (AddProximityAlert alert)
    {
      this.alert = alert;
    }
    final AddProximityAlert alert;
    @Override
    public final void run()
{
	ProximityAlertsScreen.refreshAlerts();
}}
