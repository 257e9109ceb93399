/*
 * Runnable with an empty body, usable where a Runnable is required but no work should happen.
 */
package com.fenrinia.familysafety.ui;

final class MessengerNoOpRunnable
  implements Runnable
{
  final FamilyMessengerScreen screen;
  
  MessengerNoOpRunnable(FamilyMessengerScreen screen)
  {
    this.screen = screen;
  }
  
  /**
   * Does nothing. The screen reference is stored but never read.
   */
  @Override
  public final void run()
  {
  }
}
