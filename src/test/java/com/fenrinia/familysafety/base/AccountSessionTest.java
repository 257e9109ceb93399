/*
 * Tests AccountSession's sign-up and sign-in results against a FamilyServer from
 * TestFamily.startServer. One test shows a malformed email is refused without any account
 * appearing on the server. The other answers the first sign-in from a second HTTP server whose
 * reply lacks a device key, then checks that the device id is reported missing until a sign-in
 * against the family server succeeds.
 */
package com.fenrinia.familysafety.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.FamilyServer;

/**
 * The sign request's own check against the family server stand-in (the sign-up, sign-in and
 * recovery screens are in SignScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSessionTest {

	private FamilyServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestFamily.startServer(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void anInvalidEmailIsRefusedBeforeAnyRequest() {
		// The server has no account for this email afterwards, showing the refusal comes before
		// anything is registered.
		assertEquals(2, new AccountSession(app).registerNewUser("not-an-email", "secret1"));
		assertNull(server.accountOf("not-an-email"));
	}

	@Test
	public void aSignAnswerWithoutADeviceKeyFailsAndTheNextSignInWorks() throws Exception {
		server.addAccount(TestFamily.EMAIL, "secret1");
		// The shadowed TelephonyManager reports the same device id TestFamily gives this phone.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-mum");
		// The JDK HttpServer binds to loopback on port 0, so the system picks a free port, read
		// back below through getAddress.
		HttpServer noKey = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		noKey.createContext("/api", exchange -> {
			// The reply has status 200 and a device id but a null deviceKey, which the assertion
			// below expects to make the sign-in return 2 rather than 1.
			byte[] body = "{\"status\":200,\"data\":{\"deviceId\":\"7\",\"deviceKey\":null}}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		noKey.start();
		PreferenceStore settings = SettingsFactory.create(app);
		settings.set("deviceSignupURL", "http://127.0.0.1:" + noKey.getAddress().getPort() + "/api");
		assertEquals(2, new AccountSession(app).registerExistentUser(TestFamily.EMAIL, "secret1"));
		// stop(0) shuts the server down without waiting for open exchanges.
		noKey.stop(0);
		assertTrue(AccountSession.isDeviceIdMissing());

		// Pointing the URL back at the family server makes the second sign-in return 1 and clears
		// the static missing-device-id flag.
		settings.set("deviceSignupURL", server.getUrl());
		assertEquals(1, new AccountSession(app).registerExistentUser(TestFamily.EMAIL, "secret1"));
		assertFalse(AccountSession.isDeviceIdMissing());
	}
}
