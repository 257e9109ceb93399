/*
 * Runs postPendingOrder with the key "fortumo" off the UI thread, then sends the owner's handler
 * message 1 if the order was stored or 0 if it was not.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.os.AsyncTask;

final class ActivationTask extends AsyncTask {
   final FortumoButtonView owner;

   ActivationTask(FortumoButtonView owner) {
      this.owner = owner;
   }

   protected final Object doInBackground(Object[] params) {
      return !this.owner.postPendingOrder("fortumo")?Integer.valueOf(0):Integer.valueOf(1);
   }

   protected final void onPostExecute(Object result) {
      Integer status = (Integer)result;
      super.onPostExecute(status);
      // PaymentHandler reads this status as message.what.
      this.owner.handler.sendEmptyMessage(status.intValue());
   }

   protected final void onPreExecute() {
      super.onPreExecute();
   }
}
