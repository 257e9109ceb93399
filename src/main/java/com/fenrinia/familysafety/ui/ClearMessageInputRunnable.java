package com.fenrinia.familysafety.ui;

/**
 * Success path: clears and unlocks the input. Uses showSendButton rather than showSyncProgress
 * before showing the sent state.
 */
final class ClearMessageInputRunnable
  implements Runnable
{
  final FamilyMessengerScreen screen;
  
  ClearMessageInputRunnable(FamilyMessengerScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void run()
  {
    FamilyMessengerScreen.clearPendingMessage();
    FamilyMessengerScreen.messageInput.setText("");
    FamilyMessengerScreen.messageInput.setEnabled(true);
    FamilyMessengerScreen.syncButton.setEnabled(true);
    FamilyMessengerScreen.showSendButton();
    FamilyMessengerScreen.syncButton.showSyncReady();
  }
}
