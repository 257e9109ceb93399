package com.fenrinia.familysafety.ui;

final class NoOpRunnable2
  implements Runnable
{
  final FamilyMessengerScreen screen;
  
  NoOpRunnable2(FamilyMessengerScreen paramFamilyMessengerScreen)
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
