/*
 * Handles the status message from ActivationTask on the UI thread: 0 shows an error alert, and 1
 * opens FortumoPaymentActivity.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.payment.FortumoPaymentActivity;

final class PaymentHandler extends Handler {
   final FortumoButtonView owner;

   PaymentHandler(FortumoButtonView owner) {
      this.owner = owner;
   }

   // 0: posting the order failed, 1: posting succeeded
   public final void handleMessage(Message message) {
      // The progress dialog is closed first for every message, including unknown ones.
      this.owner.dismissProgress();
      switch(message.what) {
      case 0:
         this.owner.dismissProgress();
         Log.e(this.owner.getClass().getName(), "PayPalBtnView - showFailure");
         // The alert is built on the static context of the most recently constructed
         // FortumoButtonView.
         AlertDialog.Builder builder = new AlertDialog.Builder(FortumoButtonView.context);
         builder.setTitle(FortumoButtonView.context.getString(R.string.app_name));
         builder.setMessage(this.owner.getResources().getString(R.string.error_fortumo_post));
         builder.setCancelable(true);
         // The OK button leads to FailureDialogListener for this owner.
         builder.setPositiveButton(R.string.ok, new FailureDialogListener(this.owner));
         builder.create().show();
         return;
      case 1:
         this.owner.dismissProgress();
         Log.d(this.owner.getClass().getName(), "doBuy() sku: " + this.owner.sku);
         Context ctx = FortumoButtonView.context;
         // Starts the payment screen from the shared static context, with no extras on the intent.
         Intent intent = new Intent(ctx, FortumoPaymentActivity.class);
         ctx.startActivity(intent);
         return;
      // Other values are ignored after the dialog is dismissed.
      default:
      }
   }
}
