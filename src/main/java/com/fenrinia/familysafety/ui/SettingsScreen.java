package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.fenrinia.familyGlobal.R;

/**
 * Preference screen for sync and reading intervals, map mode, device name, phone line, user type
 * and uninstall protection. Intervals are stored in seconds and edited in minutes.
 */
public class SettingsScreen extends PreferenceActivity {
	
	/**
	 * Written to uiMainMapMode when it is unset. updateSummary shows the map label for any value
	 * other than "satellite".
	 */
	private static String defaultMapMode = "map"; 	// satellite or map
	
	com.brarinix.fenrinia.api.settings.PreferenceStore prefs;
	com.brarinix.fenrinia.api.storage.DeviceConfig deviceInfo;
	Activity activity;
	/**
	 * Static so that the static unitLabel can resolve strings. It is set in onCreate, so
	 * formatDuration must not run before an instance has been created.
	 */
	static Context appContext;
	DataCache apiSession;
	
	private ListPreference deviceUserTypePref;

	private CheckBoxPreference uninstallProtectionPref;

	private EditTextPreference syncIntervalPref;

	private EditTextPreference readingIntervalPref;

	private Preference.OnPreferenceClickListener upgradeClickListener = new SettingsPaymentClickListener(this);
	
	private Preference.OnPreferenceChangeListener syncIntervalChangeListener = new SyncIntervalChangeListener(this);
	private Preference.OnPreferenceChangeListener deviceNameChangeListener = new SettingsValueChangeListener(this);
	private Preference.OnPreferenceChangeListener phoneLineChangeListener = new SettingsTextChangeListener(this);
	private Preference.OnPreferenceChangeListener deviceTypeChangeListener = new SettingsRefreshChangeListener(this);
	private Preference.OnPreferenceChangeListener uninstallChangeListener = new UninstallProtectionChangeListener(this);
	private Preference.OnPreferenceChangeListener readingIntervalChangeListener = new ReadingIntervalChangeListener(this);
	private Preference.OnPreferenceChangeListener mapTypeChangeListener = new MainMapModeChangeListener(this);
	com.fenrinia.familysafety.base.AccountSession licenseManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appContext = this.getApplication();
		prefs = com.brarinix.fenrinia.api.settings.SettingsFactory.create(appContext);
		licenseManager = new com.fenrinia.familysafety.base.AccountSession(appContext);
		activity = this;
		apiSession = com.brarinix.fenrinia.api.cache.ApiHandleFactory.getInstance(appContext);
		
		deviceInfo = apiSession.getCurrent();

		addPreferencesFromResource(R.layout.settings);

		// Get current intervals
		String readingInterval = prefs.getProperty("locationAcquireInterval");
		String syncInterval = prefs.getProperty("syncInterval");
		String mainMapMode = prefs.getProperty("uiMainMapMode");
		String panicMessage = prefs.getProperty("uiPanicMessage");

		
		// Missing intervals are seeded before any UI reads them. updateSummary passes these values
		// to Integer.parseInt, which throws on null.
		if (readingInterval == null) {
			prefs.setProperty("locationAcquireInterval", defaultLocationInterval);
		}
		
		if (syncInterval == null) {
			prefs.setProperty("syncInterval", defaultSyncInterval);
		}
		
		// Set default map mode if null
		if (mainMapMode == null) {
			prefs.setProperty("uiMainMapMode", defaultMapMode);
		}
		
		// Set default panic message
		if (panicMessage == null) {
			prefs.setProperty("uiPanicMessage", appContext.getString(R.string.default_panic_message));
		}
		
		
		// This intervals are in seconds in storage. Divide it by 60 to be in minutes for the ui
		
		syncIntervalPref = (EditTextPreference) findPreference("syncInterval");
		// Stored seconds become whole minutes for the edit field, using integer division. For
		// example, 600 gives "10" and 90 gives "1", so the extra 30 seconds is dropped.
		if (prefs.getProperty("syncInterval") == null) {
			// Get default value
			syncIntervalPref.setText("" + Integer.parseInt(defaultSyncInterval) / 60);
		} else {
			// Set the value stored
			syncIntervalPref.setText("" + Integer.parseInt(prefs.getProperty("syncInterval")) / 60);
		}
		syncIntervalPref.setOnPreferenceChangeListener(syncIntervalChangeListener);
		
		readingIntervalPref = (EditTextPreference) findPreference("readingInterval");
		if (prefs.getProperty("locationAcquireInterval") == null) {
			// Get default value
			readingIntervalPref.setText("" + Integer.parseInt(defaultLocationInterval) / 60);
		} else {
			// Set the value stored
			readingIntervalPref.setText("" + Integer.parseInt(prefs.getProperty("locationAcquireInterval")) / 60);
		}
		readingIntervalPref.setOnPreferenceChangeListener(readingIntervalChangeListener);

		Preference mapType = findPreference("mapType");
		
		mapType.setOnPreferenceChangeListener(mapTypeChangeListener);

		findPreference("upgrade").setOnPreferenceClickListener(upgradeClickListener);

