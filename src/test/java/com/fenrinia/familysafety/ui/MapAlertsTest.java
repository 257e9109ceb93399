package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.sync.TestFamily;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AppConstants;
import com.google.android.maps.MapView;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapAlertsTest {

	private Application app;
	private AlertsFamily family;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		family = new AlertsFamily(app);
	}

	@After
	public void tearDown() {
		family.family.server.stop();
	}

	/** Taps a square's corners, then (closing) a last stroke that crosses its first side. */
	private static void draw(MapView map, boolean close) {
		float w = map.getWidth(), h = map.getHeight();
		float[][] taps = {{.3f, .3f}, {.7f, .3f}, {.7f, .7f}, {.3f, .7f}, {.5f, .1f}};
		for (int i = close ? 4 : 0; i < (close ? 5 : 4); i++) {
			AlertsFamily.tap(map, taps[i][0] * w, taps[i][1] * h);
		}
	}

	@Test
	public void aDrawnShapeIsNamedStoredListedAndUploaded() throws Exception {
		ActivityController<AddGeofenceAlert> controller = Robolectric.buildActivity(AddGeofenceAlert.class).setup();
		AddGeofenceAlert screen = controller.get();
		MapView map = (MapView) screen.findViewById(R.id.mapview);
		draw(map, false);
		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_alert_save));
		assertEquals(app.getString(R.string.must_choose_point_map),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		draw(map, true);
		assertTrue(AlertsAncestor.isCrossed);
		assertEquals(3, screen.drawMode);
		// Ben off, Ben on, Anna off: Mum and Ben, each once.
		AlertsFamily.avatar(screen.devicesList, family.family.kidB).performClick();
		AlertsFamily.avatar(screen.devicesList, family.family.kidB).performClick();
		AlertsFamily.avatar(screen.devicesList, family.family.kidA).performClick();

		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_alert_save));
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) nameDialog.findViewById(R.id.tvAlertText)).setText("School");
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(GeofenceAlertsScreen.class.getName(), next.getComponent().getClassName());
		List stored = AlertApiClient.getInstance(app).findMatchingDetailed(AppConstants.geofenceCommands);
		assertEquals(1, stored.size());
		Alert school = (Alert) stored.get(0);
		assertEquals("School", school.getTitle());
		assertEquals("alertInOut", school.getCategory());
		assertEquals(5, school.getPointsArray().length());
		assertEquals(2, school.getDevices().size());

		controller.pause().stop();
		TestFamily.waitFor(() -> family.serverAlerts("alertInOut").size() == 1);
		JSONObject onServer = family.serverAlerts("alertInOut").get(0).getJSONObject("data");
		assertEquals("School", onServer.getJSONObject("info").getString("title"));
		assertEquals(2, onServer.getJSONArray("devices").length());

		GeofenceAlertsScreen list = Robolectric.buildActivity(GeofenceAlertsScreen.class).setup().get();
		assertEquals(1, ((ListView) list.findViewById(R.id.lvAlertsListView)).getAdapter().getCount());
	}

	@Test
	public void eraseAsksThenClearsTheShapeForANewDrawing() throws Exception {
		AddGeofenceAlert screen = Robolectric.buildActivity(AddGeofenceAlert.class).setup().get();
		MapView map = (MapView) screen.findViewById(R.id.mapview);
		draw(map, false);
		draw(map, true);

		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_alert_erase));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.drawMode);
		assertEquals(0, AlertsAncestor.geoPoints.size());
		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_alert_draw));
		assertEquals(2, screen.drawMode);
		AlertsFamily.tap(map, 10, 10);
		assertEquals(1, AlertsAncestor.geoPoints.size());
	}

	@Test
	public void aPickedColourRepaintsTheShapeAndIsSavedAsRgb() throws Exception {
		AddGeofenceAlert screen = Robolectric.buildActivity(AddGeofenceAlert.class).setup().get();
		MapView map = (MapView) screen.findViewById(R.id.mapview);
		draw(map, false);
		draw(map, true);

		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_alert_color));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(Looper.getMainLooper()).idle();
		View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		AlertsFamily.tap(hue, 1, hue.getMeasuredHeight() / 2f);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		float[] hsv = new float[3];
		Color.colorToHSV(AlertsAncestor.drawColor, hsv);
		assertEquals(180f, hsv[0], 2f);
		assertTrue(AlertsAncestor.hasChanges);

		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_alert_save));
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) nameDialog.findViewById(R.id.tvAlertText)).setText("Pool");
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int c = AlertsAncestor.drawColor;
		Alert pool = (Alert) AlertApiClient.getInstance(app).findMatchingDetailed(AppConstants.geofenceCommands).get(0);
		assertEquals("rgb(" + Color.red(c) + ", " + Color.green(c) + ", " + Color.blue(c) + ")", pool.getColor());
	}

	@Test
	public void theHelpTourShowsOncePerVersionAndAgainFromTheMenu() throws Exception {
		Robolectric.buildActivity(AddGeofenceAlert.class).setup().windowFocusChanged(true);
		Dialog tour = ShadowDialog.getLatestDialog();
		assertTrue(tour instanceof ZmTutorialLayer);
		assertNotNull(tour.findViewById(R.id.ivTutorialAnimation));
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				com.brarinix.fenrinia.api.settings.SettingsFactory.create(app).get("geofenceTutorialOpened"));
		tour.findViewById(R.id.llCloseTutorial).performClick();
		assertFalse(tour.isShowing());

		ShadowDialog.reset();
		ActivityController<AddGeofenceAlert> again = Robolectric.buildActivity(AddGeofenceAlert.class).setup();
		again.windowFocusChanged(true);
		assertNull(ShadowDialog.getLatestDialog());
		again.get().onOptionsItemSelected(AlertsFamily.item(again.get(), R.id.menu_alert_help));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ZmTutorialLayer);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aProximityAlertCentresOnTheMapWith300Metres() throws Exception {
		AddProximityAlert screen = Robolectric.buildActivity(AddProximityAlert.class).setup().get();
		int centreLat = AlertsAncestor.mapView.getMapCenter().getLatitudeE6();

		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_alert_save));
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) nameDialog.findViewById(R.id.tvAlertText)).setText("Home");
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ProximityAlertsScreen.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		Alert home = (Alert) AlertApiClient.getInstance(app).findMatchingDetailed(AppConstants.proximityCommands).get(0);
		assertEquals("getCloseAway", home.getCategory());
		assertEquals(300f, home.getDistanceThreshold(), 0);
		assertEquals(1, home.getPointsArray().length());
		assertEquals(centreLat / 1E6, home.getPointsArray().getJSONObject(0).getDouble("lat"), 1e-6);
	}

	@Test
	public void leavingAChangedAlertAsksAndTheMapDeleteRemovesIt() throws Exception {
		Alert park = new Alert();
		park.setAlertId("0");
		park.setStatus("n");
		park.setCategory("alertIn");
		park.setColor("rgb(0, 0, 255)");
		park.setPoints(new org.json.JSONArray("[{lat:1,lon:1},{lat:1,lon:2},{lat:2,lon:2},{lat:1,lon:1}]"));
		long id = AlertApiClient.getInstance(app).save(park);
		Intent open = new Intent(app, AddGeofenceAlert.class).putExtra("id", id).putExtra("alertId", "0");
		AddGeofenceAlert screen = Robolectric.buildActivity(AddGeofenceAlert.class, open).setup().get();

		new ColorPickListener(screen).onOk(null, 0xFFFF0000);
		screen.onKeyUp(KeyEvent.KEYCODE_BACK, tracked(KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.do_you_want_saving_alert),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		screen.onOptionsItemSelected(AlertsFamily.item(screen, R.id.menu_alert_delete));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertTrue(AlertApiClient.getInstance(app).findMatchingDetailed(AppConstants.geofenceCommands).isEmpty());
		TestFamily.waitFor(() -> AlertApiClient.getInstance(app).findAll().isEmpty());
	}

	private static KeyEvent tracked(int code) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, code);
		return KeyEvent.changeFlags(event, KeyEvent.FLAG_TRACKING);
	}

	@Test
	public void searchCentresOnOnePlaceOffersSeveralAndSaysWhenThereIsNone() throws Exception {
		int now = (int) (System.currentTimeMillis() / 1000);
		family.family.server.addReading(com.brarinix.fenrinia.api.sync.TestFamily.EMAIL, family.family.me, now, 48.85, 2.35);
		java.util.Calendar today = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		com.brarinix.fenrinia.api.readings.ReadingManager.getInstance(app).sync(today.get(java.util.Calendar.YEAR),
				today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
		com.brarinix.fenrinia.api.settings.SettingsFactory.create(app).set("geocodeURL",
				"http://127.0.0.1:" + family.family.server.getPort() + "/maps/api/geocode/json");
		final AddGeofenceAlert screen = Robolectric.buildActivity(AddGeofenceAlert.class).setup().get();

		search(screen, "Lisbon");
		TestFamily.waitFor(() -> Math.abs(AlertsAncestor.mapView.getMapCenter().getLatitudeE6() - 38711600) < 10);
		assertEquals(-9137000, AlertsAncestor.mapView.getMapCenter().getLongitudeE6(), 10);

		search(screen, "Portugal");
		TestFamily.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lvPopupOptions) != null);
		ListView places = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvPopupOptions);
		assertEquals(2, places.getAdapter().getCount());

		search(screen, "Atlantis");
		TestFamily.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& app.getString(R.string.address_not_found).equals(
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	private static void search(AddGeofenceAlert screen, String place) {
		ShadowDialog.reset();
		screen.searchView.setQuery(place, false);
		screen.searchLocation();
	}
}
