/*
 * Cancel button of the send-failure dialog; it only dismisses the dialog and changes nothing else.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class CancelSendClickListener
  implements DialogInterface.OnClickListener
{
  final SendFailedDialogListener listener;
  
  CancelSendClickListener(SendFailedDialogListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
