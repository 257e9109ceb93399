package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

/**
 * Listener for SMS payment call.
 */
final class SmsPaymentClickListener implements View.OnClickListener {

	SmsPaymentClickListener(final SmsConversation smsConversation) {
		this.conversation = smsConversation;
	}

	final SmsConversation conversation;

	@Override
	public final void onClick(final View view) {
		// Opens the payment dialog with this conversation's context, activity and payment
		// callback.
		PaymentNavigator.goToPaymentDialog(this.conversation.context,
				this.conversation.activity, this.conversation.paymentCallback);
	}

}
