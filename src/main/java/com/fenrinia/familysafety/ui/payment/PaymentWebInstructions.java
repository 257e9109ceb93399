/*
 * Activity that shows an HTML string resource in a full-screen WebView.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenrinia.familyGlobal.R;

/**
 * How to pay for the premium account, as a web page. Extra: activationId (optional).
 */
public class PaymentWebInstructions extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView page = new WebView(this);
		// The page comes from the string resource as UTF-8 HTML with no base URL, so relative
		// links in it have nothing to resolve against.
		page.loadDataWithBaseURL(null, getString(R.string.payment_instructions_html), "text/html", "utf-8", null);
		setContentView(page);
	}
}
