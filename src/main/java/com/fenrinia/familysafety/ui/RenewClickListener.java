/*
 * Starts the Renew screen from the main activity on click, with the intent built against the
 * application context.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.payment.Renew;

final class RenewClickListener implements View.OnClickListener 
{
    RenewClickListener (mainActivity activity)
    {
      this.activity = activity;
    }
    final mainActivity activity;
    @Override
    public final void onClick(View view)
    {
      Intent myIntent = new Intent(activity.getApplicationContext(), Renew.class);
      activity.startActivity(myIntent);
    }
}
