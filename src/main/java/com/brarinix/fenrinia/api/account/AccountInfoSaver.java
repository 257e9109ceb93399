package com.brarinix.fenrinia.api.account;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.location.Analytics;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;

import org.json.JSONObject;

/**
 * Copies account fields from a server response into preferences as strings. Each field has its own
 * try, so one unreadable field does not stop the rest. A field that is absent and has no default
 * keeps whatever value was stored before.
 */
public class AccountInfoSaver {

	public static void saveAccountInfo ( JSONObject data, Context context ) {
		
		PreferenceStore ps = SettingsFactory.create(context);
		
		// Only an explicit false stores "no". A missing or unreadable flag counts as a free
		// account.
		try {
			if (data.has("freeAccount")) {
				if(!data.getBoolean("freeAccount")) {
					ps.put("isFreeAccount", "no");
				} else {
					ps.put("isFreeAccount", "yes");
				}
			} else 	{
				ps.put("isFreeAccount", "yes");
			}
		} catch (Exception e) {
			Log.e(AccountInfoSaver.class.getName(), "Error saving freeAccount: " + e.getMessage());
			ps.put("isFreeAccount", "yes");
		}

		
		try {
			if (data.has("accessRules")) {
    			ps.put("accountAccessRules", data.getJSONObject("accessRules").toString());
			}
		} catch (Exception e) {
			Log.e(AccountInfoSaver.class.getName(), "Error saving accessRules: " + e.getMessage());
		}
    			
		// Without a readable accountCtime, this falls back to the stored cTime. The registration
		// callback writes cTime just before calling here. PasswordValidator hashes this value, so
		// changing it changes every password check.
		try {
			if (data.has("accountCtime")) {
    			ps.put("accountCTime", "" + data.getInt("accountCtime"));
			} else {
				ps.put("accountCTime", ps.get("cTime"));
			}
		} catch (Exception e) {
			Log.e(AccountInfoSaver.class.getName(), "Error saving accountCtime: " + e.getMessage());
			ps.put("accountCTime", ps.get("cTime"));
		}
		

		try {
			if (data.has("accountInstalledDevices")) {
    			ps.put("accountInstalledDevices", "" + data.getInt("accountInstalledDevices"));
			}
		} catch (Exception e) {
			Log.e(AccountInfoSaver.class.getName(), "Error saving accountInstalledDevices: " + e.getMessage());
		}
		

		try {
			if (data.has("accountDeviceSlots")) {
    			// The JSON key accountDeviceSlots is stored under a different preference key.
    			ps.put("accountMaxDevices", "" + data.getInt("accountDeviceSlots"));
			}
		} catch (Exception e) {
			Log.e(AccountInfoSaver.class.getName(), "Error saving accountDeviceSlots: " + e.getMessage());
		}
		

		// Trial length defaults to "7" when the field is absent or unreadable.
		try {
			if (data.has("accountTrialDays")) {
    			ps.put("accountTrialDays", "" + data.getInt("accountTrialDays"));
			} else {
				ps.put("accountTrialDays", "7");
			}
		} catch (Exception e) {
			Log.e(AccountInfoSaver.class.getName(), "Error saving accountTrialDays: " + e.getMessage());
			ps.put("accountTrialDays", "7");
		}		

		try {
			if (data.has("accountTypeId")) {
    			ps.put("accountType", "" + data.getInt("accountTypeId"));
			}
		} catch (Exception e) {
			Log.e(AccountInfoSaver.class.getName(), "Error saving accountTypeId: " + e.getMessage());
		}
		

		try {
			if (data.has("accountTypeName")) {
    			ps.put("accountTypeName", "" + data.getString("accountTypeName"));
			}
		} catch (Exception e) {
			Log.e(AccountInfoSaver.class.getName(), "Error saving accountTypeName: " + e.getMessage());
		}
		
		Analytics.track(47);		
	}
	
}
