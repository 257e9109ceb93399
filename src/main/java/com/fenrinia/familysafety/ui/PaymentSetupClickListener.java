/*
 * On click, creates an AccountSession for the activity's context without keeping a reference to
 * it, then sends that same context to the payment thanks screen through PaymentNavigator.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.view.View;

import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

final class PaymentSetupClickListener implements View.OnClickListener
 {
     PaymentSetupClickListener (mainActivity activity)
     {
       this.activity = activity;
     }

     final mainActivity activity;

     @Override
     public final void onClick(View v)
{
	  Context context = activity.context;
	  new AccountSession(activity.context);
       PaymentNavigator.goToThanksScreen(context);
     }}
