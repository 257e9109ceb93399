/*
 * Stand-in for the family server: an in-memory server on a loopback port that signs accounts up and
 * in, keeps per account what the app posts (devices, readings, alerts, occurrences, calls, SMS,
 * messages, commands, activations) and answers each request from that: the app posts form parameters
 * (cmd, the signed-in deviceId and deviceKey, the payload) and gets back {"status": code, "data": {...}}.
 * It also answers the geocoding path from places.tsv beside it. Every account is free, on a trial from its
 * sign-up; only a test's own markPaid call makes one paid.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FamilyServer {

	public static final int TRIAL_DAYS = 7, DEVICE_SLOTS = 3;

	/** One family: its login, licence and everything its devices posted. */
	public static final class Account {
		public final String email;
		public String password;
		public int cTime, trialDays = TRIAL_DAYS, deviceSlots = DEVICE_SLOTS;
		public boolean paid;
		public final Map<String, Device> devices = new LinkedHashMap<String, Device>();
		public final Map<String, JSONObject> alerts = new LinkedHashMap<String, JSONObject>();
		public final List<JSONObject> readings = new ArrayList<JSONObject>(), occurrences = new ArrayList<JSONObject>(),
				events = new ArrayList<JSONObject>(), messages = new ArrayList<JSONObject>(),
				commands = new ArrayList<JSONObject>(), activations = new ArrayList<JSONObject>();

		Account(String email, String password) {
			this.email = email;
			this.password = password;
		}
	}

	/** One phone of a family; config is the device config JSON the app syncs (with deviceId). */
	public static final class Device {
		public final String deviceId, deviceKey, imei;
		public final JSONObject config = new JSONObject();
		public String avatar;
		final Account account;

		Device(String deviceId, String imei, Account account) {
			this.deviceId = deviceId;
			this.deviceKey = UUID.randomUUID().toString().replace("-", "");
			this.imei = imei;
			this.account = account;
		}
	}

	private static final String[] COLORS = {"rgb(231, 76, 60)", "rgb(52, 152, 219)", "rgb(46, 204, 113)", "rgb(155, 89, 182)"};

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Device> devices = new HashMap<String, Device>();
	private final List<String[]> places = new ArrayList<String[]>();
	private int nextId = 1;
	private HttpServer server;

	/** Listens on 127.0.0.1:port (0 = any free port). */
	public FamilyServer start(int port) throws IOException {
		for (String line : readPlaces().split("\n")) {
			if (!line.isBlank() && !line.startsWith("#")) {
				places.add(line.split("\t"));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api", exchange -> reply(exchange, api(form(exchange))));
		server.createContext("/maps/api/geocode/json", exchange -> reply(exchange, geocode(form(exchange))));
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The value for the app's deviceSignupURL setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/api";
	}

	public void stop() {
		server.stop(0);
	}

	// Test helpers

	public synchronized Account addAccount(String email, String password) {
		Account account = new Account(email, password);
		account.cTime = now();
		accounts.put(email.toLowerCase(Locale.ROOT), account);
		return account;
	}

	public synchronized Account accountOf(String email) {
		return accounts.get(email.toLowerCase(Locale.ROOT));
	}

	public synchronized void markPaid(String email) {
		accountOf(email).paid = true;
	}

	/** Adds a family device as if that phone had signed in; returns its deviceId. */
	public synchronized String addDevice(String email, String imei, String name) {
		Account account = accountOf(email);
		Device device = new Device(newId(), imei, account);
		try {
			int n = account.devices.size();
			device.config.put("deviceId", device.deviceId).put("deviceName", name).put("color", COLORS[n % COLORS.length])
					.put("cTime", now()).put("mTime", now()).put("lastCommunicationTime", now())
					.put("cfg", new JSONObject().put("usePasswordHash", passwordHash(account, device.deviceId)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		account.devices.put(device.deviceId, device);
		devices.put(device.deviceId, device);
		return device.deviceId;
	}

	public synchronized void addReading(String email, String deviceId, int timestamp, double lat, double lon) throws JSONException {
		// A reading's position sits in jsonData "pos", as the app stores it.
		JSONObject data = new JSONObject().put("pos", new JSONObject().put("lat", lat).put("lon", lon));
		addReading(accountOf(email), new JSONObject().put("deviceId", deviceId).put("timestamp", timestamp).put("jsonData", data));
	}

	/** occurrence: {alertId, deviceId, timestamp, data}; returns it with its new occurrenceId. */
	public synchronized JSONObject addOccurrence(String email, JSONObject occurrence) throws JSONException {
		return add(accountOf(email).occurrences, "occurrenceId", occurrence, null);
	}

	/** event: {deviceId, type "call"|"sms", timestamp, group, data}; returns it with its new eventId. */
	public synchronized JSONObject addEvent(String email, JSONObject event) throws JSONException {
		return add(accountOf(email).events, "eventId", event, null);
	}

	// The protocol

	private synchronized JSONObject api(Map<String, String> p) {
		try {
			String cmd = String.valueOf(p.get("cmd"));
			if (cmd.equals("signup") || cmd.equals("signin")) {
				return sign(cmd, p);
			}
			if (cmd.equals("recover")) {
				return accountOf(p.get("email")) != null ? answer(200, new JSONObject()) : error(404, "unknown email");
			}
			Device me = devices.get(p.get("deviceId"));
			if (me == null || !me.deviceKey.equals(p.get("deviceKey"))) {
				return error(401, "bad deviceId or deviceKey");
			}
			Account a = me.account;
			me.config.put("lastCommunicationTime", now());
			JSONObject d = new JSONObject();
			switch (cmd) {
			case "devices": {
				JSONArray list = new JSONArray();
				for (Device device : a.devices.values()) {
					list.put(device.config);
				}
				d.put("devices", list);
				break;
			}
			case "devicePost": {
				JSONObject posted = new JSONObject(p.get("device"));
				Device target = a.devices.get(posted.optString("deviceId"));
				if (target == null) {
					return error(404, "no such device");
				}
				for (Iterator<String> keys = posted.keys(); keys.hasNext();) {
					String key = keys.next();
					if (key.equals("cfg")) {
						JSONObject cfg = posted.getJSONObject(key);
						for (Iterator<String> ck = cfg.keys(); ck.hasNext();) {
							String name = ck.next();
							target.config.getJSONObject("cfg").put(name, cfg.get(name));
						}
					} else if (!key.equals("deviceId")) {
						target.config.put(key, posted.get(key));
					}
				}
				d.put("device", target.config);
				break;
			}
			case "avatar": {
				Device target = a.devices.get(p.get("targetDeviceId"));
				if (target == null || p.get("avatar") == null) {
					return target == null ? error(404, "no such device") : error(400, "missing avatar");
				}
				target.avatar = p.get("avatar");
				String avatarId = newId();
				target.config.put("avatarId", avatarId).put("mTime", now());
				d.put("avatarId", avatarId);
				break;
			}
			case "command": {
				int type = Integer.parseInt(p.get("type"));
				if (type != 1 && type != 2) {
					return error(400, "unknown command type");
				}
				if (!a.devices.containsKey(p.get("targetDeviceId"))) {
					return error(404, "no such device");
				}
				JSONObject command = new JSONObject().put("type", type).put("targetDeviceId", p.get("targetDeviceId"))
						.put("categories", type == 1 ? new JSONArray(String.valueOf(p.get("categories"))) : new JSONArray());
				d.put("commandId", add(a.commands, "commandId", command, me).getString("commandId"));
				break;
			}
			case "readingsPost": {
				JSONArray readings = new JSONArray(p.get("readings"));
				for (int i = 0; i < readings.length(); i++) {
					JSONObject reading = readings.getJSONObject(i);
					if (!reading.has("deviceId")) {
						reading.put("deviceId", me.deviceId);
					}
					addReading(a, reading);
				}
				d.put("count", readings.length());
				break;
			}
			case "readings": {
				long start = LocalDate.of(Integer.parseInt(p.get("y")), Integer.parseInt(p.get("m")), Integer.parseInt(p.get("d")))
						.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
				JSONArray list = new JSONArray();
				for (JSONObject reading : a.readings) {
					long t = reading.getLong("timestamp");
					if (t >= start && t < start + 86400) {
						list.put(reading);
					}
				}
				d.put("readings", list);
				break;
			}
			case "alertsSync": {
				JSONArray posted = new JSONArray(p.get("alerts")), ids = new JSONArray();
				for (int i = 0; i < posted.length(); i++) {
					JSONObject alert = posted.getJSONObject(i);
					String id = alert.isNull("alertId") ? "" : alert.getString("alertId");
					String status = alert.optString("status", "n");
					JSONObject old = a.alerts.get(id);
					if (status.equals("d")) {
						a.alerts.remove(id);
						ids.put(JSONObject.NULL);
						continue;
					}
					if (old == null) {
						id = newId();
					}
					alert.put("alertId", id).put("revision", old == null ? 1 : old.getInt("revision") + 1)
							.put("status", "neqa".contains(status) ? "a" : status);
					a.alerts.put(id, alert);
					ids.put(id);
				}
				d.put("alerts", new JSONArray(a.alerts.values())).put("ids", ids);
				break;
			}
			case "occurrences":
				d.put("occurrences", since(a.occurrences, null, null, p.get("since")));
				break;
			case "occurrencePost":
				d.put("occurrence", add(a.occurrences, "occurrenceId", new JSONObject(p.get("occurrence")), me));
				break;
			case "calls":
			case "sms": {
				if (!a.devices.containsKey(p.get("targetDeviceId"))) {
					return error(404, "no such device");
				}
				d.put("events", since(a.events, p.get("targetDeviceId"), cmd.equals("calls") ? "call" : "sms", p.get("since")));
				break;
			}
			case "eventsPost":
				d.put("count", addAll(a.events, "eventId", p.get("events"), me));
				break;
			case "messages":
				if (p.get("messages") != null) {
					addAll(a.messages, "messageId", p.get("messages"), me);
				}
				d.put("messages", since(a.messages, null, null, p.get("since")));
				break;
			case "activationsPost":
				d.put("count", addAll(a.activations, "activationId", p.get("activations"), me));
				break;
			default:
				return error(404, "unknown cmd " + cmd);
			}
			return answer(200, d);
		} catch (JSONException | RuntimeException e) {
			return error(400, "bad input: " + e);
		}
	}

	private JSONObject sign(String cmd, Map<String, String> p) throws JSONException {
		String email = p.get("email"), password = p.get("password"), imei = p.get("imei");
		if (email == null || password == null || imei == null) {
			return error(400, "missing email, password or imei");
		}
		Account account = accountOf(email);
		String deviceId = null;
		if (cmd.equals("signup")) {
			if (account != null) {
				return error(401, "email taken");
			}
			account = addAccount(email, password);
		} else if (account == null || !account.password.equals(password)) {
			return error(401, "wrong email or password");
		} else {
			for (Device device : account.devices.values()) {
				if (device.imei.equals(imei)) {
					deviceId = device.deviceId;
				}
			}
			if (deviceId == null && account.devices.size() >= account.deviceSlots) {
				return answer(426, new JSONObject().put("error", "no free device slot")
						.put("activation", new JSONObject().put("activationId", newId())));
			}
		}
		if (deviceId == null) {
			String name = p.get("userInfo") != null ? new JSONObject(p.get("userInfo")).optString("name", null) : null;
			deviceId = addDevice(email, imei, name != null ? name : p.getOrDefault("sysModel", email));
			devices.get(deviceId).config.getJSONObject("cfg").put("phoneLineNumber", p.get("phoneLineNumber"));
		}
		return answer(200, new JSONObject().put("deviceId", deviceId).put("deviceKey", devices.get(deviceId).deviceKey)
				.put("freeAccount", !account.paid).put("accountCtime", account.cTime)
				.put("accountInstalledDevices", account.devices.size()).put("accountDeviceSlots", account.deviceSlots)
				.put("accountTrialDays", account.trialDays).put("accountTypeId", account.paid ? 2 : 0)
				.put("accountTypeName", account.paid ? "premium" : "free").put("accessRules", new JSONObject()));
	}

	/** PasswordValidator's check: md5(cTime) + md5(deviceId) + md5(cTime + deviceId + md5(password)). */
	private static String passwordHash(Account account, String deviceId) {
		String cTime = "" + account.cTime;
		return md5(cTime) + md5(deviceId) + md5(cTime + deviceId + md5(account.password));
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps one reading per device and timestamp. */
	private void addReading(Account account, JSONObject reading) throws JSONException {
		account.readings.removeIf(r -> r.optString("deviceId").equals(reading.optString("deviceId"))
				&& r.optLong("timestamp") == reading.optLong("timestamp"));
		account.readings.add(reading);
	}

	/** Stores a record under a new id; deviceId and timestamp default to the sender and now. */
	private JSONObject add(List<JSONObject> list, String idKey, JSONObject record, Device sender) throws JSONException {
		record.put(idKey, newId());
		if (!record.has("deviceId") && sender != null) {
			record.put("deviceId", sender.deviceId);
		}
		if (!record.has("timestamp")) {
			record.put("timestamp", now());
		}
		list.add(record);
		return record;
	}

	private int addAll(List<JSONObject> list, String idKey, String json, Device sender) throws JSONException {
		JSONArray records = new JSONArray(json);
		for (int i = 0; i < records.length(); i++) {
			add(list, idKey, records.getJSONObject(i), sender);
		}
		return records.length();
	}

	/** Records newer than since (s), of one device and type when they are given. */
	private static JSONArray since(List<JSONObject> list, String deviceId, String type, String since) {
		long after = since == null ? 0 : Long.parseLong(since);
		JSONArray found = new JSONArray();
		for (JSONObject record : list) {
			if (record.optLong("timestamp") > after && (deviceId == null || deviceId.equals(record.optString("deviceId")))
					&& (type == null || type.equals(record.optString("type")))) {
				found.put(record);
			}
		}
		return found;
	}

	private synchronized String newId() {
		return "" + nextId++;
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	private static JSONObject answer(int status, JSONObject data) throws JSONException {
		return new JSONObject().put("status", status).put("data", data);
	}

	private static JSONObject error(int status, String message) {
		try {
			return answer(status, new JSONObject().put("error", message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// Geocoding: every word of the address in a place's formatted address, case-insensitive

	private JSONObject geocode(Map<String, String> p) {
		try {
			// Only the address parameter is read, so no key is needed. A missing address becomes
			// the word null, and an empty one matches every place. The Geocoding API instead
			// answers REQUEST_DENIED without a valid key and INVALID_REQUEST without an address.
			String[] words = String.valueOf(p.get("address")).toLowerCase(Locale.ROOT).split("[\\s,]+");
			JSONArray results = new JSONArray();
			for (String[] place : places) {
				boolean match = true;
				for (String word : words) {
					match &= place[0].toLowerCase(Locale.ROOT).contains(word);
				}
				if (match) {
					JSONArray components = new JSONArray();
					for (String part : place[0].split(", ")) {
						// Each part of the formatted address becomes a component whose long and
						// short names are equal and which has no types list, unlike the Geocoding
						// API, whose components carry types.
						components.put(new JSONObject().put("long_name", part).put("short_name", part));
					}
					// Results lack the Geocoding API's place_id and types, and the geometry lacks
					// its location_type and viewport.
					results.put(new JSONObject().put("formatted_address", place[0]).put("address_components", components)
							.put("geometry", new JSONObject().put("location", new JSONObject()
									.put("lat", Double.parseDouble(place[1])).put("lng", Double.parseDouble(place[2])))));
				}
			}
			return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** places.tsv from the test class path, else from its place in the source tree. */
	private static String readPlaces() throws IOException {
		try (InputStream in = FamilyServer.class.getResourceAsStream("places.tsv")) {
			if (in != null) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		return Files.readString(Paths.get("stubs/server/stubs/server/places.tsv"));
	}

	// HTTP

	/** The query's and the form body's parameters. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
		byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
