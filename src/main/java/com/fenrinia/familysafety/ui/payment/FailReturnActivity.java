/*
 * The features screen with the failure title; setScreenTitle has to run after super.onCreate,
 * because it looks up views in the layout set there.
 */
package com.fenrinia.familysafety.ui.payment;

import android.os.Bundle;

import com.fenrinia.familyGlobal.R;

/**
 * Shown after a payment failed: says so and offers the ways to pay again. Extras: paymentGateway
 * (1 card, 2 store, 3 phone, -1 all) and activationId (optional).
 */
public class FailReturnActivity extends FeaturesListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenTitle(R.string.payment_failed_title);
	}
}
