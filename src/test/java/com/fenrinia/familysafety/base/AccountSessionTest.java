package com.fenrinia.familysafety.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.brarinix.fenrinia.api.account.PasswordValidator;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Db;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.sync.DeviceCommandSync;
import com.brarinix.fenrinia.api.sync.TestFamily;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.FamilyServer;

/**
 * Sign-up, sign-in, password recovery, the app password and the licence gates against the family
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSessionTest {

	private FamilyServer server;
	private Application app;
	private PreferenceStore settings;
	private final List<Integer> codes = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestFamily.startServer(app);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		settings = SettingsFactory.create(app);
		ConfigAccess.dispatcher = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
	}

	@After
	public void tearDown() {
		ConfigAccess.dispatcher = null;
		server.stop();
	}

	@Test
	public void signUpStoresTheDeviceAndSyncsTheFamily() {
		assertEquals(1, new AccountSession(app).registerNewUser2("ann@example.com", "secret1"));
		String deviceId = settings.get("deviceId");
		assertEquals(server.accountOf("ann@example.com").devices.get(deviceId).deviceKey, settings.get("deviceKey"));
		assertNotNull(settings.get("deviceUID"));
		assertNotNull(settings.get("uiSignTime"));
		assertEquals(1, ApiHandleFactory.getInstance(app).getAll().size());
		assertTrue(AccountSession.isFreeAccount());
		assertFalse(AccountSession.isTrialExpired());
	}

	@Test
	public void signInJoinsTheFamilyAndAWrongPasswordIsRefused() {
		server.addAccount("dad@example.com", "secret1");
		server.addDevice("dad@example.com", "imei-kid", "Kid");
		assertEquals(3, new AccountSession(app).registerExistentUser2("dad@example.com", "wrong"));
		assertNull(settings.get("deviceId"));
		settings.set("deviceUID", null);
		assertEquals(1, new AccountSession(app).registerExistentUser2("dad@example.com", "secret1"));
		assertEquals(2, ApiHandleFactory.getInstance(app).getAll().size());
	}

	@Test
	public void takenEmailNoFreeSlotAndNoServerGiveTheirCodes() {
		server.addAccount("taken@example.com", "secret1");
		assertEquals(3, new AccountSession(app).registerNewUser2("taken@example.com", "secret1"));
		for (int i = 0; i < FamilyServer.DEVICE_SLOTS; i++) {
			server.addDevice("taken@example.com", "imei-" + i, "Phone " + i);
		}
		assertEquals(4, new AccountSession(app).registerExistentUser2("taken@example.com", "secret1"));
		assertNotNull(settings.get("tempServerActivationId"));
		server.stop();
		assertEquals(2, new AccountSession(app).registerExistentUser2("taken@example.com", "secret1"));
		assertEquals(2, new AccountSession(app).registerNewUser2("not-an-email", "secret1"));
	}

	@Test
	public void passwordRecoveryReportsSentOrFailed() {
		server.addAccount("mum@example.com", "secret1");
		DeviceCommandSync recovery = new DeviceCommandSync(app, 3);
		recovery.setEmail("mum@example.com");
		recovery.performSync();
		recovery.setEmail("nobody@example.com");
		recovery.performSync();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(codes.contains(53));
		assertTrue(codes.contains(54));
	}

	@Test
	public void appPasswordMatchesTheHashTheServerKeeps() {
		assertEquals(1, new AccountSession(app).registerNewUser2("ann@example.com", "secret1"));
		assertTrue(PasswordValidator.isPasswordValid2("secret1", app));
		assertFalse(PasswordValidator.isPasswordValid2("secret2", app));
	}

	@Test
	public void aTrialOlderThanItsDaysIsExpired() {
		assertEquals(1, new AccountSession(app).registerNewUser2("ann@example.com", "secret1"));
		settings.set("accountCTime", "" + (System.currentTimeMillis() / 1000 - 8 * 86400));
		assertTrue(AccountSession.isTrialExpired());
	}
}
