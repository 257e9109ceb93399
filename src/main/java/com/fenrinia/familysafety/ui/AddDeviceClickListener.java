/*
 * Handles the add-device click. Free accounts go to the payment screen; any other account opens
 * AddDevice. Both paths use the static FamilyMessengerScreen.activity.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

final class AddDeviceClickListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    // The session is only handed to the payment navigator; the free-account check is a static call
    // that is not given it.
    AccountSession localAccountSession = new AccountSession(FamilyMessengerScreen.activity);
    if (AccountSession.isFreeAccount())
    {
      PaymentNavigator.goToPrimaryPaymentScreen(FamilyMessengerScreen.activity, FamilyMessengerScreen.activity, localAccountSession);
      return;
    }
    Intent intent = new Intent(FamilyMessengerScreen.activity.getApplicationContext(), AddDevice.class);
    FamilyMessengerScreen.activity.startActivity(intent);
  }
}
