/*
 * Stand-in for the PayPal Mobile Payments Library's checkout button: a plain button with the word
 * PayPal, narrow (1) or wide (2).
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {

	CheckoutButton(Context context, int style) {
		super(context);
		setText("PayPal");
		setMinimumWidth((int) ((style == 1 ? 194 : 278) * context.getResources().getDisplayMetrics().density));
	}
}