		Preference uidPref = findPreference("UID");
		
		Preference versionPref = findPreference("version");

		EditTextPreference phoneLinePref = (EditTextPreference) findPreference("phoneLineNumber");
		if (phoneLinePref != null) {
			phoneLinePref.setOnPreferenceChangeListener(phoneLineChangeListener);
		}

		EditTextPreference deviceNamePref = (EditTextPreference) findPreference("deviceName");
		if (deviceNamePref != null) {
			deviceNamePref.setOnPreferenceChangeListener(deviceNameChangeListener);
		}

		uninstallProtectionPref = (CheckBoxPreference) findPreference("useUninstallProtection");
		if (uninstallProtectionPref != null) {
			uninstallProtectionPref.setOnPreferenceChangeListener(uninstallChangeListener);
		}

		deviceUserTypePref = (ListPreference) findPreference("deviceUserType");
		if (deviceUserTypePref != null) {
			deviceUserTypePref.setOnPreferenceChangeListener(deviceTypeChangeListener);
		}
		
		findPreference("panicSettings").setOnPreferenceClickListener(new OpenPanicSettingsClickListener(this));
		
		findPreference("openSourcesLicenses").setOnPreferenceClickListener(new OpenSourceLicensesClickListener(this));
		
		
		// updateSummary calls pref.getKey() with no null check. Every preference passed here,
		// including the ones null-checked above, must exist in the settings layout.
		updateSummary(uidPref);
		updateSummary(deviceUserTypePref);
		updateSummary(phoneLinePref);
		updateSummary(deviceNamePref);
		updateSummary(syncIntervalPref);
		updateSummary(readingIntervalPref);
		updateSummary(mapType);
		updateSummary(versionPref);

		
		// Check Uninstall protection
		String protectionSetting = deviceInfo.getCfgProperty("useUninstallProtection");
		
		// Only "yes", in any case, checks the box. A null or any other value leaves it unchecked.
		boolean protectionEnabled = false;
		if (protectionSetting == null) {
			protectionEnabled = false;
		} else {
			protectionEnabled = protectionSetting.equalsIgnoreCase("yes");
		}
		
		if (protectionEnabled) {
			// uninstallProtectionPref is used here without the null check applied when its
			// listener was attached.
			uninstallProtectionPref.setChecked(true);
		} else {
			uninstallProtectionPref.setChecked(false);
		}

		
		// Check device user type
		loadDeviceTypeField();

		// The upgrade entry and its category are removed only when the category is found.
		// Otherwise the upgrade entry stays visible.
		if (!licenseManager.hasUpgradeOption()) {
			PreferenceScreen screen = getPreferenceScreen();
			Preference upgradePref = (Preference) screen.findPreference("upgrade");
			PreferenceGroup category = (PreferenceGroup) findPreference("upgradeCategory");
			if (category != null) {
				category.removePreference(upgradePref);
				screen.removePreference(category);
			}
		}
		
