package com.brarinix.fenrinia.api.sync;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Sends one device command to the family server: 1 wipes the chosen categories of a family device,
 * 2 asks a family device to call this phone back, 3 asks for the account's password by e-mail.
 * Recovery reports 53 (sent) or 54 (failed), a wipe 49 or 50.
 */
public final class DeviceCommandSync {

	private final Context context;
	private final int type;
	private String email;
	private String targetDeviceId;
	private final Set<String> categories = new LinkedHashSet<String>();

	public DeviceCommandSync(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/** The family device the wipe or callback is for. */
	public void setTargetDeviceId(String targetDeviceId) {
		this.targetDeviceId = targetDeviceId;
	}

	/** Adds or removes a wipe category (contacts, calls, sms, events, pictures, videos). */
	public void setCategory(String category, boolean wiped) {
		if (wiped) {
			categories.add(category);
		} else {
			categories.remove(category);
		}
	}

	/** Returns whether the server took the command. */
	public boolean performSync() {
		if (type == 3) {
			boolean ok = ConfigAccess.request(context, "recover", "email", email) != null;
			ConfigAccess.report(ok ? 53 : 54);
			return ok;
		}
		boolean ok = ConfigAccess.request(context, "command", "type", "" + type, "targetDeviceId", targetDeviceId,
				"categories", new JSONArray(categories).toString()) != null;
		if (type == 1) {
			ConfigAccess.report(ok ? 49 : 50);
		}
		return ok;
	}
}
