/*
 * Prepares the start-up tests: the constructor takes the running application, starts a fresh
 * server through TestFamily.startServer and gives the phone a device id. Tests then sign up, read
 * started activities with nextStarted, and must call stop, which waits for ZmApplication.running
 * before stopping the static sync engine.
 */
package com.fenrinia.familysafety.base;

import static com.brarinix.fenrinia.api.sync.TestFamily.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.TestFamily;

import org.robolectric.RuntimeEnvironment;

import stubs.server.FamilyServer;

/**
 * For the start-up tests: the app under its manifest Application, pointed at a fresh server
 * stand-in.
 */
public final class ServerFixture {

	public final Application app;
	public final FamilyServer server;
	public final PreferenceStore settings;

	public ServerFixture() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestFamily.startServer(app);
		settings = SettingsFactory.create(app);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-this-phone");
	}

	/** Stops the server and the app's sync engine, whose timer would outlive the test. */
	public void stop() throws Exception {
		server.stop();
		// The running flag is awaited first, so the application's start has finished before its
		// engine is stopped.
		waitFor(() -> ZmApplication.running);
		ZmApplication.syncEngine.stop();
	}

	/** Signs this phone up as a new family (password "secret1"). */
	public void signUp(String email) {
		// Any result other than 1 fails the test.
		assertTrue(new AccountSession(app).registerNewUser(email, "secret1") == 1);
	}

	/** The next activity the app started, after waiting for one. */
	public Intent nextStarted() throws Exception {
		// A one-element array lets the lambda keep the intent it popped, since
		// getNextStartedActivity removes it from the queue.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	public static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
