package com.fenrinia.familysafety.ui;

final class MessengerNoOpRunnable
  implements Runnable
{
  final FamilyMessengerScreen screen;
  
  MessengerNoOpRunnable(FamilyMessengerScreen paramFamilyMessengerScreen)
  {
    this.screen = paramFamilyMessengerScreen;
  }
  
  /**
   * Does nothing. The screen reference is stored but never read.
   */
  @Override
  public final void run()
  {
  }
}
