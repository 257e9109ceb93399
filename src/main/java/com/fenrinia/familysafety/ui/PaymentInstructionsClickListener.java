/*
 * Opens the PaymentWebInstructions screen on click, with an explicit intent created from the
 * application context and launched by the main activity.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.payment.PaymentWebInstructions;

final class PaymentInstructionsClickListener implements View.OnClickListener 
{
    PaymentInstructionsClickListener (mainActivity activity)
    {
      this.activity = activity;
    }
    final mainActivity activity;
    @Override
    public final void onClick(View view)
    {
      Intent myIntent = new Intent(activity.getApplicationContext(), PaymentWebInstructions.class);
      activity.startActivity(myIntent);
    }
}
