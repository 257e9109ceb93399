/*
 * Payment dialog built on BasePaymentDialog. The constructor passes the option and callbacks up
 * and sets the activation id on the inherited options view. onCreate lays out the popup and wires
 * a single PopupCloser to the close button and, when closeOnFinish is set, to both payment-result
 * hooks.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenrinia.familyGlobal.R;

/**
 * Dialog with one way to pay (option 1 card, 2 store, 3 phone) and a close button. When
 * shouldClose is set it also closes once the payment succeeds or fails.
 */
public class PaymentPopup extends BasePaymentDialog {

	public PaymentPopup(Context context, Activity activity, int option, String activationId, Runnable onDismiss, boolean shouldClose) {
		super(context, activity, option, null, onDismiss, shouldClose);
		// optionsView comes from the base constructor, so it can only be set after super.
		optionsView.activationId = activationId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_popup);

		PopupCloser closer = new PopupCloser(this);
		if (closeOnFinish) {
			optionsView.setOnPrimaryClick(closer);
			optionsView.setOnSecondaryClick(closer);
		}
		// The options are built only after any close hooks are attached.
		optionsView.buildPaymentOptions();
		((LinearLayout) findViewById(R.id.llPopupOptions)).addView(optionsView);
		// The close button dismisses the popup whatever shouldClose was.
		findViewById(R.id.btnClosePopup).setOnClickListener(closer);
	}
}
