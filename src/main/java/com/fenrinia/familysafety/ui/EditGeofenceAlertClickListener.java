/*
 * Row click listener for the geofence alert list: it builds an explicit intent for
 * AddGeofenceAlert from the adapter's context and the bound alert, then starts it. The alert is
 * captured when the listener is built, so a row bound to another alert needs a new listener.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.brarinix.fenrinia.api.storage.Alert;

final class EditGeofenceAlertClickListener
  implements View.OnClickListener
{
  final AlertsAdapter adapter;
  final Alert alert;
  
  EditGeofenceAlertClickListener(AlertsAdapter adapter, Alert alert)
  {
    this.adapter = adapter;
    this.alert = alert;
  }
  
  @Override
  public final void onClick(View v)
  {
    // Opens the editor with the row id under "id" and alertId under "alertId". This is the same
    // pair the options dialog receives.
    Intent intent = new Intent(this.adapter.context, AddGeofenceAlert.class);
    intent.putExtra("id", this.alert.getId());
    intent.putExtra("alertId", this.alert.getAlertId());
    this.adapter.context.startActivity(intent);
  }
}
