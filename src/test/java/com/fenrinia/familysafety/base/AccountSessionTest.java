package com.fenrinia.familysafety.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.brarinix.fenrinia.api.sync.TestFamily;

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
		assertEquals(2, new AccountSession(app).registerNewUser2("not-an-email", "secret1"));
		assertNull(server.accountOf("not-an-email"));
	}
}
