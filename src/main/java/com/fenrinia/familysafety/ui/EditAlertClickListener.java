package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.brarinix.fenrinia.api.storage.Alert;

final class EditAlertClickListener
  implements View.OnClickListener
{
  final AlertsAdapter adapter;
  final Alert alert;
  
  EditAlertClickListener(AlertsAdapter paramAlertsAdapter, Alert paramAlert)
  {
    this.adapter = paramAlertsAdapter;
    this.alert = paramAlert;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Opens the editor with updateTime under "id" and alertId under "alertId". This is the same
    // pair the options dialog receives.
    Intent localIntent = new Intent(this.adapter.context, AddGeofenceAlert.class);
    localIntent.putExtra("id", this.alert.getId());
    localIntent.putExtra("alertId", this.alert.getAlertId());
    this.adapter.context.startActivity(localIntent);
  }
}
