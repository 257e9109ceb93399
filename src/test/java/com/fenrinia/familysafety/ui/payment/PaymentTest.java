/*
 * Runs the payment screens and licence checks under Robolectric, starting from an empty database
 * and an account made a day earlier. setUp also clears PaymentOptionsView's static activation id,
 * so an order set by one test can't leak into the next. Each route test opens FeaturesListActivity
 * with a paymentGateway number, finds the first payment view with options and its button with
 * button, clicks it, and then waits with waitForAlert or waitForStart, because answers may come
 * after the click returns. The assertions show every route leaving the account free.
 */
package com.fenrinia.familysafety.ui.payment;

import static com.brarinix.fenrinia.api.sync.TestFamily.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alertstore.AlertStoreFactory;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.AccountProperties;
import com.brarinix.fenrinia.api.storage.Db;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.notification.DeviceMessageAction;
import com.fenrinia.familysafety.ui.SignInScreen;
import com.fenrinia.familysafety.ui.actionbarutils.ZmActionBarActionButton;
import com.fenrinia.familysafety.ui.payment.gwviews.FortumoButtonView;
import com.fenrinia.familysafety.ui.payment.gwviews.GoogleBuyView;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalButtonView;
import com.paypal.android.MEP.CheckoutButton;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The upgrade routes, the three ways to pay on their stand-ins, the paid path a test takes by
 * calling the phone-payment stand-in, the reminder and the licence state.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private Application app;
	private PreferenceStore settings;

	@Before
	public void setUp() {
		// Reset first, so the settings and the session below are built on an empty store.
		Db.reset();
		app = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(app);
		// Creation time in seconds, one day (86400 s) back;
		// theLicenceStateHoldsForTrialAndExpiredTrial shows that one day old is still a trial
		// while eight days is not.
		settings.set("accountCTime", "" + (System.currentTimeMillis() / 1000 - 86400));
		// Built for its effect on the static AccountSession checks; it is built again whenever
		// accountCTime changes.
		new AccountSession(app);
		// A test may set this static value, as anUnknownProductCannotBeOrderedByPhone does, so it
		// is reset before every test.
		PaymentOptionsView.cachedActivationId = null;
	}

	/**
	 * The en-rGB qualifier makes the price show in pounds, as "£2.49 a month".
	 */
	@Test
	@Config(qualifiers = "en-rGB")
	public void upgradeButtonOpensTheGatewaysListWithTheLocalPrice() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ZmActionBarActionButton upgrade = new ZmActionBarActionButton(host);
		upgrade.setActivity(host);
		// The button is passed as the clicked view, as a real click would pass it.
		upgrade.onUpgradeClick(upgrade);

		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(GatewaysListActivity.class.getName(), next.getComponent().getClassName());
		GatewaysListActivity screen = Robolectric.buildActivity(GatewaysListActivity.class, next).setup().get();
		assertEquals("\u00a32.49 a month", text(screen, R.id.tvPaymentPrice));
		// Children 1, 3 and 4 of the first options group must be the phone, store and PayPal
		// views; the other positions are not checked.
		ViewGroup options = options(screen);
		assertTrue(options.getChildAt(1) instanceof FortumoButtonView);
		assertTrue(options.getChildAt(3) instanceof GoogleBuyView);
		assertTrue(options.getChildAt(4) instanceof PayPalButtonView);
	}

	@Test
	public void payingThroughTheStoreShowsBillingNotSupported() {
		// Gateway 1 puts the store button first; requestPurchase returns false here, so the
		// billing-not-supported dialog shows.
		FeaturesListActivity screen = open(FeaturesListActivity.class, 1);
		button(options(screen).getChildAt(0)).performClick();

		// The dialog is already showing when the click returns, so no wait is needed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.billing_not_supported_title), shadowOf(dialog).getTitle());
	}

	@Test
	public void payPalFailsAndOpensTheFailureRoute() throws Exception {
		// Gateway 2 shows the PayPal view, whose CheckoutButton is added to rlPaymentButtonPlace
		// after the screen opens, so the test waits until the last child is one.
		final FeaturesListActivity screen = open(FeaturesListActivity.class, 2);
		final ViewGroup place = (ViewGroup) options(screen).getChildAt(0).findViewById(R.id.rlPaymentButtonPlace);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return place.getChildAt(place.getChildCount() - 1) instanceof CheckoutButton;
			}
		});
		place.getChildAt(place.getChildCount() - 1).performClick();
		// PaypalRequest.send answers with an error at once, so an error alert follows the progress
		// dialog.
		AlertDialog error = waitForAlert();
		assertEquals(app.getString(R.string.error_paypal_post), shadowOf(error).getMessage());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted, so the start of the failure screen is recorded.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(FailReturnActivity.class.getName(), next.getComponent().getClassName());
		// The failure screen gets -1 as paymentGateway; because getIntExtra defaults to 0 here, a
		// missing extra would fail this check.
		assertEquals(-1, next.getIntExtra("paymentGateway", 0));
		assertTrue(AccountSession.isFreeAccount());
	}

	@Test
	public void payingByPhoneStoresThePendingOrderAndTheStandInReportsFailure() throws Exception {
		// Gateway 3 is the pay-by-phone route.
		final FeaturesListActivity screen = open(FeaturesListActivity.class, 3);
		button(options(screen).getChildAt(0)).performClick();
		Intent payment = waitForStart(screen);
		assertEquals(FortumoPaymentActivity.class.getName(), payment.getComponent().getClassName());
		// The click has already stored a pending fortumo activation with gatewayId 7 before the
		// payment screen runs.
		AccountProperties order = AlertStoreFactory.create(app).getActivation("fortumo");
		assertEquals("pending", order.getProperty("orderStatus"));
		assertEquals("7", order.getProperty("gatewayId"));

		// FortumoPaymentActivity broadcasts status 3 from onCreate, and that failure sends the
		// options screen to FailReturnActivity.
		Robolectric.buildActivity(FortumoPaymentActivity.class, payment).setup();
		Intent next = waitForStart(screen);
		assertEquals(FailReturnActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AccountSession.isFreeAccount());
	}

	@Test
	public void anUnknownProductCannotBeOrderedByPhone() throws Exception {
		// A product id the phone route can't order: an error alert appears and no activation is
		// stored.
		PaymentOptionsView.cachedActivationId = "no.such.product";
		FeaturesListActivity screen = open(FeaturesListActivity.class, 3);
		button(options(screen).getChildAt(0)).performClick();
		AlertDialog error = waitForAlert();
		assertEquals(app.getString(R.string.error_fortumo_post), shadowOf(error).getMessage());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FailReturnActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, AlertStoreFactory.create(app).getActivation("fortumo"));
	}

	@Test
	public void aBilledPhonePaymentThanksAndTheThanksButtonGoesToSignIn() throws Exception {
		FeaturesListActivity screen = open(FeaturesListActivity.class, 3);
		// Status 2 means billed; the broadcast alone brings up ThanksScreen, without any payment
		// screen being opened.
		FortumoPaymentActivity.sendStatus(app, 2, "premium-77", "pay-1");
		Intent thanks = waitForStart(screen);
		assertEquals(ThanksScreen.class.getName(), thanks.getComponent().getClassName());
		// A billed status still leaves the account free in this session; the thanks screen's
		// button leads to sign-in.
		assertTrue(AccountSession.isFreeAccount());

		ThanksScreen thanksScreen = Robolectric.buildActivity(ThanksScreen.class, thanks).setup().get();
		thanksScreen.findViewById(R.id.btnThanksContinue).performClick();
		assertEquals(SignInScreen.class.getName(), shadowOf(thanksScreen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(thanksScreen.isFinishing());
	}

	@Test
	public void theFortumoReminderOpensThePayByPhoneDialog() {
		// Builds the push command by hand and runs it as if it had arrived.
		DeviceMessageAction push = new DeviceMessageAction((ZmApplication) app);
		push.command = "device-customactivity";
		push.title = "remindUserToPayWithFortumo";
		push.execute();
		shadowOf(Looper.getMainLooper()).idle();

		// The reminder is posted with notification id 1, and its content intent opens
		// FortumoNotificationActivity.
		Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(FortumoNotificationActivity.class.getName(), open.getComponent().getClassName());
		Robolectric.buildActivity(FortumoNotificationActivity.class, open).setup();
		PaymentPopup popup = (PaymentPopup) ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertTrue(((ViewGroup) popup.optionsView.getChildAt(0)).getChildAt(0) instanceof FortumoButtonView);
		// After resizeLayout, rlLayout must be as wide as the screen in pixels.
		popup.resizeLayout();
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, popup.findViewById(R.id.rlLayout).getLayoutParams().width);
	}

	@Test
	public void theLicenceStateHoldsForTrialAndExpiredTrial() {
		// With accountCTime a day old, the account is in trial and alerts are on.
		assertTrue(AccountSession.isTrialAccount());
		assertTrue(AccountSession.isAlertsEnabled());
		// Eight days back ends the trial: alerts and call history switch off and an upgrade is
		// needed.
		settings.set("accountCTime", "" + (System.currentTimeMillis() / 1000 - 8 * 86400));
		new AccountSession(app);
		assertFalse(AccountSession.isTrialAccount());
		assertFalse(AccountSession.isAlertsEnabled());
		assertFalse(AccountSession.isCallHistoryEnabled());
		assertTrue(AccountSession.isUpgradeNeeded());
	}

	private <T extends FeaturesListActivity> T open(Class<T> screen, int gateway) {
		// setup() runs create, start and resume, so the options views exist when this returns.
		return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("paymentGateway", gateway)).setup().get();
	}

	private static ViewGroup options(FeaturesListActivity screen) {
		// The payment options sit in the first child of optionsView.
		return (ViewGroup) screen.optionsView.getChildAt(0);
	}

	private static View button(View paymentView) {
		// Takes the first child of rlPaymentButtonPlace; the PayPal test takes the last child
		// instead, because its button is added later.
		return ((ViewGroup) paymentView.findViewById(R.id.rlPaymentButtonPlace)).getChildAt(0);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static Intent waitForStart(final Activity from) throws Exception {
		// A one-element array lets the anonymous class store the intent it took;
		// getNextStartedActivity removes that intent, so it can't be read a second time.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/**
	 * The message dialog that follows a progress dialog.
	 */
	private static AlertDialog waitForAlert() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// ProgressDialog is an AlertDialog too, so the wait ends only on a showing dialog
				// that is not a progress dialog.
				return d != null && !(d instanceof ProgressDialog) && d.isShowing();
			}
		});
		// Read again; this is the dialog the wait accepted unless another appeared in between.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
