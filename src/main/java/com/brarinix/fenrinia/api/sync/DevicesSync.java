package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exchanges the family's device configurations with the server. This phone's own configuration
 * is posted first (the server keeps the one with the newest mTime), then every configuration is
 * downloaded into the cache. A sync reports 1 (done) or 2 (failed).
 */
public final class DevicesSync {

	private final Context context;
	private final DataCache cache;

	DevicesSync(Context context) {
		this.context = context;
		this.cache = ApiHandleFactory.getDataCache(context);
	}

	/**
	 * Drops the cached configurations of the other devices; this phone's own stays until it is
	 * posted.
	 */
	public void clearCache() {
		String deviceId = SettingsFactory.create(context).get("deviceId");
		DaoFactory.create(context).delete(deviceId == null ? null : "_deviceId != ?",
				deviceId == null ? null : new String[] { deviceId });
	}

	public boolean performSync() {
		postCurrentDevice(false);
		JSONObject data = ConfigAccess.request(context, "devices");
		JSONArray devices = data == null ? null : data.optJSONArray("devices");
		if (devices == null) {
			ConfigAccess.report(2);
			return false;
		}
		for (int i = 0; i < devices.length(); i++) {
			JSONObject device = devices.optJSONObject(i);
			cache.saveData(device.optString("deviceId"), device);
		}
		ConfigAccess.report(1);
		return true;
	}

	/**
	 * Uploads the avatar, names its file after the id the server gives, then posts and caches the
	 * configuration that points at it.
	 */
	public boolean saveWithBitmap(DeviceConfig device, Bitmap bitmap) {
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			JSONObject data = ConfigAccess.request(context, "avatar", "targetDeviceId", device.getDeviceId(),
					"avatar", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
			if (data == null) {
				return false;
			}
			String avatarId = data.getString("avatarId");
			OutputStream out = context.openFileOutput(avatarId, Context.MODE_PRIVATE);
			out.write(png.toByteArray());
			out.close();
			device.setAvatarId(avatarId);
			return post(device, false);
		} catch (Exception e) {
			Log.e(getClass().getName(), "saveWithBitmap() ERROR: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Posts this phone's own configuration, with its push registration id when asked.
	 */
	public boolean postCurrentDevice(boolean withPushId) {
		DeviceConfig own = cache.getCurrent();
		return own != null && own.getJsonData() != null && post(own, withPushId);
	}

	private boolean post(DeviceConfig device, boolean withPushId) {
		try {
			JSONObject json = new JSONObject(device.getJsonData().toString());
			json.put("deviceId", device.getDeviceId());
			if (withPushId) {
				json.put("c2dmId", GCMRegistrar.getRegistrationId(context));
			}
			JSONObject data = ConfigAccess.request(context, "devicePost", "device", json.toString());
			if (data == null) {
				return false;
			}
			cache.saveData(device.getDeviceId(), data.optJSONObject("device") != null ? data.getJSONObject("device") : json);
			return true;
		} catch (Exception e) {
			Log.e(getClass().getName(), "post() ERROR: " + e.getMessage());
			return false;
		}
	}
}
