package com.brarinix.fenrinia.api.http;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.settings.PreferenceStore;

import org.json.JSONObject;

/**
 * Receives the outcome of an HttpRequest. Before any callback runs, send() fills context,
 * preferences, error, the status code and the answer's data. The status picks the callback:
 * 200 onSuccess, 401 onAuthError, any other onCommandError, and a transport or parse failure
 * onFailure.
 */
public abstract class ResponseHandler {

	protected Context context;
	protected PreferenceStore preferences;
	/**
	 * Why the request did not succeed: the server's data.error, or the transport failure. null on
	 * success.
	 */
	protected String error;
	int statusCode;
	JSONObject data = new JSONObject();

	public ResponseHandler() {
	}

	/**
	 * The request failed. Also the end of the base onCommandError and onAuthError.
	 */
	public void onFailure() {
		Log.e(this.getClass().getName(), "Request failed: " + this.error);
	}

	/**
	 * The server refused the command, e.g. 426 device not activated or 404 unknown record.
	 */
	public void onCommandError() {
		this.onFailure();
	}

	/**
	 * Wrong password, taken email or a bad deviceId/deviceKey pair.
	 */
	public void onAuthError() {
		this.onFailure();
	}

	public void onSuccess() {
	}

	/**
	 * The answer's status, 0 when none was read.
	 */
	public int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * The answer's data object, empty when none was read.
	 */
	public JSONObject getData() {
		return this.data;
	}
}
