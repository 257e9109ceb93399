/*
 * Tests the first start and the account screens with ServerFixture as the server. The splash
 * screen offers the sign chooser. Sign-up enables its button only for valid input and creates a
 * device before the device setup opens. Sign-in handles wrong passwords and a full device list.
 * Password recovery reports both outcomes. Several cases also check that a server answer arriving
 * while the screen is paused is still shown once it resumes.
 */
package com.fenrinia.familysafety.ui;

import static com.brarinix.fenrinia.api.sync.TestFamily.waitFor;
import static com.fenrinia.familysafety.base.ServerFixture.className;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ServerFixture;
import com.fenrinia.familysafety.ui.install.DeviceSetup;

import stubs.server.FamilyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The first start and the sign-up, sign-in and password-recovery screens, against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignScreensTest {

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
	 * Server calls answer on another thread, so this waits for a real alert dialog; a
	 * ProgressDialog is itself an AlertDialog and would otherwise be read while the request is
	 * still running.
	 */
	private String dialogMessage() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Setting text fires the field watchers, so the submit button's enabled state updates at once.
	 */
	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void firstStartOffersSignInOrSignUp() throws Exception {
		// A fresh install with no device id goes from the splash screen to the chooser.
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals(SelectSignScreen.class.getName(), className(fx.nextStarted()));
		SelectSignScreen chooser = Robolectric.buildActivity(SelectSignScreen.class).setup().get();
		chooser.findViewById(R.id.btnDoSignUp).performClick();
		assertEquals(SignUpScreen.class.getName(), className(fx.nextStarted()));
		// The chooser finishes itself, so Back from sign-up does not return to it.
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void signUpEnablesOnlyOnValidInputAndOpensTheDeviceSetup() throws Exception {
		SignUpScreen screen = Robolectric.buildActivity(SignUpScreen.class).setup().get();
		Button submit = screen.findViewById(R.id.btnSignIn);
		type(screen, R.id.etLogin, "ann@example.com");
		type(screen, R.id.etPassword, "secret1");
		type(screen, R.id.etPasswordConfirm, "secret1");
		// Every field is valid, but the button stays off until the terms box is ticked.
		assertFalse(submit.isEnabled());
		((CheckBox) screen.findViewById(R.id.cbTermsAgreed)).setChecked(true);
		assertTrue(submit.isEnabled());
		// An address with nothing after "@" is rejected.
		type(screen, R.id.etLogin, "ann@");
		assertFalse(submit.isEnabled());
		type(screen, R.id.etLogin, "ann@example.com");
		// "abc" is too short to count as a password, while the six-character "secret1" passes.
		type(screen, R.id.etPassword, "abc");
		assertFalse(submit.isEnabled());
		type(screen, R.id.etPassword, "secret1");
		assertTrue(submit.isEnabled());

		submit.performClick();
		Intent next = fx.nextStarted();
		assertEquals(DeviceSetup.class.getName(), className(next));
		// Only the sign-up path asks the device setup to set up alerts; sign-in passes false.
		assertTrue(next.getBooleanExtra("setupAlerts", false));
		// A successful sign-up stores a deviceId, and the server's account holds a device under
		// that id.
		assertNotNull(fx.server.accountOf("ann@example.com").devices.get(fx.settings.get("deviceId")));
	}

	@Test
	public void signUpWithATakenEmailOrNoServerShowsItsDialog() throws Exception {
		// The address already has an account, so the sign-up is refused with the authentication
		// error.
		fx.server.addAccount("ann@example.com", "other1");
		ActivityController<SignUpScreen> controller = Robolectric.buildActivity(SignUpScreen.class).setup();
		SignUpScreen screen = controller.get();
		type(screen, R.id.etLogin, "ann@example.com");
		type(screen, R.id.etPassword, "secret1");
		type(screen, R.id.etPasswordConfirm, "secret1");
		((CheckBox) screen.findViewById(R.id.cbTermsAgreed)).setChecked(true);
		screen.findViewById(R.id.btnSignIn).performClick();
		assertEquals(screen.getString(R.string.signin_auth_error_message), dialogMessage());

		// the answer comes while the screen is paused and shows on resume
		clickAnsweredWhilePaused(controller, screen.findViewById(R.id.btnSignIn));
		assertEquals(screen.getString(R.string.signin_auth_error_message), dialogMessage());

		// With the server stopped, the same click gets the connection error, and no device id is
		// stored on failure.
		fx.server.stop();
		// Clears the old dialog so the wait cannot pick up the earlier message.
		ShadowAlertDialog.reset();
		screen.findViewById(R.id.btnSignIn).performClick();
		assertEquals(screen.getString(R.string.signin_conn_error_message), dialogMessage());
		assertNull(fx.settings.get("deviceId"));
	}

	@Test
	public void signInOpensTheDeviceSetupAndAWrongPasswordShowsItsDialog() throws Exception {
		fx.server.addAccount("dad@example.com", "secret1");
		ActivityController<SignInScreen> controller = Robolectric.buildActivity(SignInScreen.class).setup();
		SignInScreen screen = controller.get();
		Button submit = screen.findViewById(R.id.btnSignIn);
		type(screen, R.id.etLogin, "dad@example.com");
		type(screen, R.id.etPassword, "wrong1");
		assertTrue(submit.isEnabled());
		submit.performClick();
		assertEquals(screen.getString(R.string.signin_auth_error_message), dialogMessage());
		clickAnsweredWhilePaused(controller, submit);
		assertEquals(screen.getString(R.string.signin_auth_error_message), dialogMessage());

		type(screen, R.id.etPassword, "secret1");
		submit.performClick();
		Intent next = fx.nextStarted();
		assertEquals(DeviceSetup.class.getName(), className(next));
		assertFalse(next.getBooleanExtra("setupAlerts", true));
	}

	@Test
	public void signInWithNoFreeSlotOffersTheUpgrade() throws Exception {
		fx.server.addAccount("dad@example.com", "secret1");
		// Filling all DEVICE_SLOTS leaves no room for this phone to sign in.
		for (int i = 0; i < FamilyServer.DEVICE_SLOTS; i++) {
			fx.server.addDevice("dad@example.com", "imei-" + i, "Phone " + i);
		}
		SignInScreen screen = Robolectric.buildActivity(SignInScreen.class).setup().get();
		type(screen, R.id.etLogin, "dad@example.com");
		type(screen, R.id.etPassword, "secret1");
		screen.findViewById(R.id.btnSignIn).performClick();
		assertEquals(screen.getString(R.string.no_free_slots_msg), dialogMessage());
		// Even when refused for lack of a slot, the sign-in stores a temporary activation id, and
		// confirming the dialog starts the upgrade screen.
		assertNotNull(fx.settings.get("tempServerActivationId"));
		PasswordGateTest.ok(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(shadowOf(fx.app).getNextStartedActivity());
	}

	@Test
	public void showPasswordBoxUnmasksThePassword() {
		SignInScreen screen = Robolectric.buildActivity(SignInScreen.class).setup().get();
		EditText password = screen.findViewById(R.id.etPassword);
		CheckBox show = screen.findViewById(R.id.cbShowPassword);
		// Ticking the box removes the masking (no transformation); unticking restores
		// PasswordTransformationMethod.
		show.setChecked(true);
		assertNull(password.getTransformationMethod());
		show.setChecked(false);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void forgotPasswordSendsTheRecoveryAndShowsTheAnswer() throws Exception {
		fx.server.addAccount("dad@example.com", "secret1");
		SignInScreen signIn = Robolectric.buildActivity(SignInScreen.class).setup().get();
		signIn.findViewById(R.id.tvForgotPass).performClick();
		Intent next = fx.nextStarted();
		assertEquals(ForgotPassword.class.getName(), className(next));

		ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class, next).setup().get();
		type(screen, R.id.etLogin, "dad@example.com");
		screen.findViewById(R.id.btnContinue).performClick();
		assertEquals(screen.getString(R.string.pass_recovery_ok_message), dialogMessage());

		// Reset so the second wait sees the new answer, not the success dialog from the first
		// attempt.
		ShadowAlertDialog.reset();
		type(screen, R.id.etLogin, "nobody@example.com");
		screen.findViewById(R.id.btnContinue).performClick();
		assertEquals(screen.getString(R.string.pass_recovery_error), dialogMessage());
	}

	/** Clicks while the server holds its answer, pauses the screen till the answer has come, then resumes it. */
	private void clickAnsweredWhilePaused(ActivityController<?> controller, android.view.View button) throws Exception {
		// Clears old dialogs, so the wait after resuming can only find the one produced by this
		// click.
		ShadowAlertDialog.reset();
		// While this monitor on fx.server is held the server keeps its answer back, so the click
		// and the pause both finish before any reply exists.
		synchronized (fx.server) {
			button.performClick();
			controller.pause();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Polls every 20 ms, for up to 500 rounds (about 10 s), until the answer has been posted
		// to the main looper.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
		// Runs the posted answer while the screen is still paused; the dialog must then appear on
		// resume.
		shadowOf(Looper.getMainLooper()).idle();
		controller.resume();
	}
}
