/*
 * Retry button of the send-failure dialog: hides the keyboard, queues the pending message again,
 * sends it through the screen, then puts the sync button back into its syncing state.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class RetrySendClickListener
  implements DialogInterface.OnClickListener
{
  final SendFailedDialogListener listener;
  
  RetrySendClickListener(SendFailedDialogListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    FamilyMessengerScreen.hideKeyboard();
    FamilyMessengerScreen.queueOutgoingMessage();
    this.listener.screen.sendMessage();
    FamilyMessengerScreen.showSyncProgress();
    FamilyMessengerScreen.syncButton.startSync();
  }
}
