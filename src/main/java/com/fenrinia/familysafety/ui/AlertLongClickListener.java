/*
 * Long-pressing an alert row opens its edit and remove popup through
 * AlertsAdapter.showAlertOptions, passing both the alert's id and its alertId.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.storage.Alert;

final class AlertLongClickListener
  implements View.OnLongClickListener
{
  final AlertsAdapter adapter;
  final Alert alert;
  
  AlertLongClickListener(AlertsAdapter adapter, Alert alert)
  {
    this.adapter = adapter;
    this.alert = alert;
  }
  
  @Override
  public final boolean onLongClick(View view)
  {
    AlertsAdapter.showAlertOptions(this.adapter, this.alert.getId(), this.alert.getAlertId());
    // Returning true consumes the long press, so no ordinary click follows it.
    return true;
  }
}
