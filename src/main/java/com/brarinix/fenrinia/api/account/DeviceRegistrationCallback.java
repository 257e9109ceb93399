package com.brarinix.fenrinia.api.account;

import android.util.Log;

import com.brarinix.fenrinia.api.util.TimeUtils;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.dataAcquirer.LocationAcquirer;
import com.brarinix.fenrinia.api.http.ResponseHandler;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Maps server outcomes to the registration's Runnables, and a null Runnable is skipped.
 */
final class DeviceRegistrationCallback extends ResponseHandler {

	
	final DeviceRegistration registration;
	
	DeviceRegistrationCallback(DeviceRegistration registration) {
		this.registration = registration;
	}
		
	@Override
	public final void onFailure() {
		// A transport failure runs onError. The registration's onFailure is run only from
		// onAuthError.
		super.onFailure();
		Log.e(this.getClass().getName(), "Error received: " + this.error);
		
		if(this.registration.onError != null) {
			this.registration.onError.run();
		}
	}
	
	@Override
	public final void onCommandError() {
		Log.e(this.getClass().getName(), "Error received: " + this.error);
		
		// Status 426 stores activationId and runs onActivationRequired. If any activation field is
		// missing, or the status differs, the base command-error handling runs instead.
		if(this.getStatusCode() == 426) {//Device not activated
			
			JSONObject data = this.getData();
			try {
				if(!data.has("activation")) {
					Log.e(this.getClass().getName(), "Could not read activation info from signIn response (activation)");
					super.onCommandError();
					return;
				}
				
				JSONObject jso = data.getJSONObject("activation");
				if(jso == null) {
					Log.e(this.getClass().getName(), "Could not read activation info from signIn response (activation)");
					super.onCommandError();
					return;
				}
				
				if(!jso.has("activationId")) {
					Log.e(this.getClass().getName(), "Could not read activation info from signIn response (activationId)");
					super.onCommandError();
					return;
				}
				
				this.preferences.put("tempServerActivationId", jso.getString("activationId"));
				
				if(this.registration.onActivationRequired != null) {
					this.registration.onActivationRequired.run();
				}
				
			} catch (Exception e) {
				Log.e(this.getClass().getName(), "Could not read activation info from signIn response");
				super.onCommandError();
				return;
			}
			
		} else {
			super.onCommandError();
		}
	}
	
	@Override
	public final void onAuthError() {
		Log.e(this.getClass().getName(), "Error received: " + this.error);
		if(this.registration.onFailure != null) {
			this.registration.onFailure.run();
		}
	}
	
	@Override
	public final void onSuccess() {
		super.onSuccess();
		
		JSONObject data = this.getData();
		
		if(data.isNull("deviceId")) {
			Log.e(this.getClass().getName(), "Missing deviceId: " + this.error);
			this.onFailure();
			return;
		}
		
		if(data.isNull("deviceKey")) {
			Log.e(this.getClass().getName(), "Missing deviceKey: " + this.error);
			this.onFailure();
			return;
		}
		
		try {
			// A key holding JSON null has already ended in onFailure above, before anything was
			// stored; onFailure runs onError.
			if(!data.isNull("deviceId")) {
				String deviceId = data.getString("deviceId");
	    		this.preferences.put("deviceId", deviceId);
	    		    		
			} else {
				Log.e(this.getClass().getName(), "deviceId == null ");
				this.onFailure();
				return;
			}
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Error saving deviceId: " + e.getMessage());
			this.onFailure();
			return;
		}		
		

		try {
			if(!data.isNull("deviceKey")) {
				String deviceKey = data.getString("deviceKey");
	    		this.preferences.put("deviceKey", deviceKey);
			} else {
				Log.e(this.getClass().getName(), "deviceKey == null ");
				this.onFailure();
				return;
			}
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Error saving deviceKey: " + e.getMessage());
			this.onFailure();
			return;
		}		
		
		// Written only once deviceId and deviceKey are stored; a stored deviceUID makes later
		// register calls throw AlreadyRegisteredException.
		this.preferences.put("deviceUID", (String)this.registration.params.get("uid"));
		
		// cTime must be stored before saveAccountInfo, which uses it as the fallback for
		// accountCTime.
		Calendar cal = Calendar.getInstance();
		this.preferences.put("cTime", ""+TimeUtils.toTimestamp(cal));
		this.preferences.put("deviceEmail", (String)this.registration.params.get("email"));
		
		AccountInfoSaver.saveAccountInfo(data, this.context);
				
		DataCache dataCache = ApiHandleFactory.getDataCache(this.context);
		dataCache.clear();
		dataCache.postC2dmId();
		
		// A null or empty config list after clearing the cache is treated as a command error.
		// onSuccess does not run, and no location is requested.
		List configs = dataCache.getAll();
		if(configs == null) {
			this.onCommandError();
			return;
		}
		
		if(configs.size() == 0) {
			this.onCommandError();
			return;
		}
		
		Log.d("com.brarinix.fenrinia.api.listeners", "Trying to get Location after sync Register device");
		LocationAcquirer locationAcquirer = new LocationAcquirer(context);
		locationAcquirer.getLocationNowAsync();
		
		
		if(this.registration.onSuccess != null) {
			this.registration.onSuccess.run();
		}
		
	}
}
