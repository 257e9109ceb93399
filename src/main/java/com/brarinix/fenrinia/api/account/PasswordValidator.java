package com.brarinix.fenrinia.api.account;

import android.content.Context;
import android.text.TextUtils;

import com.brarinix.fenrinia.api.util.TimeUtils;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;

public class PasswordValidator {
	/**
	 * Returns false instead of throwing whenever any input, lookup or hash is missing. It returns
	 * true only when the device config's usePasswordHash equals the hash rebuilt here.
	 */
	public static boolean isPasswordValid (String password, Context context) {
		if(context == null || password == null || TextUtils.isEmpty(password)) {
			return false;
		}
		
		PreferenceStore preferences = SettingsFactory.create(context);
		if(preferences == null) {
			return false;
		} 
		
		String deviceId = preferences.get("deviceId");
		if(deviceId == null) {
			return false;
		}
		
		DataCache dataCache = ApiHandleFactory.getDataCache(context);
		if(dataCache == null) {
			return false;
		}
		
		DeviceConfig config = dataCache.getByDevice(deviceId);
		if(config == null) {
			return false;
		}
		
		String cfgHash = config.getCfgProperty("usePasswordHash");
		if(cfgHash == null) {
			return false;
		}
		
		
		String accountCTime = preferences.get("accountCTime");
		if(accountCTime == null) {
			return false;
		}
		
		// Expected: hash(cTime) + hash(deviceId) + hash(cTime + deviceId + hash(password))
		String cTimeHash = TimeUtils.hash(accountCTime);
		if(cTimeHash == null) {
			return false;
		}
		
		String deviceIdHash = TimeUtils.hash(deviceId);
		if(deviceIdHash == null) {
			return false;
		}
		
		String passwordHash = TimeUtils.hash(password);
		if(passwordHash == null) {
			return false;
		}
		
		// The parts are joined with no separator, and their order must match whatever produced the
		// stored hash. accountCTime comes from AccountInfoSaver.
		String saltedPasswordHash = TimeUtils.hash(accountCTime + deviceId + passwordHash);
		if(saltedPasswordHash == null) {
			return false;
		}
		
		String finalHash = cTimeHash + deviceIdHash + saltedPasswordHash;
		
		return TextUtils.equals(cfgHash, finalHash);
	}
}
