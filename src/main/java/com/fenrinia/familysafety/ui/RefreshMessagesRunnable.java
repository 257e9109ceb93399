package com.fenrinia.familysafety.ui;

/**
 * Wraps FamilyMessengerScreen.loadMessages so it can be posted as a Runnable.
 */
final class RefreshMessagesRunnable
  implements Runnable
{
  final FamilyMessengerScreen screen;
  
  RefreshMessagesRunnable(FamilyMessengerScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void run()
  {
    FamilyMessengerScreen.loadMessages();
  }
}
