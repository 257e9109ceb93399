/*
 * Runs the preapproval check off the UI thread and reports SUCCESS or FAILURE to the view's
 * uiHandler. When the current preapproval key has no activation id, it sends a preapproval request
 * handled by PayPalPreapprovalCallback and then checks again. It also requires the PayPal library
 * to be initialized, and every failing path clears the shared key.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.os.AsyncTask;
import android.util.Log;

import com.paypal.android.MEP.PayPal;
import com.fenrinia.familysafety.paypal.PaypalRequest;
import com.fenrinia.familysafety.paypal.PaypalRequestFactory;

final class PayPalPreapprovalTask extends AsyncTask {

	final PayPalButtonView owner;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(final Object[] params) {
		return requestPreapproval();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute(result);
		// onPostExecute runs on the UI thread; the Integer returned by requestPreapproval is
		// unboxed into the SUCCESS or FAILURE message code.
		owner.uiHandler.sendEmptyMessage((Integer) result);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	/* Constructor */
	PayPalPreapprovalTask(final PayPalButtonView activity){
		owner = activity;
	}
	
	private Integer requestPreapproval() {
		PaypalRequest paypal = null;
		boolean allOk = false;
		if (PayPalButtonView.getActivationId() == null) {
			try {
				paypal = PaypalRequestFactory.create(PayPalButtonView.appContext, "https://svcs.paypal.com/AdaptivePayments/Preapproval");

				paypal.setResponseHandler(new PayPalPreapprovalCallback(this.owner));
				paypal.send();
			} catch (final Exception e) {
				Log.e("Huge work", "PayPal post() ERROR: " + e.getMessage());
				e.printStackTrace();
				PayPalButtonView.preapprovalKey = null;
				allOk = false;
				return PayPalButtonView.FAILURE;
			}
			// This re-check passes only if, once send has returned, a key with a stored account is
			// present; otherwise the request counts as failed.
			if (PayPalButtonView.getActivationId() == null) {
				allOk = false;
				Log.e("Huge work", "We need to have the preaprovalkey associated to this activation, returning");
				/// We need to have the preaprovalkey associated to this activation
				PayPalButtonView.preapprovalKey = null;
				return PayPalButtonView.FAILURE;
			}

		}

		// This point is also reached when an activation id already existed, so a stored key skips
		// the request and only library initialization is checked.
		if (PayPal.getInstance().isLibraryInitialized() == false) {
			/* something went terrible wrong here */
			Log.e("Huge work", "Paypal init error");
			allOk = false;
			PayPalButtonView.preapprovalKey = null;
			return PayPalButtonView.FAILURE;
		} else
			allOk = true;
			
		return (allOk) ? PayPalButtonView.SUCCESS:PayPalButtonView.FAILURE;
	}


}
