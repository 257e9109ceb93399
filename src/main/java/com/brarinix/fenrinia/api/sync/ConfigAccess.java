package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.os.Handler;

import com.brarinix.fenrinia.api.http.HttpRequest;
import com.brarinix.fenrinia.api.http.HttpRequestFactory;
import com.brarinix.fenrinia.api.http.ResponseHandler;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;

import org.json.JSONObject;

/**
 * Entry to the sync layer: hands out the sync managers, sends their requests to the family server
 * and reports their outcomes to the app's dispatcher by message code.
 */
public final class ConfigAccess {

	/**
	 * The app's main-thread dispatcher; outcome codes are sent to it. Null until the app sets it.
	 */
	public static Handler dispatcher;

	private ConfigAccess() {
	}

	public static DevicesSync getDevicesSync(Context context) {
		return new DevicesSync(context);
	}

	/**
	 * Sends the outcome code to the dispatcher, if one is set.
	 */
	public static void report(int code) {
		if (dispatcher != null) {
			dispatcher.sendEmptyMessage(code);
		}
	}

	/**
	 * Sends one command, signed with this device's id and key, to the server URL in the settings.
	 * Params come in name, value pairs. Returns the answer's data, or null when it failed.
	 */
	public static JSONObject request(Context context, String cmd, String... params) {
		PreferenceStore settings = SettingsFactory.create(context);
		final JSONObject[] answer = new JSONObject[1];
		HttpRequest request = HttpRequestFactory.create(context, settings.get("deviceSignupURL"));
		request.setResponseHandler(new ResponseHandler() {
			@Override
			public void onSuccess() {
				answer[0] = getData();
			}
		});
		request.addParam("cmd", cmd);
		request.addParam("deviceId", settings.get("deviceId"));
		request.addParam("deviceKey", settings.get("deviceKey"));
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParam(params[i], params[i + 1]);
		}
		request.send();
		return answer[0];
	}
}
