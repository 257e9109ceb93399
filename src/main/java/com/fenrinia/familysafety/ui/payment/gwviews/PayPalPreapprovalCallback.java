/*
 * Receives the outcome of the preapproval request sent by PayPalPreapprovalTask. On a result it
 * first records a pending account through postActivation, then stores the result as the shared
 * preapproval key and sends one message code to UiMessenger. On an error it logs the response and
 * sends a different code.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.util.Log;

import com.fenrinia.familysafety.paypal.PaypalResponseHandler;
import com.fenrinia.familysafety.paypal.UiMessenger;

final class PayPalPreapprovalCallback extends PaypalResponseHandler {

	final PayPalButtonView owner;
	
	PayPalPreapprovalCallback(final PayPalButtonView activity){
		owner = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenrinia.familysafety.paypal.PaypalResponseHandler#onError()
	 */
	@Override
	public final void onError() {
		super.onError();
		Log.e(this.getClass().getName(), "Error received: " + this.paypalResponse);
		UiMessenger.sendMessage(50001);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenrinia.familysafety.paypal.PaypalResponseHandler#onResult(java.lang.String)
	 */
	@Override
	public final void onResult(final String result) {
		super.onResult(result);
		
		owner.postActivation(result);
		PayPalButtonView.preapprovalKey = result;
				
		Log.d(this.getClass().getName(), "Successfully received PayPal Pre Approved Key");
		UiMessenger.sendMessage(50000);
	}

}
