package com.brarinix.fenrinia.api.http;

import android.content.Context;

import com.brarinix.fenrinia.api.settings.SettingsFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One POST of form parameters to the family server, answered by JSON
 * {"status": code, "data": {...}}. send() blocks until the handler has run, so a caller can read
 * what the handler stored as soon as send() returns.
 */
public final class HttpRequest {

	private static final int TIMEOUT_MILLIS = 30000;

	private final Context context;
	private final String url;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private ResponseHandler handler;

	HttpRequest(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void setResponseHandler(ResponseHandler handler) {
		this.handler = handler;
	}

	/**
	 * A null value leaves the parameter out; a later value for the same name replaces the earlier.
	 */
	public void addParam(String name, String value) {
		if (value != null) {
			this.params.put(name, value);
		}
	}

	/**
	 * Posts the parameters and runs the handler's callback for the answer on this thread.
	 */
	public void send() {
		this.handler.context = this.context;
		this.handler.preferences = SettingsFactory.create(this.context);
		this.handler.error = null;
		this.handler.statusCode = 0;
		this.handler.data = new JSONObject();

		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : this.params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}

			HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				text.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();

			JSONObject answer = new JSONObject(text.toString("UTF-8"));
			this.handler.statusCode = answer.getInt("status");
			JSONObject data = answer.optJSONObject("data");
			if (data != null) {
				this.handler.data = data;
			}
		} catch (Exception e) {
			this.handler.error = "" + e;
			this.handler.onFailure();
			return;
		}

		int status = this.handler.statusCode;
		if (status == 200) {
			this.handler.onSuccess();
			return;
		}
		this.handler.error = this.handler.data.optString("error", "status " + status);
		if (status == 401) {
			this.handler.onAuthError();
		} else {
			this.handler.onCommandError();
		}
	}
}