		new com.fenrinia.familysafety.base.AccountSession(appContext);

	}
	
	/**
	 * Set device type preference value to gui 
	 */
	final void loadDeviceTypeField() {
		if (deviceUserTypePref != null) {
			CharSequence[] deviceTypeValues = deviceUserTypePref.getEntryValues();
			CharSequence[] deviceTypeLabels = deviceUserTypePref.getEntries();
			if (deviceTypeValues != null) {
				String deviceType = deviceInfo.getCfgProperty("deviceUserType");
				if (deviceType != null) {
					for (int i = 0 ; i < deviceTypeValues.length ; i++) { 
						// Logs every comparison at error level, once per entry value.
						Log.e(getClass().getName(), "SettingsScreen - loadDeviceTypeField() - type: " + deviceType + " - label: " + deviceTypeValues[i]);
						if (deviceTypeValues[i].toString().equalsIgnoreCase(deviceType) && deviceTypeLabels[i] != null) {
							deviceUserTypePref.setValueIndex(i);
							deviceUserTypePref.setSummary(deviceTypeLabels[i]);
							break;
						}
					}
				}
			}
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Starts an analytics session and tags it with the stored device id when there is one.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
        if (prefs != null) {
			String deviceId = prefs.getProperty("deviceId");
			if (deviceId != null) {
				FlurryAgent.setUserId(deviceId);
			}
        }
        
        FlurryAgent.logEvent("settings_actSelf_A_open");
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		
		// Every stop starts a new BackgroundInitRunnable thread, including stops that do not end
		// this screen.
		worker = com.fenrinia.familysafety.base.ZmApplication.syncEngine;
		config = prefs;
		new Thread(new BackgroundInitRunnable(this)).start();
	}	
	
	
	com.fenrinia.familysafety.base.SyncEngine worker;
	com.brarinix.fenrinia.api.settings.PreferenceStore config;

	/** Run when the payment dialog closes: shows the settings again. */
	Runnable paymentCallback = new Runnable() {
		public void run() {
			refreshSettings();
		}
	};

	static void updateSummary(SettingsScreen screen, Preference pref) {
		screen.updateSummary(pref);
	}

	static void refreshPreference(SettingsScreen screen, Preference pref) {
		screen.updateSummary(pref);
	}

	/**
	 * Shows the device user type and every summary again, after the device config changed.
	 */
	final void refreshSettings() {
		loadDeviceTypeField();
		String[] keys = { "phoneLineNumber", "deviceName", "syncInterval", "readingInterval", "mapType" };
		for (String key : keys) {
			Preference pref = findPreference(key);
			if (pref != null) {
				updateSummary(pref);
			}
		}
	}

	public static String defaultSyncInterval = "600";
	static String defaultLocationInterval = "600";
	
	/**
	 * Fills the summary for the known keys and leaves any other key untouched. The UID branch
	 * calls toString on deviceUID, so it throws if that property is missing.
	 */
	void updateSummary(Preference pref) {
		if (pref.getKey().equals("UID")) {
			pref.setSummary(prefs.getProperty("deviceUID").toString());
		} else if (pref.getKey().equals("phoneLineNumber")) {
			pref.setSummary(deviceInfo.getCfgProperty("phoneLineNumber"));
			if (pref instanceof EditTextPreference) {
				((EditTextPreference) pref).setText(deviceInfo.getCfgProperty("phoneLineNumber"));
			}
		} else if (pref.getKey().equals("deviceName")) {
			pref.setSummary(deviceInfo.getName());
			if (pref instanceof EditTextPreference) {
				((EditTextPreference) pref).setText(deviceInfo.getName());
			}
		} else if (pref.getKey().equals("syncInterval")) {
			// The value must be a numeric string of seconds, otherwise parseInt throws
			// NumberFormatException and onCreate fails.
			pref.setSummary(formatDuration(Integer.parseInt(prefs.getProperty("syncInterval"))));
		} else if (pref.getKey().equals("readingInterval")) {
			pref.setSummary(formatDuration(Integer.parseInt(prefs.getProperty("locationAcquireInterval"))));
		} else if (pref.getKey().equals("mapType")) {
			// Calls equals on the stored value, so uiMainMapMode must be set by this point. The
			// defaults seeded in onCreate cover the first run.
			if (prefs.getProperty("uiMainMapMode").equals("satellite")) {
				pref.setSummary(getString(R.string.satellite));
			} else {
				pref.setSummary(getString(R.string.map));
			}

		} else if (pref.getKey().equals("panicMessage")) {
			pref.setSummary(prefs.getProperty("uiPanicMessage"));
		} else if (pref.getKey().equals("panicTimeout")) {
			pref.setSummary(prefs.getProperty("uiPanicCancelTimeout"));
		} else if (pref.getKey().equals("version")) {
			// If the version lookup fails, the error is logged and the summary is left unchanged.
			try {
				pref.setSummary("" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
			} catch (Exception ex) {
				Log.e(getClass().getName(), "Could not get package version number: " + ex.getMessage());
			}
		} 
	}

	/**
	 * Duration format in hours and minutes
	 */
	private static String formatDuration(int duration) {
		// Takes seconds and returns hours and minutes. For example, 5400 becomes 90 minutes, which
		// gives "1 hour 30 minutes". With no hours the text starts with a space, so 120 gives " 2
		// minutes". Whole days are dropped by the % 24, so 86400 gives "". Anything under 60 also
		// gives "".
		String result = "";
		int minutes = duration / 60;
		// minutes
		int remainingMinutes = minutes % 60;
		int hours = (minutes / 60) % 24;
		// Padding to two digits and parsing back returns the same number, so the padding never
		// reaches the text.
		int hourVal = Integer.parseInt(twoDigits(hours));
		int minuteVal = Integer.parseInt(twoDigits(remainingMinutes));
		if (hourVal > 0) {
			result = hourVal + " " + unitLabel("hour", hours);
		}
		if (minuteVal > 0) {
			result += " " + minuteVal + " " + unitLabel("min", remainingMinutes);
		}
		return result;
	}

	/**
	 * Two digits for hours (01,02,...,10,11,12,...)
	 */
	private static String twoDigits(int digit) {
		return digit < 10 ? ("0" + String.valueOf(digit)) : String.valueOf(digit);
	}
	
	/**
	 * Returns the plural label when time is above 1 and the singular label for 0 or 1. An unknown
	 * unit returns "".
	 */
	private static String unitLabel(String timeUnit, int time) {
		String unitLabel = "";
		if (timeUnit.equals("min")) {
        	if (time > 1) {
        		unitLabel =  appContext.getString(R.string.minutes);
        	} else {
        		unitLabel = appContext.getString(R.string.minute);
        	}
		} else 	if (timeUnit.equals("hour")) {
        	if (time > 1) {
        		unitLabel = appContext.getString(R.string.hours);
        	} else {
        		unitLabel = appContext.getString(R.string.hour);
        	}
		} else 	if (timeUnit.equals("sec")) {
        	if (time > 1) {
        		unitLabel = appContext.getString(R.string.seconds);
        	} else {
        		unitLabel = appContext.getString(R.string.second);
        	}
		}
		return unitLabel;
	}
	
	
}
