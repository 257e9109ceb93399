package com.fenrinia.familysafety.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Db;

import java.util.function.BooleanSupplier;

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
		Db.reset();
		app = RuntimeEnvironment.getApplication();
		server = new FamilyServer().start(0);
		settings = SettingsFactory.create(app);
		settings.set("deviceSignupURL", server.getUrl());
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-this-phone");
	}

	/** Stops the server and the app's sync engine, whose timer would outlive the test. */
	public void stop() throws InterruptedException {
		server.stop();
		waitFor(() -> ZmApplication.running);
		ZmApplication.apiClient.stop();
	}

	/** Signs this phone up as a new family (password "secret1"). */
	public void signUp(String email) {
		assertTrue(new AccountSession(app).registerNewUser2(email, "secret1") == 1);
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean done = condition.getAsBoolean();
		for (int i = 0; i < 500 && !done; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			done = condition.getAsBoolean();
		}
		assertTrue(done);
	}

	/** The next activity the app started, after waiting for one. */
	public Intent nextStarted() throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	public static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
