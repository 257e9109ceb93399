/*
 * Add-device button on Main: logs an analytics event, then either opens the payment screen, when
 * the account has a device limit that is already reached, or opens AddDevice.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

final class MainAddDeviceClickListener
  implements View.OnClickListener
{
  final Main main;
  
  MainAddDeviceClickListener(Main main)
  {
    this.main = main;
  }
  
  @Override
  public final void onClick(View view)
  {
    FlurryAgent.logEvent("localization_addDevBtn_A_clk");
    int i = Main.deviceRepository.getAll().size();
    // The limit is parsed from settings on each click; e.g. with accountMaxDevices 3 and 3 stored
    // devices, a limited account is sent to payment.
    int j = Integer.valueOf(Main.settings.get("accountMaxDevices")).intValue();
    if ((AccountSession.hasDeviceLimit()) && (i >= j))
    {
      PaymentNavigator.goToPrimaryPaymentScreen(this.main.activity, this.main, this.main.subscription);
      return;
    }
    Intent intent = new Intent(this.main.activity, AddDevice.class);
    this.main.startActivity(intent);
  }
}
