package com.fenrinia.familysafety.ui;

import android.content.Intent;

import com.fenrinia.familysafety.ui.install.DeviceSetup;

/**
 * Handles account creation success signal.
 */
final class SignUpSuccessRunnable implements Runnable {

	SignUpSuccessRunnable(SignUpScreen signUpScreen) {
		this.screen = signUpScreen;
	}

	final SignUpScreen screen;

	@Override
	public final void run() {
		this.screen.dismissProgress();

		Intent setup = new Intent(this.screen.context, DeviceSetup.class);
		// Sign-up passes true for setupAlerts; sign-in passes false.
		setup.putExtra("setupAlerts", true);
		this.screen.startActivity(setup);
		// Finishing removes the sign-up screen, so back does not return to it.
		this.screen.finish();
	}

}
