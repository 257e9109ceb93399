/*
 * The features screen relabelled with the renew title; setScreenTitle also hides the features
 * list.
 */
package com.fenrinia.familysafety.ui.payment;

import android.os.Bundle;

import com.fenrinia.familyGlobal.R;

/**
 * Renews the premium subscription: its price and every way to pay for it.
 */
public class Renew extends FeaturesListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenTitle(R.string.payment_renew_title);
	}
}
