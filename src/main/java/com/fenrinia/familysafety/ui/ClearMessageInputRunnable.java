package com.fenrinia.familysafety.ui;

/**
 * Success path: clears and unlocks the input. Uses finishSendButton rather than prepareSendButton
 * before showing the sent state.
 */
final class ClearMessageInputRunnable
  implements Runnable
{
  final FamilyMessengerScreen screen;
  
  ClearMessageInputRunnable(FamilyMessengerScreen paramFamilyMessengerScreen)
  {
    this.screen = paramFamilyMessengerScreen;
  }
  
  @Override
  public final void run()
  {
    FamilyMessengerScreen.onMessageSent();
    FamilyMessengerScreen.messageInput.setText("");
    FamilyMessengerScreen.messageInput.setEnabled(true);
    FamilyMessengerScreen.sendButton.setEnabled(true);
    FamilyMessengerScreen.finishSendButton();
    FamilyMessengerScreen.sendButton.showSent();
  }
}
