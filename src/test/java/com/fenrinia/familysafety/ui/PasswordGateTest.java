/*
 * Tests the app password through three screens, using ServerFixture as the server. A signed-up
 * phone goes from the splash screen to PasswordScreen, which rejects a wrong entry and opens Main
 * for the right one. A phone without a password and with localization off goes straight to the
 * messenger. PasswordDialog opens the settings only after the right password.
 */
package com.fenrinia.familysafety.ui;

import static com.fenrinia.familysafety.base.ServerFixture.className;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ServerFixture;
import com.fenrinia.familysafety.widget.WidgetDialogPanic;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app password (the device config's usePasswordHash, set by the server stand-in): the start
 * gate, its panic button, and PasswordDialog guarding the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordGateTest {

	/**
	 * Holds the app, the settings and the server for one test; it is rebuilt before each test and
	 * stopped after it.
	 */
	private ServerFixture fx;

	@Before
	public void setUp() throws Exception {
		fx = new ServerFixture();
	}

	@After
	public void tearDown() throws Exception {
		fx.stop();
	}

	/**
	 * Reads the message of the most recent alert dialog, which for these screens is the error or
	 * result being shown.
	 */
	private String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Dialog buttons answer through the main looper. */
	static void ok(AlertDialog dialog) {
		// Also used by SignScreensTest to dismiss dialogs the same way.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Without draining the main looper, whatever the button posts (a new dialog or a started
		// activity) would not have happened yet when the test checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSignedInPhoneWithAPasswordStartsAtTheGate() throws Exception {
		// signUp leaves "secret1" as the account password, which is why that entry later opens
		// Main and "wrong1" does not.
		fx.signUp("ann@example.com");
		Robolectric.buildActivity(SplashScreen.class).setup();
		// With a password set, the splash screen sends a signed-in phone to PasswordScreen rather
		// than Main.
		assertEquals(PasswordScreen.class.getName(), className(fx.nextStarted()));

		PasswordScreen gate = Robolectric.buildActivity(PasswordScreen.class).setup().get();
		((EditText) gate.findViewById(R.id.etPassword)).setText("wrong1");
		gate.findViewById(R.id.btnAccessAccount).performClick();
		assertEquals("You've entered the wrong password, try again.", latestDialogMessage());
		// A wrong password only shows the dialog and starts nothing.
		assertNull(shadowOf(fx.app).getNextStartedActivity());

		((EditText) gate.findViewById(R.id.etPassword)).setText("secret1");
		gate.findViewById(R.id.btnAccessAccount).performClick();
		assertEquals(Main.class.getName(), className(fx.nextStarted()));

		// The panic button on the gate works without the password and opens the panic dialog.
		gate.findViewById(R.id.btnPanic).performClick();
		assertEquals(WidgetDialogPanic.class.getName(), className(fx.nextStarted()));
	}

	@Test
	public void withoutAPasswordAndWithLocalizationOffTheMessengerOpens() throws Exception {
		// A device id plus a stored config with enableLocalization "false" and no password make
		// the splash skip both the sign screens and the gate.
		fx.settings.set("deviceId", "7");
		ApiHandleFactory.getInstance(fx.app).saveData("7",
				new JSONObject("{\"deviceId\":\"7\",\"cfg\":{\"enableLocalization\":\"false\"}}"));
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals(FamilyMessengerScreen.class.getName(), className(fx.nextStarted()));

		// Without the map, the action bar list's first entry is the alerts, and it opens them.
		FamilyMessengerScreen messenger = Robolectric.buildActivity(FamilyMessengerScreen.class).setup().get();
		// Activities started while the messenger was being built are cleared, so the next check
		// sees only the one started by the navigation choice.
		shadowOf(fx.app).clearNextStartedActivities();
		messenger.getSupportActionBar().setSelectedNavigationItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AlertsDashboard.class.getName(), className(fx.nextStarted()));
	}

	@Test
	public void passwordDialogOpensTheSettingsOnlyWithTheRightPassword() throws Exception {
		fx.signUp("ann@example.com");
		PasswordScreen host = Robolectric.buildActivity(PasswordScreen.class).setup().get();
		// "configScreen" chooses what opens after the right password; here that is SettingsScreen.
		new PasswordDialog(host, "configScreen").showPasswordOrContinue();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(prompt).getView();
		input.setText("wrong1");
		ok(prompt);
		// The wrong entry is answered with a message dialog, and nothing is started.
		assertEquals(host.getString(R.string.wrong_password_message), latestDialogMessage());
		assertNull(shadowOf(fx.app).getNextStartedActivity());

		// Confirming the error message brings up a fresh password prompt, so the latest dialog is
		// taken again before typing the right password.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText("secret1");
		ok(prompt);
		assertEquals(SettingsScreen.class.getName(), className(fx.nextStarted()));
	}
}
