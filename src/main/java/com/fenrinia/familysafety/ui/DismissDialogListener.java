/*
 * OK button of AlertsAdapter.showMessage; it only closes the dialog and changes nothing else.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final AlertsAdapter adapter;
  
  DismissDialogListener(AlertsAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
