/*
 * On click, logs telephony details under the "devtrace" tag: the line number, SIM serial, network
 * operator code and name, and subscriber id, each wrapped in quotes.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

final class PhoneInfoClickListener implements View.OnClickListener 
{
    PhoneInfoClickListener (mainActivity activity)
    {
      this.activity = activity;
    }
    final mainActivity activity;
    @Override
    public final void onClick(View view)
    {
      TelephonyManager telMgr = (TelephonyManager)activity.context.getSystemService(Context.TELEPHONY_SERVICE);
      // The quotes make an empty value show up as '' in the log, and a null return prints as the
      // word null.
      Log.d("devtrace", " Phone Number = '" + telMgr.getLine1Number() + "'");
      Log.d("devtrace", " simSerial = '" + telMgr.getSimSerialNumber() + "'");
      Log.d("devtrace", " getNetworkOperator = '" + telMgr.getNetworkOperator() + "'");
      Log.d("devtrace", " getNetworkOperatorName = '" + telMgr.getNetworkOperatorName() + "'");
      Log.d("devtrace", " getSubscriberId = '" + telMgr.getSubscriberId() + "'");
    }
}
