package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.storage.Alert;

final class AlertLongClickListener
  implements View.OnLongClickListener
{
  final AlertsAdapter adapter;
  final Alert alert;
  
  AlertLongClickListener(AlertsAdapter paramAlertsAdapter, Alert paramAlert)
  {
    this.adapter = paramAlertsAdapter;
    this.alert = paramAlert;
  }
  
  @Override
  public final boolean onLongClick(View paramView)
  {
    AlertsAdapter.showAlertOptions(this.adapter, this.alert.getId(), this.alert.getAlertId());
    return true;
  }
}
