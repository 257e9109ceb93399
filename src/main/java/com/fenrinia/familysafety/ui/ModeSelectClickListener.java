/*
 * One listener shared by the purchase buttons: it compares the clicked view by identity and runs
 * the billing test with code 1, 2 or 3 for buy6mButton, buy3mButton or buy1mButton; any other view
 * does nothing.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class ModeSelectClickListener implements View.OnClickListener 
{
    ModeSelectClickListener (mainActivity activity)
    {
      this.activity = activity;
    }
    final mainActivity activity;
	@Override
    public final void onClick(View view)
    {
      if (view == activity.buy6mButton)
        { mainActivity.runBillingTest(activity, 1); }
      if (view == activity.buy3mButton)
        { mainActivity.runBillingTest(activity, 2); }
      if (view == activity.buy1mButton)
        { mainActivity.runBillingTest(activity, 3); }
    }
}
