/*
 * Failure path after a send: unlocks the message input and sync button, keeps the typed text, and
 * switches the sync button to its problem state.
 */
package com.fenrinia.familysafety.ui;

final class EnableSendRunnable
  implements Runnable
{
  final FamilyMessengerScreen screen;
  
  EnableSendRunnable(FamilyMessengerScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void run()
  {
    FamilyMessengerScreen.messageInput.setEnabled(true);
    FamilyMessengerScreen.syncButton.setEnabled(true);
    FamilyMessengerScreen.showSyncProgress();
    FamilyMessengerScreen.syncButton.showSyncProblem();
  }
}
