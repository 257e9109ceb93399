/*
 * Send button of the family messenger: ignores empty input; otherwise it locks the input and sync
 * button, starts the sync indicator, hides the keyboard, queues the message and sends it.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.flurry.android.FlurryAgent;

final class SendMessageClickListener
  implements View.OnClickListener
{
  final FamilyMessengerScreen screen;
  
  SendMessageClickListener(FamilyMessengerScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onClick(View view)
  {
    FlurryAgent.logEvent("messenger_sendMsgBtn_A_clk");
    // Only the exact empty string is skipped; text made only of spaces is still sent.
    if (!FamilyMessengerScreen.messageInput.getText().toString().equalsIgnoreCase(""))
    {
      FamilyMessengerScreen.messageInput.setEnabled(false);
      FamilyMessengerScreen.syncButton.setEnabled(false);
      FamilyMessengerScreen.showSyncProgress();
      FamilyMessengerScreen.syncButton.startSync();
      FamilyMessengerScreen.hideKeyboard();
      FamilyMessengerScreen.queueOutgoingMessage();
      this.screen.sendMessage();
    }
  }
}
