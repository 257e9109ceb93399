package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final AlertsAdapter adapter;
  
  DismissDialogListener(AlertsAdapter paramAlertsAdapter)
  {
    this.adapter = paramAlertsAdapter;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Closes the message dialog. The adapter reference is stored but never read.
    paramDialogInterface.dismiss();
  }
}
