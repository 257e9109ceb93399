package com.fenrinia.familysafety.ui;

/**
 * Wraps FamilyMessengerScreen.loadMessages so it can be posted as a Runnable.
 */
final class RefreshMessagesRunnable
  implements Runnable
{
  final FamilyMessengerScreen screen;
  
  RefreshMessagesRunnable(FamilyMessengerScreen paramFamilyMessengerScreen)
  {
    this.screen = paramFamilyMessengerScreen;
  }
  
  @Override
  public final void run()
  {
    FamilyMessengerScreen.loadMessages();
  }
}
