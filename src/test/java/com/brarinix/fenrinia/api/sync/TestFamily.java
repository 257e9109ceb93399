/*
 * Builds a signed-in family account on a local FamilyServer for the sync tests. startServer clears
 * the database and points the app's signup URL at a new server, the two-argument constructor adds
 * the account and devices, and the one-argument constructor also installs a recording dispatcher,
 * signs in and runs the devices sync. Codes posted during that setup are thrown away, so codes
 * holds only what a test itself triggers. waitFor and the event and message helpers let tests
 * drive the main looper and seed the server's data.
 */
package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Db;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Shadows;

import stubs.server.FamilyServer;

/**
 * A family on the server stand-in: this phone (mum) signed in, two children's phones, and the
 * codes the sync managers report.
 */
public final class TestFamily {
	public static final String EMAIL = "mum@example.com";
	public final FamilyServer server;
	public final String me, kidA, kidB;
	/**
	 * Filled on the main looper by the dispatcher handler, and emptied at the end of construction.
	 */
	public final List<Integer> codes = new ArrayList<Integer>();

	/** Signs this phone in by its settings and downloads the family's devices. */
	public TestFamily(Context context) throws Exception {
		// The other constructor runs first, so the server and the device ids exist before signIn
		// reads me.
		this(context, true);
		ConfigAccess.dispatcher = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		signIn(context);
		// Idling the main looper delivers the codes the devices sync posted, which the next line
		// then discards.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		codes.clear();
	}

	/** The server with mum's account and phone and the children's phones; sign-in is left to the test. */
	public TestFamily(Context context, boolean withMe) throws Exception {
		server = startServer(context);
		server.addAccount(EMAIL, "secret1");
		// When withMe is false, me is null and only the account and the two other devices exist on
		// the server.
		me = withMe ? server.addDevice(EMAIL, "imei-mum", "Mum") : null;
		kidA = server.addDevice(EMAIL, "imei-a", "Anna");
		kidB = server.addDevice(EMAIL, "imei-b", "Ben");
	}

	/** A fresh server stand-in, with the app pointed at it and an empty database. */
	public static FamilyServer startServer(Context context) throws Exception {
		Db.reset();
		FamilyServer server = new FamilyServer().start(0);
		// Later requests go to whatever URL this setting holds; AccountSessionTest relies on that
		// by switching it between two servers.
		SettingsFactory.create(context).set("deviceSignupURL", server.getUrl());
		return server;
	}

	/** Signs this phone in as mum by its settings and downloads the family's devices. */
	public void signIn(Context context) {
		PreferenceStore settings = SettingsFactory.create(context);
		settings.set("deviceId", me);
		// The key comes from the server's own record of this device, so the settings match what
		// the server stored.
		settings.set("deviceKey", server.accountOf(EMAIL).devices.get(me).deviceKey);
		ConfigAccess.getDevicesSync(context).performSync();
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds with a 20 ms sleep each, so a condition gets about ten seconds plus
		// looper time before the AssertionError.
		for (int i = 0; i < 500; i++) {
			// Idling before each check means even a condition that is already true waits for one
			// looper pass.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** A call or SMS of a child's phone, as the child's phone posts it. */
	public JSONObject event(String deviceId, String type, int timestamp, String number, String way, String message)
			throws Exception {
		// The number goes into both group and foreignNumber, every event gets a fixed duration of
		// 65, and the object the server returns is passed back.
		return server.addEvent(EMAIL, new JSONObject().put("deviceId", deviceId).put("type", type).put("timestamp", timestamp)
				.put("group", number).put("data", new JSONObject().put("foreignNumber", number).put("eventWay", way)
						.put("message", message).put("duration", 65)));
	}

	/** A messenger message written on another family phone. */
	public void message(String deviceId, int timestamp, String text) throws Exception {
		// The message id is built from the timestamp, so two messages with the same timestamp
		// share an id.
		server.accountOf(EMAIL).messages.add(new JSONObject().put("messageId", "m" + timestamp).put("deviceId", deviceId)
				.put("timestamp", timestamp).put("message", text));
	}
}
