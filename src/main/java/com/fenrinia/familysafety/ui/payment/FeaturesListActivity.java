/*
 * Activity that builds the payment screen: it sets the layout, shows the price of the subscription
 * product, and adds a PaymentOptionsView configured from the intent extras. Subclasses call
 * setScreenTitle after super.onCreate to relabel the screen. The options view's card view follows
 * the activity lifecycle: resumed in onStart, paused in onStop, stopped in onDestroy.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;

/**
 * What the premium account offers, its price in the phone's country and the ways to pay for it.
 * Extras: paymentGateway (1 card, 2 store, 3 phone; absent = all) and activationId (optional).
 */
public class FeaturesListActivity extends Activity {
	protected PaymentOptionsView optionsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_screen);

		// The session instance is created before the static product id lookup and is later passed
		// to the options view.
		AccountSession session = new AccountSession(this);
		String productId = AccountSession.getSubscriptionProductId();
		PaymentPricing pricing = new PaymentPricing(this);
		TextView price = (TextView) findViewById(R.id.tvPaymentPrice);
		// The string resource takes the currency symbol and the price, in that order, as its
		// format arguments.
		price.setText(getString(R.string.payment_price, pricing.getCurrencySymbol(productId), pricing.getPrice(productId)));

		optionsView = new PaymentOptionsView(this, this, new Handler(), session, (byte) 0);
		// Null when the extra is absent.
		optionsView.activationId = getIntent().getStringExtra("activationId");
		// A missing extra gives -1, the value that stands for all gateways.
		optionsView.setItemToShow(getIntent().getIntExtra("paymentGateway", -1));
		// Building comes last, after both the activation id and the gateway filter are in place.
		optionsView.buildPaymentOptions();
		((LinearLayout) findViewById(R.id.llPaymentOptions)).addView(optionsView);
	}

	/**
	 * Replaces the screen's title and hides the features list.
	 */
	protected final void setScreenTitle(int title) {
		((TextView) findViewById(R.id.tvPaymentScreenTitle)).setText(title);
		// With the features list hidden, only the title, price and payment options remain.
		findViewById(R.id.tvPaymentFeatures).setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// optionsView is assigned in onCreate, which always runs before onStart, so it is non-null
		// here.
		optionsView.resumeCardView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		optionsView.pauseCardView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		optionsView.stopCardView();
	}

	/**
	 * Dialog 1: the store's billing is not supported on this phone.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 is handled here; every other id falls through to the default.
		if (id == 1) {
			// The OK button has a null listener, so pressing it just closes the dialog.
			return new AlertDialog.Builder(this).setTitle(R.string.billing_not_supported_title).setMessage(R.string.billing_not_supported_msg)
					.setPositiveButton(R.string.ok, null).create();
		}
		return super.onCreateDialog(id);
	}
}
