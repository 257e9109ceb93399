/*
 * Handles a tap on the payment button. It logs an analytics event and shows a non-cancellable
 * progress dialog. It then starts an ActivationTask when a network is active, or shows a failure
 * alert at once when none is. The dialog is stored on the owner, so PaymentHandler and
 * dismissProgress can close it later.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.fenrinia.familyGlobal.R;

final class BuyClickListener implements View.OnClickListener {
   final FortumoButtonView owner;

   BuyClickListener(FortumoButtonView owner) {
      this.owner = owner;
   }

   public final void onClick(View view) {
      FlurryAgent.logEvent("upgrade_buyBtn_A_clk");
      // The dialog is built once per owner and reused on later taps.
      if(this.owner.progressDialog != null) {
         this.owner.progressDialog.show();
      } else {
         // It uses the static context shared by all FortumoButtonView instances.
         this.owner.progressDialog = new ProgressDialog(FortumoButtonView.context);
         this.owner.progressDialog.setMessage(this.owner.getResources().getString(R.string.connecting_to_fortumo));
         this.owner.progressDialog.setTitle(this.owner.getResources().getString(R.string.getting_data_from_server));
         this.owner.progressDialog.setCancelable(false);
         this.owner.progressDialog.show();
      }

      // A null NetworkInfo means there is no default network.
      ConnectivityManager connectivityManager = (ConnectivityManager)FortumoButtonView.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if(networkInfo != null) {
         // A new task is created on every tap, since an AsyncTask instance can run only once.
         this.owner.activationTask = new ActivationTask(this.owner);
         // doInBackground ignores this argument.
         this.owner.activationTask.execute(new Integer[]{Integer.valueOf(0)});
      } else {
         this.owner.dismissProgress();
         this.owner.dismissProgress();
         Log.e(this.owner.getClass().getName(), "PayPalBtnView - showFailure");
         AlertDialog.Builder builder = new AlertDialog.Builder(FortumoButtonView.context);
         builder.setTitle(FortumoButtonView.context.getString(R.string.app_name));
         builder.setMessage(FortumoButtonView.context.getString(R.string.error_paypal_post));
         builder.setCancelable(true);
         // The alert's OK button is wired to FailureDialogListener for the same owner.
         builder.setPositiveButton(R.string.ok, new FailureDialogListener(this.owner));
         builder.create().show();
      }

   }
}
