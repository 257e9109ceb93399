/*
 * Adds device settings on top of DeviceBase, kept as keys inside its JSON payload: avatarId,
 * deviceName, color, cTime, lastCommunicationTime, mTime and a nested cfg object of string
 * properties. Each getter reads its key and falls back to a default when the payload or key is
 * absent or a JSON call throws, logging the failure. The setters for avatar id, name and device
 * user type also write the current time under mTime through updateCfgMTime; the phone line and
 * uninstall protection setters do not.
 */
package com.brarinix.fenrinia.api.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

import com.brarinix.fenrinia.api.util.TimeUtils;

public final class DeviceConfig extends DeviceBase {
	/**
	 * Holds the first bitmap decoded successfully; later calls return it without reading the file,
	 * even after setAvatarId changes the id.
	 */
	private Bitmap avatar = null;

	public final Bitmap getAvatar(Context context) {
		Bitmap b = null;
		if (avatar != null) {
			b = avatar;
		} else {
			String avatarId = getAvatarId();
			if (avatarId != null) {
				try {
					// The avatar id is used as the name of a file in the app's private storage. A
					// failed decode returns null and leaves the cache empty, so the next call
					// tries again.
					FileInputStream in = context.openFileInput(avatarId);
					Bitmap decoded = BitmapFactory.decodeStream(in);
					in.close();
					if (decoded != null) {
						avatar = decoded;
						b = avatar;
					}
					
				} catch (IOException e) {
					Log.e(getClass().getName(), "getAvatar(" + avatarId + ") Bitmap NOT found");
				}
			}
		}
		return b;
	}

	public final void setAvatarId(String id) {
		// With no payload the id is dropped and mTime is not written.
		JSONObject jd = super.getJsonData();
		if (jd != null) {
			try {
				jd.put("avatarId", id);
			} catch (Exception e) {
				Log.e(getClass().getName(), "setAvatarId() ERROR: " + e.getMessage());
			}

			updateCfgMTime();
		}
	}

	public final String getAvatarId() {
		String id = null;

		JSONObject jd = super.getJsonData();
		if (jd != null) {
			try {
				if (jd.has("avatarId")) {
					id = jd.getString("avatarId");
				}
			} catch (Exception e) {
				Log.e(getClass().getName(), "getAvatarId() ERROR: " + e.getMessage());
			}
		}

		return id;
	}

	/**
	 * Like setUninstallProtection, this does not call updateCfgMTime.
	 */
	public final void setPhoneLineNumber(String phoneLineNumber) {
		setCfgProperty("phoneLineNumber", phoneLineNumber);
	}

	public final void setUninstallProtection(boolean use) {
		if (use) {
			setCfgProperty("useUninstallProtection", "yes");
		} else {
			setCfgProperty("useUninstallProtection", "no");
		}
	}

	/**
	 * Creates the payload and the cfg object when missing and stores the payload back. Example:
	 * setUninstallProtection(true) on a record with no payload yields
	 * {"cfg":{"useUninstallProtection":"yes"}}.
	 */
	private void setCfgProperty(String name, String value) {
		JSONObject jd = super.getJsonData();
		if (jd == null) {
			jd = new JSONObject();
		}
		try {
			JSONObject cfgo = new JSONObject();
			if (jd.has("cfg")) {
				cfgo = jd.getJSONObject("cfg");
			}
			cfgo.put(name, value);
			jd.put("cfg", cfgo);
			super.setJsonData(jd);
		} catch (Exception e) {
			Log.e(getClass().getName(), "setCfgPropertie() ERROR: " + e.getMessage());
		}
	}

	public final String getCfgProperty(String name) {
		String prop = null;

		JSONObject jd = super.getJsonData();
		if (jd == null) {
			Log.e(getClass().getName(), "getCfgPropertie() ERROR: getProperties() = null!");
		} else {
			try {
				JSONObject cfgObject;
				if (jd.has("cfg")) {
					cfgObject = jd.getJSONObject("cfg");

					if (cfgObject.has(name)) {
						prop = cfgObject.getString(name);
					} else {
						Log.e(getClass().getName(), "getCfgPropertie() ERROR: " + name + " not found on cfg");
					}
				} else {
					Log.e(getClass().getName(), "getCfgPropertie() ERROR: cfg not found...");
				}
			} catch (Exception e) {
				Log.e(getClass().getName(), "getCfgPropertie() ERROR: " + e.getMessage());
			}
		}
		return prop;
	}

	public final int getLastCommunicationTime() {
		// -1 is returned when there is no payload or no lastCommunicationTime key.
		int lct = -1;

		JSONObject jd = super.getJsonData();
		if (jd != null) {
			try {
				if (jd.has("lastCommunicationTime")) {
					lct = jd.getInt("lastCommunicationTime");
				}
			} catch (Exception e) {
				Log.e(getClass().getName(), "getLastCommunicationTime() ERROR: " + e.getMessage());
			}
		}

		return lct;
	}

	public final int getColor() {
		// Red from rgb(255,0,0) is the fallback when there is no payload, no color key, or reading
		// the key throws.
		int color = TimeUtils.parseColor("rgb(255,0,0)");

		JSONObject jd = super.getJsonData();
		if (jd != null) {
			try {
				if (jd.has("color")) {
					color = TimeUtils.parseColor(jd.getString("color"));
				}
			} catch (Exception e) {
				Log.e(getClass().getName(), "getColor() ERROR: " + e.getMessage());
			}
		}

		return color;
	}

	public final int getCtime() {
		int ct = 0;

		JSONObject jd = super.getJsonData();
		if (jd != null) {
			try {
				if (jd.has("cTime")) {
					ct = jd.getInt("cTime");
				}
			} catch (Exception e) {
				Log.e(getClass().getName(), "getCtime() ERROR: " + e.getMessage());
			}
		}
		return ct;
	}

	public final void setName(String name) {
		JSONObject jd = super.getJsonData();
		// With no payload, put throws a NullPointerException that the catch logs, so the name is
		// not stored.
		try {
			jd.put("deviceName", name);
		} catch (Exception e) {
			Log.e(getClass().getName(), "setName() ERROR: " + e.getMessage());
		}
		super.setJsonData(jd);

		updateCfgMTime();
	}

	public final void setDeviceUserType(String deviceUserType) {
		setCfgProperty("deviceUserType", deviceUserType);
		updateCfgMTime();
	}

	public final String getName() {
		// An empty string, not null, is returned when no name is stored.
		String r = "";
		JSONObject jd = super.getJsonData();
		if (jd != null) {
			try {
				if (jd.has("deviceName")) {
					r = jd.getString("deviceName");
				}
			} catch (Exception e) {
				Log.e(getClass().getName(), "getName() ERROR: " + e.getMessage());
			}
		}
		return r;
	}

	private void updateCfgMTime() {
		JSONObject jd = super.getJsonData();
		if (jd == null) {
			jd = new JSONObject();
		}

		try {
			// Writes the current timestamp under mTime in the payload object in place.
			jd.put("mTime", TimeUtils.toTimestamp(Calendar.getInstance()));
		} catch (Exception e) {
			Log.e(getClass().getName(), "updateCfgMTime() ERROR: " + e.getMessage());
		}
	}
}
