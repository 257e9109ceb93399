package com.brarinix.fenrinia.api.cache;

import android.graphics.Bitmap;

import com.brarinix.fenrinia.api.storage.DeviceConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * Access to the cached device configurations
 */
public interface DataCache {
	
	/**
	 * Gets all the device configurations
	 */
	public List getAll();
	
	/**
	 * Gets a single device configuration
	 */
	public DeviceConfig getByDevice(final String deviceId);
	
	/**
	 * Gets the configuration for the current device
	 */
	public DeviceConfig getCurrent();

	
	/**
	 * Saves a device configuration
	 */
	public void save(final DeviceConfig device);
	
	/**
	 * Save configuration to persistent storage
	 * @param deviceId the device identifier
	 * @param data the configuration
	 */
	public void saveData(String deviceId, JSONObject data);
	
	
	
	/**
	 * Drops the cached configurations and refreshes them.
	 */
	public void clear();


	/**
	 * Saves a device configuration together with its avatar image.
	 */
	public void saveWithBitmap(DeviceConfig device, Bitmap bitmap);


	/**
	 * Posts the current device record.
	 */
	public void postC2dmId();

}
