package com.fenrinia.familysafety.base;

import android.os.Looper;

import com.brarinix.fenrinia.api.notification.FamilyMessenger;

/**
 * Uses the static AccountSession.context, which is set when a session is constructed.
 */
final class DeviceRegistrar implements Runnable {
	final AccountSession registration;
	
	DeviceRegistrar(AccountSession registration) {
		this.registration = registration;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		FamilyMessenger.getInstance(AccountSession.context).register();
	}
}
