package com.brarinix.fenrinia.api.sync;

import android.content.Context;

/**
 * Sends one device command to the family server: 1 wipes a family device, 3 asks for the account's
 * password by e-mail. Recovery reports 53 (sent) or 54 (failed), a wipe 49 or 50.
 */
public final class DeviceCommandSync {

	private final Context context;
	private final int type;
	private String email;

	public DeviceCommandSync(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void performSync() {
		if (type == 3) {
			ConfigAccess.report(ConfigAccess.request(context, "recover", "email", email) != null ? 53 : 54);
		}
	}
}
