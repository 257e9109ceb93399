package com.fenrinia.familysafety.ui;

import android.content.Intent;

import com.fenrinia.familysafety.ui.install.DeviceSetup;

/**
 * Signals success upon authentication.
 */
final class SignInSuccessRunnable implements Runnable {

	SignInSuccessRunnable(SignInScreen signInScreen) {
		this.screen = signInScreen;
	}

	final SignInScreen screen;

	@Override
	public final void run() {
		// The dialog may be null or already dismissed, so both are checked before dismissing.
		if (this.screen.progressDialog != null && this.screen.progressDialog.isShowing()) {
			this.screen.progressDialog.dismiss();
		}

		Intent setup = new Intent(this.screen.context, DeviceSetup.class);
		// Sign-in passes false for setupAlerts; sign-up passes true.
		setup.putExtra("setupAlerts", false);
		this.screen.startActivity(setup);
		// Finishing removes the sign-in screen, so back does not return to it.
		this.screen.finish();
	}

}
