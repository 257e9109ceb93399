/*
 * Routes the user to a payment screen chosen by a numeric payment code. The primary and secondary
 * routes read the code from AccountSession's static getters and store it in lastPaymentCode. They
 * then map it either to an Activity intent, which carries the activation id when one is given, or
 * to a modal PaymentPopup through showPaymentDialog. A null session falls back to
 * FeaturesListActivity with gateway 1. PrimaryPaymentRunnable sends successful payments to
 * goToThanksScreen, and SecondaryPaymentRunnable sends the rest to goToSecondaryPaymentScreen.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenrinia.familysafety.base.AccountSession;

public class PaymentNavigator {
	/**
	 * Static and package-private; starts at 1 and is overwritten by each routing method and by
	 * setLastPaymentCode.
	 */
	static Integer lastPaymentCode = 1;

	public PaymentNavigator() {

	}

	/**
	 * Fallback used when no session is passed; logs an error and opens the features list with
	 * paymentGateway 1.
	 */
	private static void goToFeaturesList(Context ctx) {
		Log.e(PaymentNavigator.class.getName(), "goToDefaultIntent() Something wrong, going to FeaturesListActivity");

		Intent intent = new Intent(ctx, FeaturesListActivity.class);
		intent.putExtra("paymentGateway", 1);
		ctx.startActivity(intent);
	}

	public static void goToThanksScreen(Context ctx) {
		goToThanksScreen(ctx, null);
	}

	/**
	 * The activationId extra is added only when it is non-null.
	 */
	public static void goToThanksScreen(Context ctx, String activationId) {
		Intent intent = new Intent(ctx, ThanksScreen.class);
		if (activationId != null) {
			intent.putExtra("activationId", activationId);
		}
		
		ctx.startActivity(intent);
	}

	/**
	 * Records 53, the code the primary route maps to the option 3 dialog, then shows that dialog
	 * with no activation id and with shouldClose true.
	 */
	public static void goToPaymentDialog(final Context ctx, final Activity act, Runnable onDismissAction) {
		lastPaymentCode = 53;

		showPaymentDialog(ctx, act, 3, null, onDismissAction, true);
	}

	public static void goToPrimaryPaymentScreen(Context ctx, final Activity act, AccountSession prefs) {
		goToPrimaryPaymentScreen(ctx, act, prefs, null);
	}

	/**
	 * Codes 11 to 13 open FeaturesListActivity with paymentGateway equal to the last digit, 30
	 * opens the gateway list, 40 opens the web instructions, 51 to 53 show the popup for option 1
	 * to 3, and anything else opens FeaturesListActivity with no gateway extra; for example 12
	 * gives paymentGateway 2.
	 */
	public static void goToPrimaryPaymentScreen(Context ctx, Activity act, AccountSession prefs, String activationId) {
		Log.d(PaymentNavigator.class.getName(), "goToPrimaryPaymentScreen() starting primary Activity");

		if (prefs == null) {
			goToFeaturesList(ctx);
		} else {
			Intent intent = null;

			// The code comes from the static getMaxAlerts; the prefs argument only decides between
			// this path and the fallback.
			lastPaymentCode = AccountSession.getMaxAlerts();

			switch (lastPaymentCode) {
				case 11:
					intent = new Intent(ctx, FeaturesListActivity.class);
					intent.putExtra("paymentGateway", 1);
					break;
				case 12:
					intent = new Intent(ctx, FeaturesListActivity.class);
					intent.putExtra("paymentGateway", 2);
					break;
				case 13:
					intent = new Intent(ctx, FeaturesListActivity.class);
					intent.putExtra("paymentGateway", 3);
					break;
				case 30:
					intent = new Intent(ctx, GatewaysListActivity.class);
					break;
				case 40:
					intent = new Intent(ctx, PaymentWebInstructions.class);
					break;
				case 51:
					// The dialog cases leave intent null, so the block below starts no Activity.
					showPaymentDialog(ctx, act, 1, activationId, null, false);
					break;
				case 52:
					showPaymentDialog(ctx, act, 2, activationId, null, false);
					break;
				case 53:
					showPaymentDialog(ctx, act, 3, activationId, null, false);
					break;
				default:
					intent = new Intent(ctx, FeaturesListActivity.class);
					break;
			}

			if (intent != null) {
				if (activationId != null) {
					intent.putExtra("activationId", activationId);
				}

				Log.d(PaymentNavigator.class.getName(), "goToPrimaryPaymentScreen() and the Activity goes to... " + intent.toUri(0));

				ctx.startActivity(intent);
			}
		}
	}

	/**
	 * Back presses and taps outside the popup do not close it.
	 */
	public static void showPaymentDialog(final Context ctx, final Activity act, int paymentOption, String activationId, Runnable onDismissAction, boolean shouldClose) {
		PaymentPopup popup = new PaymentPopup(ctx, act, paymentOption, activationId, onDismissAction, shouldClose);
		popup.setCancelable(false);
		popup.setCanceledOnTouchOutside(false);

		popup.show();
	}

	public static void setLastPaymentCode(Integer paymentCode) {
		lastPaymentCode = paymentCode;
	}

	public static void goToSecondaryPaymentScreen(Context ctx, AccountSession prefs, String actId) {
		Log.d(PaymentNavigator.class.getName(), "goToSecondaryPaymentScreen() starting secondary Activity");

		if (prefs == null) {
			goToFeaturesList(ctx);
		} else {
			Intent intent = null;

			// Same routing idea as the primary route, but the code comes from getMaxContacts.
			lastPaymentCode = AccountSession.getMaxContacts();

			// 21 to 23 open FailReturnActivity with paymentGateway 1 to 3, while 24 and 53 pass
			// -1; for example 22 gives FailReturnActivity with paymentGateway 2.
			switch (lastPaymentCode) {
				case 11:
					intent = new Intent(ctx, FeaturesListActivity.class);
					intent.putExtra("paymentGateway", 1);
					break;
				case 12:
					intent = new Intent(ctx, FeaturesListActivity.class);
					intent.putExtra("paymentGateway", 2);
					break;
				case 13:
					intent = new Intent(ctx, FeaturesListActivity.class);
					intent.putExtra("paymentGateway", 3);
					break;
				case 21:
					intent = new Intent(ctx, FailReturnActivity.class);
					intent.putExtra("paymentGateway", 1);
					break;
				case 22:
					intent = new Intent(ctx, FailReturnActivity.class);
					intent.putExtra("paymentGateway", 2);
					break;
				case 23:
					intent = new Intent(ctx, FailReturnActivity.class);
					intent.putExtra("paymentGateway", 3);
					break;
				case 24:
					intent = new Intent(ctx, FailReturnActivity.class);
					intent.putExtra("paymentGateway", -1);
					break;
				case 53:
					intent = new Intent(ctx, FailReturnActivity.class);
					intent.putExtra("paymentGateway", -1);
					break;
				case 51:
				case 52:
					// Codes 51 and 52 leave the current screen in place and navigate nowhere.
					return;
				case 30:
					intent = new Intent(ctx, GatewaysListActivity.class);
					break;
				case 40:
					intent = new Intent(ctx, PaymentWebInstructions.class);
					break;
				default:
					intent = new Intent(ctx, FeaturesListActivity.class);
					break;
			}

			// Every case that does not return assigns an intent, so intent is non-null from here
			// on.
			if (actId != null) {
				intent.putExtra("activationId", actId);
			}

			Log.d(PaymentNavigator.class.getName(), "goToSecondaryPaymentScreen() and the Activity goes to... " + intent.toUri(0));

			ctx.startActivity(intent);
		}

	}

}
