/*
 * Serves device configurations from the local store and hands cache clearing, bitmap saves and
 * device posting to the sync layer. Each read or write gets a new DAO from the factory, opens the
 * database, makes one call and then closes it. getCurrent reads the device id from the preference
 * store and then goes through getByDevice, and save unwraps a configuration into saveData, which
 * stamps it. The three sync-backed methods log any exception and return normally, so callers get
 * no sign of failure.
 */
package com.brarinix.fenrinia.api.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.storage.DevicesDao;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.DevicesSync;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Provides access to the cached device configurations
 */
final class DataCacheImpl implements DataCache {

	/**
	 * Set once in the constructor and used to reach the preference store, the DAO factory and the
	 * sync access.
	 */
	private Context context;

	
	
	DataCacheImpl(final Context context) {
		super();
		this.context = context;
	}
	
	
	/**
	 * Gets all the device configurations
	 */
	public final List getAll() {
		
		DevicesDao devicesDao = openDao();
		devicesDao.openDatabase();
		
		List list = devicesDao.getAll();
		
		devicesDao.closeDatabase();
		
		return list;
	}


	/**
	 * Gets the configuration by device
	 */
	public final DeviceConfig getByDevice(final String deviceId){

		DevicesDao devicesDao = openDao();	
		devicesDao.openDatabase();
		
		DeviceConfig config = devicesDao.querySelection(deviceId);
		
		devicesDao.closeDatabase();
		
		return config;
	}


	/**
	 * Gets the current used device
	 */
	public final DeviceConfig getCurrent() {
		
		PreferenceStore settings = SettingsFactory.create(context);
		// The configuration is looked up by the id held under the "deviceId" preference key.
		String deviceId = settings.get("deviceId");
		
		return getByDevice(deviceId);
	}


	
	/**
	 * Saves a device configuration
	 */
	public final void save(final DeviceConfig device) {
		
		if (device == null) {
			return;
		}
		saveData(device.getDeviceId(), device.getJsonData());
	}


	/**
	 * Saves a device configuration as active with the current sync time
	 */
	public final void saveData(String deviceId, JSONObject data) {

		// Sync time is in seconds, converted by TimeUtils from the current calendar, so each saved
		// configuration gets the time of this call.
		int tsSeconds = TimeUtils.toSeconds(Calendar.getInstance());
		
		DevicesDao devicesDao = openDao();	
		
		DeviceConfig config = new DeviceConfig();
		config.setDeviceId(deviceId);
		config.setJsonData(data);
		// Every configuration saved here gets status "a", whatever the caller's object held; save
		// passes only the id and JSON, so no other field of the given DeviceConfig is stored.
		config.setStatus("a");
		config.setSyncTime(tsSeconds);
		
		devicesDao.openDatabase();
		
		devicesDao.save(config);
		
		devicesDao.closeDatabase();
	}


	/**
	 * Opens a dao from the factory
	 */
	private DevicesDao openDao() {
		
		// When the factory throws, its error is logged and thrown on to the caller.
		DevicesDao devicesDao = null;
		try {
			devicesDao = DaoFactory.create(context);
		} 
		catch (Exception e) {
			Log.e(getClass().getName(), "Could not get DAO from factory");
			throw new IllegalStateException("Could not get DAO from factory", e);
		}
		return devicesDao;
	}





	public final void clear() {
		
		try {
			// clearCache runs before performSync, so the sync starts from an emptied cache; an
			// exception from either step is only logged.
			DevicesSync devicesSync = ConfigAccess.getDevicesSync(context);
			devicesSync.clearCache();
			devicesSync.performSync();
		} 
		catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}		
	}



	public final void saveWithBitmap(DeviceConfig device, Bitmap avatarBitmap) {
	
		try {
			DevicesSync devicesSync = ConfigAccess.getDevicesSync(context);
			// Same order as clear: the cache is emptied before the configuration and bitmap go to
			// the sync layer.
			devicesSync.clearCache();
			devicesSync.saveWithBitmap(device, avatarBitmap);
		} 
		catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

	}



	public final void postC2dmId() {
		
		try {
			Log.d(getClass().getName(), "postC2DMId() sending c2dm... ");
			DevicesSync devicesSync = ConfigAccess.getDevicesSync(context);			
			devicesSync.postCurrentDevice(true);
		}
		catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}		
	}
}
