package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.fenrinia.familysafety.ui.maputils.DeviceStatus;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.brarinix.fenrinia.calendarview.ZmCalendarView;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.payment.PaymentPopup;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private MapFamily f;
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void setUp() throws Exception {
		// The map's buffers are static and outlive a test; each test starts them empty.
		ReadingsBuffer.readingsByDevice = new HashMap();
		Main.devicesById = null;
		Main.visibleMarkers = null;
		f = new MapFamily();
	}

	@After
	public void tearDown() {
		f.stop();
	}

	private Main open() {
		controller = Robolectric.buildActivity(Main.class).setup();
		return main = controller.get();
	}

	/** Opens the map, which locates this phone and then loads today from the server. */
	private Main openWithToday() throws Exception {
		open();
		assertTrue(main.gpsProgressDialog.isShowing());
		f.fix(52.52, 13.405);
		// The tour opens once the day is loaded.
		TestFamily.waitFor(() -> ReadingsBuffer.hasReadings(f.family.kidB) && f.settings.get("localizationTutorialOpened") != null);
		return main;
	}

	private static void assertAt(DeviceStatus marker, double lat, double lon) {
		assertEquals(lat, marker.latitude, 1e-6);
		assertEquals(lon, marker.longitude, 1e-6);
	}

	private DeviceAvatar avatarOf(String deviceId) {
		return AlertsFamily.avatar(main.devicesList, deviceId);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void menu(int id) {
		main.onOptionsItemSelected(new ActionMenuItem(main, 0, id, 0, 0, ""));
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		return shadowOf(f.app).getNextStartedActivity();
	}

	@Test
	public void theFamilyShowsOnTheMapWhereTheReadingsSay() throws Exception {
		openWithToday();

		assertAt(ShowLocationClickListener.markerOf(f.family.kidA), MapFamily.ANNA_LAT, MapFamily.ANNA_LON);
		assertAt(ShowLocationClickListener.markerOf(f.family.kidB), MapFamily.BEN_LAT, MapFamily.BEN_LON);
		assertEquals(Main.visibleMarkers.size(), main.mapView.getOverlays().size());
		assertEquals("Mum", text(R.id.tvPersonName));
		// A marker's full signal shows the full signal icon.
		DeviceMarker marker = (DeviceMarker) main.getLayoutInflater().inflate(R.layout.device_marker, null);
		marker.setSignal(100);
		assertEquals(R.drawable.ic_d_sign_3,
				shadowOf(((ImageView) marker.findViewById(R.id.ivMarkerSignal)).getDrawable()).getCreatedFromResId());
		// This phone's fix went up with the day's sync.
		boolean uploaded = false;
		for (org.json.JSONObject reading : f.family.server.accountOf(TestFamily.EMAIL).readings) {
			uploaded |= reading.getString("deviceId").equals(f.family.me);
		}
		assertTrue(uploaded);
	}

	@Test
	public void tappingAChildSelectsItCentresItAndLongPressOpensItsDashboard() throws Exception {
		openWithToday();

		avatarOf(f.family.kidA).performClick();
		assertEquals(f.family.kidA, f.settings.get("uiSelectedDeviceId"));
		assertEquals("Anna", text(R.id.tvPersonName));
		assertEquals((int) (MapFamily.ANNA_LAT * 1E6), main.mapView.getMapCenter().getLatitudeE6());
		// The selected child's picture centres the map on it, before the screen has ever stopped.
		main.mapView.animateTo(0, 0);
		main.findViewById(R.id.rlPersonDevicePic).performClick();
		assertEquals((int) (MapFamily.ANNA_LAT * 1E6), main.mapView.getMapCenter().getLatitudeE6());

		// A tap just above Ben's position hits his marker.
		main.mapView.animateTo(MapFamily.BEN_LAT, MapFamily.BEN_LON);
		float x = main.mapView.getWidth() / 2f, y = main.mapView.getHeight() / 2f - 4;
		long now = SystemClock.uptimeMillis();
		main.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		main.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(f.family.kidB, f.settings.get("uiSelectedDeviceId"));

		avatarOf(f.family.kidB).performLongClick();
		Intent dashboard = nextStarted();
		assertEquals(MonitoringDashboard.class.getName(), dashboard.getComponent().getClassName());
		assertEquals(f.family.kidB, dashboard.getStringExtra("deviceId"));
	}

	@Test
	public void thePickerStepsTheWindowAndOpensTheChildsDashboardAndMessenger() throws Exception {
		openWithToday();
		int now = (int) (System.currentTimeMillis() / 1000), today = MapFamily.dayStart(0);

		// Moon steps on up to the window that holds now, where it is collapsed and steps nothing.
		for (int i = 0; i < 8; i++) {
			main.findViewById(R.id.llMoon).performClick();
		}
		assertEquals((now - today) / 10800, (Main.currentTime - today) / 10800);

		// Yesterday opens at noon, between windows: sun steps back and moon on, to within minutes.
		f.family.server.addReading(TestFamily.EMAIL, f.family.kidA, MapFamily.dayStart(-1) + 60, MapFamily.ANNA_LAT, MapFamily.ANNA_LON);
		f.family.server.addReading(TestFamily.EMAIL, f.family.kidA, MapFamily.dayStart(-1) + 15 * 3600, MapFamily.BEN_LAT, MapFamily.BEN_LON);
		pickDay(-1);
		TestFamily.waitFor(() -> !main.dateLoading && !Main.dataLoading && ReadingsBuffer.getMinValue(f.family.kidA) < today);
		int before = Main.currentTime;
		main.findViewById(R.id.llSun).performClick();
		assertEquals(-10800, Main.currentTime - before, 600);
		main.findViewById(R.id.llMoon).performClick();
		assertEquals(0, Main.currentTime - before, 600);

		// From the right end of 12-15h the moon steps to 15-18h and the sun to 9-12h; the end's
		// balloon time and markers are those of its own window, before Anna's 15:00 reading.
		int yesterday = MapFamily.dayStart(-1);
		dragToRightEnd();
		assertEquals(4, (Main.currentTime - yesterday) / 10800);
		assertAt(ShowLocationClickListener.markerOf(f.family.kidA), MapFamily.ANNA_LAT, MapFamily.ANNA_LON);
		main.findViewById(R.id.llMoon).performClick();
		assertEquals(5, (Main.currentTime - yesterday) / 10800);
		assertAt(ShowLocationClickListener.markerOf(f.family.kidA), MapFamily.BEN_LAT, MapFamily.BEN_LON);
		main.findViewById(R.id.llSun).performClick();
		dragToRightEnd();
		main.findViewById(R.id.llSun).performClick();
		assertEquals(3, (Main.currentTime - yesterday) / 10800);

		// Sun steps back down to the window that starts at hour 0, where it is collapsed and steps nothing.
		for (int i = 0; i < 8; i++) {
			main.findViewById(R.id.llSun).performClick();
		}
		assertEquals(0, Math.floorDiv(Main.currentTime - MapFamily.dayStart(-1), 10800));

		main.findViewById(R.id.tvLeftHour).performClick();
		Intent dashboard = nextStarted();
		assertEquals(MonitoringDashboard.class.getName(), dashboard.getComponent().getClassName());
		assertEquals(f.family.me, dashboard.getStringExtra("deviceId"));
		main.findViewById(R.id.tvRightHour).performClick();
		Intent messenger = nextStarted();
		assertEquals(FamilyMessengerScreen.class.getName(), messenger.getComponent().getClassName());
		assertEquals(f.family.me, messenger.getStringExtra("deviceId"));
	}

	@Test
	public void draggingTheSliderSetsTheTimeShownInItsBalloon() throws Exception {
		openWithToday();
		View slider = main.findViewById(R.id.rlSeekBarTimeBox);
		int before = Main.currentTime;
		float x = main.getResources().getDisplayMetrics().widthPixels / 3f;

		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 5, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 5, 0));

		assertFalse(before == Main.currentTime);
		String pattern = DateFormat.is24HourFormat(main) ? "kk:mm" : "hh:mm";
		assertEquals(new SimpleDateFormat(pattern).format(new Date(Main.currentTime * 1000L)), text(R.id.tvSeekbarTime));
	}

	@Test
	public void theActionBarListOpensTheAlerts() throws Exception {
		open();
		nextStarted();
		main.getSupportActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AlertsDashboard.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Slides the balloon in from the screen's right edge until it stops at the slider's right end. */
	private void dragToRightEnd() {
		View slider = main.findViewById(R.id.rlSeekBarTimeBox);
		for (int x = main.getResources().getDisplayMetrics().widthPixels; ZmSliderBalloon.getPercent() < 100; x--) {
			slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 5, 0));
		}
	}

	/** Taps the calendar day that lies the given days from today. */
	private void pickDay(int days) {
		main.findViewById(R.id.llTabDateWithProgress)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.llDatePickerLayout).getVisibility());
		ZmCalendarView calendar = (ZmCalendarView) ((LinearLayout) main.findViewById(R.id.datePickerBgBox)).getChildAt(0);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			clickText(calendar, days < 0 ? "<" : ">");
		}
		clickText(calendar, "" + day.get(Calendar.DAY_OF_MONTH));
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view.performClick();
		}
		if (view instanceof LinearLayout) {
			for (int i = 0; i < ((LinearLayout) view).getChildCount(); i++) {
				if (clickText(((LinearLayout) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void aFutureDateIsRefusedAndADayWithoutReadingsShowsItsDialog() throws Exception {
		openWithToday();

		pickDay(1);
		assertEquals(main.getString(R.string.no_info_for_this_date), ShadowToast.getTextOfLatestToast());

		pickDay(-1);
		TestFamily.waitFor(() -> main.noDataDialog.isShowing());
	}

	@Test
	public void detailedInfoAndMapModeAndZoomAreSaved() throws Exception {
		open();
		((CheckBox) main.findViewById(R.id.cbShowDetailedInfo)).performClick();
		assertEquals("n", f.settings.get("uiDetailedInfoEnabled"));

		menu(R.id.menu_map_type);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) dialog.findViewById(R.id.rbSatellite)).setChecked(true);
		ok(dialog);
		assertEquals("satellite", f.settings.get("uiMainMapMode"));

		main.findViewById(R.id.ivZoomInMap).performClick();
		controller.pause();
		assertEquals("19", f.settings.get("uiMainMapZoomLevel"));

		Main again = Robolectric.buildActivity(Main.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.cbShowDetailedInfo)).isChecked());
		assertEquals(19, again.mapView.getZoomLevel());
	}

	@Test
	public void locatingWithGpsOffOffersTheLocationSettings() throws Exception {
		open();
		f.gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		nextStarted();

		menu(R.id.menu_refresh);
		ok(ShadowAlertDialog.getLatestAlertDialog());

		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
	}

	@Test
	public void theMenuOpensSettingsBehindTheAccountPasswordAndTheTourWhichIsTrackedPerVersion() throws Exception {
		open();
		menu(R.id.menu_config);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) find(prompt.getWindow().getDecorView(), EditText.class)).setText("secret1");
		ok(prompt);
		assertEquals(SettingsScreen.class.getName(), nextStarted().getComponent().getClassName());

		menu(R.id.menu_help);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ZmTutorialLayer);
		assertEquals("1.0", f.settings.get("localizationTutorialOpened"));
	}

	@Test
	public void addDeviceOpensAddDeviceUntilTheLimitThenThePayment() throws Exception {
		f.settings.set("accountMaxDevices", "4");
		open();
		main.findViewById(R.id.ivAddDevice).performClick();
		assertEquals(AddDevice.class.getName(), nextStarted().getComponent().getClassName());

		f.settings.set("accountMaxDevices", "3");
		main.findViewById(R.id.ivAddDevice).performClick();
		Intent payment = nextStarted();
		assertNotNull(payment);
		assertFalse(AddDevice.class.getName().equals(payment.getComponent().getClassName()));
	}

	@Test
	public void aTrialAccountSeesTheUpgradePopupOnceWhenTheMapOpens() throws Exception {
		open();
		Dialog popup = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PaymentPopup).findFirst().get();
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.btnClosePopup).performClick();
		assertFalse(popup.isShowing());

		Robolectric.buildActivity(Main.class).setup();
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PaymentPopup).count());
	}

	@Test
	public void theRatingDialogShowsOnceADayForOldFreeAccounts() throws Exception {
		f.settings.set("accountCTime", "" + (System.currentTimeMillis() / 1000 - 11 * 86400));
		open();
		Dialog rating = main.ratingDialog;
		assertTrue(rating.isShowing());
		rating.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, f.app.getSharedPreferences("ratingPrefs", 0).getInt("dialogRepeated", 0));

		Main again = Robolectric.buildActivity(Main.class).setup().get();
		assertNull(again.ratingDialog);
	}

	@Test
	public void theRefreshButtonSyncsAndShowsReadyOrProblem() throws Exception {
		openWithToday();
		ImageView icon = (ImageView) main.findViewById(R.id.btnImgSync);

		f.settings.set("deviceKey", "not-this-phone's");
		main.findViewById(R.id.btnSync).performClick();
		TestFamily.waitFor(() -> main.refreshButton.isEnabled());
		assertEquals(R.drawable.sync_problem, shadowOf(icon.getDrawable()).getCreatedFromResId());

		f.settings.set("deviceKey", f.family.server.accountOf(TestFamily.EMAIL).devices.get(f.family.me).deviceKey);
		main.findViewById(R.id.btnSync).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ok(ShadowAlertDialog.getLatestAlertDialog());
		TestFamily.waitFor(() -> main.refreshButton.isEnabled());
		assertEquals(R.drawable.ic_b_sync, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theSyncCountdownFetchesNewReadingsAfterFiveMinutes() throws Exception {
		openWithToday();
		f.family.server.addReading(TestFamily.EMAIL, f.family.kidB, MapFamily.dayStart(0) + 180, 40, 10);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
		TestFamily.waitFor(() -> ReadingManager.getInstance(f.app).getLastReading(f.family.kidB).getTimestamp()
				== MapFamily.dayStart(0) + 180);
	}
}
