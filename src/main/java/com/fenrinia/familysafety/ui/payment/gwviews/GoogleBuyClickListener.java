/*
 * Starts a subscription purchase for the owner's sku when its buy button is tapped, sending a JSON
 * payload with the current time and the owner's activation id.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.util.Log;
import android.view.View;

import com.flurry.android.FlurryAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

final class GoogleBuyClickListener implements View.OnClickListener {
   final GoogleBuyView owner;

   GoogleBuyClickListener(GoogleBuyView owner) {
      this.owner = owner;
   }

   public final void onClick(View view) {
      FlurryAgent.logEvent("upgrade_buyBtn_A_clk");
      // This fallback payload holds only the time and is used if building the JSON object throws.
      String payload = "{\"t\":" + String.valueOf(Calendar.getInstance().getTimeInMillis()) + "}";
      JSONObject payloadJson = new JSONObject();

      try {
         payloadJson.put("t", Calendar.getInstance().getTimeInMillis());
         // A null activationId leaves "actId" out, since JSONObject.put with a null value removes
         // the key.
         payloadJson.put("actId", this.owner.activationId);
         payload = payloadJson.toString();
      } catch (JSONException e) {
         Log.e(this.owner.getClass().getName(), "doBuy() ERROR: could not build json object: " + e.getMessage());
      }

      Log.d(this.owner.getClass().getName(), "doBuy() sku: " + this.owner.sku);
      // When requestPurchase returns false, the owner's activity, if any, shows dialog 1; a true
      // result only logs.
      if(!this.owner.billingService.requestPurchase(this.owner.sku, "subs", payload)) {
         if(this.owner.activity != null) {
            Log.d(this.owner.getClass().getName(), "doBuy() sku - mActivity <> null ");
            this.owner.activity.showDialog(1);
         } else {
            Log.d(this.owner.getClass().getName(), "doBuy() sku - mActivity = null ");
         }

      } else {
         Log.d(this.owner.getClass().getName(), "doBuy() sku mBillingService = false");
      }
   }
}
