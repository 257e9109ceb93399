/*
 * Stand-in for Fortumo's payment screen (the SDK's PaymentActivity), which charges the phone bill
 * by SMS and then broadcasts the payment's status to the app. No payment by phone can be made
 * here: the screen at once reports a failed payment (billing_status 3) and closes. Nothing here
 * marks an account paid; only a test's own call to sendStatus can report another status.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FortumoPaymentActivity extends Activity {
	public static final String ACTION_PAYMENT_STATUS = "mp.info.PAYMENT_STATUS_CHANGED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent's payment request is never read, whereas Fortumo's own screen shows the
		// charge and waits for the user before any status is sent.
		sendStatus(this, 3, null, null);
		finish();
	}

	/**
	 * Broadcasts a payment's status (2 billed, 3 failed) to the app, as Fortumo's SDK does.
	 */
	public static void sendStatus(Context context, int billingStatus, String productName, String paymentCode) {
		Intent status = new Intent(ACTION_PAYMENT_STATUS);
		status.setPackage(context.getPackageName());
		status.putExtra("billing_status", billingStatus);
		status.putExtra("product_name", productName);
		status.putExtra("payment_code", paymentCode);
		context.sendBroadcast(status);
	}
}
