package com.brarinix.fenrinia.api.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;


import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataCoreTest {

	private Context context;

	@Before
	public void setUp() {
		Db.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void settingIsReadBackFromANewStoreAndOverwritten() {
		SettingsFactory.create(context).set("syncInterval", "300");
		PreferenceStore other = SettingsFactory.create(context);
		assertEquals("300", other.get("syncInterval"));
		other.put("syncInterval", "600");
		assertEquals("600", SettingsFactory.create(context).getValue("syncInterval"));
		assertNull(other.get("neverSet"));
		assertNotNull(other.get("settingsUpdateTime"));
		Cursor rows = context.openOrCreateDatabase("fenrinia", 0, null)
				.rawQuery("select count(*) from settings where _key = ?", new String[] { "syncInterval" });
		rows.moveToFirst();
		assertEquals(1, rows.getInt(0));
		rows.close();
	}

	@Test
	public void deviceConfigComesBackByIdAsCurrentAndInAll() throws Exception {
		DataCache cache = ApiHandleFactory.getInstance(context);
		cache.saveData("dev-1", new JSONObject().put("deviceName", "Anna"));
		DeviceConfig child = new DeviceConfig();
		child.setDeviceId("dev-2");
		child.setJsonData(new JSONObject().put("deviceName", "Ben"));
		ApiHandleFactory.create(context).save(child);
		SettingsFactory.create(context).set("deviceId", "dev-2");

		assertEquals("Anna", cache.getByDevice("dev-1").getName3());
		assertEquals("Ben", ApiHandleFactory.getDataCache(context).getCurrent().getName3());
		assertEquals("a", cache.getCurrent().getStatus());
		cache.saveData("dev-2", new JSONObject().put("deviceName", "Benjamin"));
		List all = cache.getAll();
		assertEquals(2, all.size());
		assertEquals("Benjamin", ((DeviceConfig) all.get(0)).getName3());
	}

	@Test
	public void readingsComeBackByTimeAndUnsentForThisPhone() {
		SettingsFactory.create(context).set("deviceId", "me");
		ReadingDao dao = DaoFactory.createReadingDao(context);
		dao.saveReading(reading("me", 1000, "n", 52.5, 13.4));
		dao.saveReading(reading("kid", 2000, "s", 48.1, 11.6));
		dao.saveReading(reading("kid", 5000, "s", 48.2, 11.7));

		List day = dao.findBetween(1000, 2000);
		assertEquals(2, day.size());
		List unsent = dao.findUnsent();
		assertEquals(1, unsent.size());
		assertEquals(52.5, ((DeviceStatus) unsent.get(0)).getLocation().getLatitude(), 1e-9);
		assertEquals(5000, dao.querySelection("kid").getTimestamp());
	}

	@Test
	public void alertsComeBackByTypeAndADownloadReplacesItsRow() throws Exception {
		AlertsDao dao = DaoFactory.createAlertsDao(context);
		dao.save(alert("a1", "e", "alertIn"));
		dao.save(alert("a2", "e", "overSpeed"));
		dao.save(alert("a1", "e", "alertIn"));
		dao.save(alert("a3", "n", "alertOut"));

		assertEquals(3, dao.getAll().size());
		Cursor geofences = dao.getActiveCursor(new String[] { "alertIn", "alertOut" });
		assertEquals(2, geofences.getCount());
		geofences.close();
		assertEquals(1, dao.getByTypes(new String[] { "overSpeed" }).size());
	}

	private static DeviceStatus reading(String deviceId, int timestamp, String status, double lat, double lon) {
		DeviceStatus reading = new DeviceStatus();
		reading.setForeignId(deviceId);
		reading.setTimestamp(timestamp);
		reading.setStatus(status);
		reading.setLatitude(lat);
		reading.setLongitude(lon);
		return reading;
	}

	private static Alert alert(String alertId, String status, String type) throws Exception {
		Alert alert = new Alert();
		alert.setAlertId(alertId);
		alert.setStatus(status);
		alert.setCategory(type);
		alert.setData(new JSONObject().put("info", new JSONObject().put("title", type)));
		return alert;
	}
}
