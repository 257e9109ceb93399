/*
 * The features screen with the gateways title; setScreenTitle also hides the features list, so
 * only the price and the payment ways remain.
 */
package com.fenrinia.familysafety.ui.payment;

import android.os.Bundle;

import com.fenrinia.familyGlobal.R;

/**
 * Every way to pay, without the features list. Extra: activationId (optional).
 */
public class GatewaysListActivity extends FeaturesListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenTitle(R.string.payment_gateways_title);
	}
}
