/*
 * Keeps an activation's values as string properties inside the JSON object inherited from
 * JsonPropertyStore, reading and writing it through getJsonData and setJsonData.
 */
package com.brarinix.fenrinia.api.storage;

import android.util.Log;

import org.json.JSONObject;

public class Activation extends JsonPropertyStore {	
	public final int getAccountTypeId() {
		// Integer.parseInt throws NumberFormatException when the property is missing (null) or not
		// numeric.
		return Integer.parseInt(getProperty("accountTypeId"));
	}

	public final void setAccountTypeId(int accountTypeId) {
		setProperty("accountTypeId", accountTypeId + "");
	}
	
	public final String getProperty(String key) {
		String value = null;

		JSONObject jo = this.getJsonData();
		
		if(jo != null) {
			try {
				if(jo.has(key))
					value = jo.getString(key);
			}
			catch(Exception e) {
				Log.e(this.getClass().getName(), "getProperty() ERROR: " + e.getMessage());
			}
		}
		
		return value;
	}

	public final void setProperty(String key, String value) {
		JSONObject jo = this.getJsonData();
		// The first write creates the JSON object, and setJsonData below stores it.
		if(jo == null)
			jo = new JSONObject();
		
		try {
			jo.put(key,  value);
		}
		catch(Exception e) {
			Log.e(this.getClass().getName(), "setProperty() ERROR: " + e.getMessage());
		}

		this.setJsonData(jo);
	}
}
