package com.fenrinia.familysafety.ui.payment.gwviews;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.k;
import com.fenrinia.familyGlobal.R;

import java.math.BigDecimal;

/**
 * Handles all UI triggered by the PayPal threads
 */
final class PayPalHandler extends Handler {
	final PayPalButtonView owner;

	/**
	 * UI thread handler for the view, this retrieves messages from the worker
	 * threads and handles the processing of the results.
	 */
	PayPalHandler(final PayPalButtonView paypal) {
		owner = paypal;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(final Message msg) {
		String s;

		/* display a message to the user, what we are doing */
		switch (msg.what) {
			// Adds the real button only once and hides the animated placeholder. Variant 1 with
			// right gravity goes with a visible title, and variant 2 otherwise, matching the
			// placeholder sizes in setupView.
			case PayPalButtonView.INITSUCCESS:
				/* we are ready, add the real button to the view */
				if (owner.payButton == null) {
					final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					int gravity = Gravity.CENTER;
					owner.container.setVisibility(View.GONE);
					final RelativeLayout placeHolder = (RelativeLayout) owner.lineView.findViewById(R.id.rlPaymentButtonPlace);
					if (owner.showTitle && !TextUtils.isEmpty(owner.titleText)) {
						owner.payButton = owner.paypalService.a(PayPalButtonView.appContext, 1);
						gravity = Gravity.RIGHT;
					} else {
						owner.payButton = owner.paypalService.a(PayPalButtonView.appContext, 2);
					}
					
					layoutParam.gravity = gravity;
					placeHolder.setGravity(gravity);
					placeHolder.setLayoutParams(layoutParam);
					// Clicks reach the owner's onClick, which starts preapproval again.
					owner.payButton.setOnClickListener(owner);

					final LinearLayout.LayoutParams layoutParamBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParamBtn.gravity = gravity;
					placeHolder.addView(owner.payButton, layoutParamBtn);
				}
				break;

			// hide rather than dismiss keeps the dialog so startPreapproval can show it again.
			case PayPalButtonView.SUCCESS:
				if (owner.progressDialog != null) {
					owner.progressDialog.hide();
				}
				owner.setupView();
				final k payment = new k();
				
				final Configuration config = PayPalButtonView.appContext.getResources().getConfiguration();
				
				// getCountry gives the region code, for example "BR" for pt_BR. The check ignores
				// case and does not depend on the language.
				final String lang = config.locale.getCountry();
				
				if (lang != null && lang.equalsIgnoreCase("br")){
				// if the country is Brazil put money in brazilian currency
					payment.a("BRL");
					// BigDecimal(double) takes the double's exact binary value, not its decimal
					// text.
					payment.a(new BigDecimal(10.25));
				}else{
					payment.a("USD");
					payment.a(new BigDecimal(4.199999809265137));
				}
				
				/*
				 * Use the PayPal service to create the checkout intent for
				 * this payment
				 */
				payment.f("Subscription PayPal flow");
				payment.b("Example Merchant");
				// Passes the key from the preapproval step to the shared instance before the
				// checkout intent is built.
				PayPal.getInstance().setPreapprovalKey(PayPalButtonView.preapprovalKey);
				final Intent intent = PayPal.getInstance().a(payment, PayPalButtonView.appContext, owner.observer);
				intent.setSourceBounds(new Rect(0, 0, 0, 0));
				if (owner.activity != null) {
					// The result arrives in the activity's onActivityResult with request code 1.
					// With no activity, nothing starts.
					owner.activity.startActivityForResult(intent, 1);
				}
				break;

			case PayPalButtonView.FAILURE:
				/* message to the user */
				s = owner.getResources().getString(R.string.error_paypal_post);
				owner.showFailure(s);
				break;

			default:
				break;
		}
	}

}
