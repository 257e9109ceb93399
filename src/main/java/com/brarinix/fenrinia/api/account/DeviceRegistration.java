package com.brarinix.fenrinia.api.account;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brarinix.fenrinia.api.util.TimeUtils;
import com.brarinix.fenrinia.api.exceptions.AlreadyRegisteredException;
import com.brarinix.fenrinia.api.exceptions.InvalidInputException;
import com.brarinix.fenrinia.api.exceptions.MissingActionException;
import com.brarinix.fenrinia.api.http.HttpRequest;
import com.brarinix.fenrinia.api.http.HttpRequestFactory;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Builds the parameter map for a signin or signup request. The callbacks are package-visible so
 * that DeviceRegistrationCallback can run them.
 */
public final class DeviceRegistration {


	private Context context;
	private PreferenceStore preferences;
	Runnable onSuccess = null,
			 onError = null,
			 onFailure = null,
			 onActivationRequired = null;
	/**
	 * Holds String keys and values only. register casts both to String, so any other type throws
	 * inside its try, and the request is never sent.
	 */
	Map params;
	
	
	public DeviceRegistration(
		Context context,
		Runnable onSuccess,
		Runnable onError,
		Runnable onFailure,
		Runnable onActivationRequired
	) {
		this.context = context;
		this.preferences = SettingsFactory.create(this.context);
		this.onSuccess = onSuccess;
		this.onError = onError;
		this.onFailure = onFailure;
		this.onActivationRequired = onActivationRequired;
		
		this.params = new HashMap();		
		
		// Falls back to android_id (the system setting, then the secure one that holds it on newer
		// phones) when no device id is reported. If all are null, register rejects the attempt as
		// "Missing internal info 3".
		String imei = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if(imei == null) {
			imei = Settings.System.getString(this.context.getContentResolver(), "android_id");
		}
		if(imei == null) {
			imei = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		this.params.put("imei", imei);		
		
		Configuration config = this.context.getResources().getConfiguration();
		this.params.put("sysCountry", config.locale.getCountry());
		this.params.put("sysPropLocale", config.locale.getLanguage());		
		this.params.put("sysPropPlatform", android.os.Build.DISPLAY);
		this.params.put("sysManufacter", android.os.Build.MANUFACTURER);
		this.params.put("sysModel", android.os.Build.MODEL);
		this.params.put("sysBrand", android.os.Build.BRAND);
		this.params.put("sysProduct", android.os.Build.PRODUCT);
		this.params.put("sysDesignDevice", android.os.Build.DEVICE);
		
		TimeZone tz = TimeZone.getDefault();
		this.params.put("sysTimezone", tz.getID());
		
	}
	
	
	public final void setEmail(String email) {
		this.params.put("email", email);
	}
	
	public final void setUid(String uid) {
		this.params.put("uid", uid);
	}
	
	public final void setPassword(String password) {
		this.params.put("password", password);
	}
	
	public final void setPhoneLineNumber(String phoneLineNumber) {
		this.params.put("phoneLineNumber", phoneLineNumber);
	}

	public final void setPhoneGoogleAccountEmail(String email) {
		this.params.put("phoneGoogleAccountEmail", email);
	}
	
	/**
	 * Writes into the same map as the setters and the constructor, so it can overwrite the device
	 * fields collected above.
	 */
	public final void putParam (String name, String value) {
		this.params.put(name, value);
	}

	

	/**
	 * Checks run in order, and the first failure throws. A stored deviceUID blocks any new
	 * attempt; the callback writes it on success. The action must be signin or signup, in any
	 * letter case. Errors while building or sending the request are only logged, and none of the
	 * Runnables run.
	 */
	public final void register (String action) throws AlreadyRegisteredException, MissingActionException, InvalidInputException {
		
		String currentUIdRegistered = this.preferences.get("deviceUID");
		if(currentUIdRegistered != null) {
			throw new AlreadyRegisteredException("Already registered");
		}
		
		if(this.params.get("email") == null) {
			throw new InvalidInputException("Missing email");
		}
		
		if(!TimeUtils.isValidEmail((String)this.params.get("email"))) {
			throw new InvalidInputException("Invalid email format for: " + this.params.get("email"));
		}
		
		if(this.params.get("password") == null) {
			throw new InvalidInputException("Missing password");
		}
		
		if(this.params.get("uid") == null) {
			throw new InvalidInputException("Missing UID");
		}
		
		if(this.params.get("sysCountry") == null) {
			throw new InvalidInputException("Missing internal info 1");
		}
		
		if(this.params.get("sysPropLocale") == null) {
			throw new InvalidInputException("Missing internal info 2");
		}
		
		if(this.params.get("imei") == null) {
			throw new InvalidInputException("Missing internal info 3");
		}
		
		if(action == null) {
			throw new MissingActionException();
		}
		
		if(!action.equalsIgnoreCase("signin") && !action.equalsIgnoreCase("signup")) {
			throw new MissingActionException();
		}
		
		try {
		
			HttpRequest request = HttpRequestFactory.create(this.context, this.preferences.get("deviceSignupURL"));
			request.setResponseHandler(new DeviceRegistrationCallback(this));		
			request.addParam("cmd", action);
			
			Set keys = this.params.keySet();
			Iterator iter = keys.iterator();
			while(iter.hasNext()) {
				String key = (String)iter.next();
				String value = (String)this.params.get(key);
				request.addParam(key, value);
			}
			
			
			// The outcome arrives through DeviceRegistrationCallback, not through this method.
			request.send();
			
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "register() ERROR: " + e.getMessage());
		}
		
	}
	
}
