/*
 * An Android activity that shows the family-safety alerts screen: speed and SMS alert switches,
 * location alert entries, a row for stored alert occurrences, a trial countdown and an ad area.
 * onCreate binds each view to a listener object built with this activity, reads the account
 * creation time and trial length from preferences, and starts the countdown. onResume re-reads the
 * local alert store to set both switches and rebuilds speedAlert and smsAlert, using defaults when
 * none are stored. onStart runs a first download with a blocking progress dialog when no last sync
 * time is stored. saveAlert stores an edited alert and then starts a background sync.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.alertdao.AlertDao;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.AppConstants;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarMainDropDown;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertsDashboard extends SherlockActivity {

	/**
	 * Assigned in onCreate; until then it is null, which the static helpers and onResume check
	 * before querying.
	 */
	static AlertDao database;
    static Context appContext;
    public static List alertList = new ArrayList();
    /**
     * Parsed from the "accountCTime" preference and passed to TimeUtils.toMillis for the
     * countdown; it stays 0 when the preference is absent, and because it is static it keeps the
     * last parsed value across instances.
     */
    private static int accountCreateTime = 0;
    /**
     * Both alerts are rebuilt on every onResume, either as the first stored alert of their command
     * group or as an unsaved default.
     */
    Alert smsAlert;
    Alert speedAlert;
    ActionBarNavigator optionsMenu;
    private PreferenceStore accountPrefs;
    AccountSession licenseManager;
    private Button upgradeButton;
    ProgressDialog syncDialog;
    ZmApplication app;
    private RelativeLayout speedAlertsLayout;
    private RelativeLayout smsMonitorLayout;
    private RelativeLayout alertOccurrencesLayout;
    private ZmSwitch speedAlertsSwitch;
    private ZmSwitch smsMonitorSwitch;
    private TextView speedDescription;
    Activity activity;
    private ActionBarMainDropDown actionBarHelper;
    ImageView collapseIcon;
    LinearLayout localizationAlertsLayout;
    private RelativeLayout localizationAlertsEntry;
    private LinearLayout addGeofenceLayout, addProximityLayout;
    private LinearLayout expireLayout;
    private RelativeLayout geofenceAlertsLayout, proximityAlertsLayout;
    /**
     * Trial length in days from "accountTrialDays"; it stays 0 when absent, so the countdown then
     * ends at the creation time itself.
     */
    private int trialDays = 0;
    boolean initialized = true;

    /**
     * Each listener holds this activity; onCreate attaches them to their views, except
     * upgradeClickListener, which refreshLayout attaches.
     */
    public View.OnClickListener localizationClickListener = new LocalizationAlertsClickListener(this);
    public View.OnClickListener geofenceAlertsClickListener = new GeofenceAlertsClickListener(this);
    private CompoundButton.OnCheckedChangeListener speedAlertsCheckListener = new SpeedAlertsCheckListener(this);
    private CompoundButton.OnCheckedChangeListener smsMonitorCheckListener = new SmsMonitorCheckListener(this);
    public View.OnClickListener proximityAlertsClickListener = new ProximityAlertsClickListener(this);
    public View.OnClickListener addGeofenceListener = new AddGeofenceClickListener(this);
    public View.OnClickListener addProximityListener = new AddProximityClickListener(this);
    public View.OnClickListener alertOccurrencesListener = new AlertOccurrencesClickListener(this);
    private View.OnClickListener speedAlertsClickListener = new SpeedAlertsClickListener(this);
    private View.OnClickListener smsMonitorClickListener = new SmsMonitorClickListener(this);
    private View.OnClickListener upgradeClickListener = new UpgradeClickListener(this);
    Runnable syncRunnable = new SyncResultRunnable(this);

    /**
     * Marks the alert as changed, stores it and starts a sync.
     */
    final void saveAlert(Alert alert) {
    	// A null alert is ignored and no sync starts.
    	if (alert != null) {
    		// an alert unknown to the server and marked for deletion is not stored
    		if (alert.getAlertId() != null || !"d".equals(alert.getStatus())) {
    			// With no server id, the server has never seen this alert, so it is sent as new
    			// ("n") at revision "0", under the id "0" that the sync sends as none.
    			if (alert.getAlertId() == null) {
    				alert.setStatus("n");
    				alert.setAlertId("0");
    				alert.setVersion(0);
    			}
    			// The alert is stored before startSync is called. For example, an alert with no id
    			// and status "d" is dropped, while one with id "57" and status "d" is saved and
    			// synced.
    			AlertApiClient.getInstance(appContext).save(alert);
    			startSync();
    		}
    	}
    }

    /**
     * Returns true only when the geofence command query yields at least one row; it returns false
     * when the store is unset, the query returns null or the cursor is empty.
     */
    static boolean hasGeofenceAlerts() {
    	boolean found = false;
    	if (database != null) {
    		Cursor cursor = database.query(AppConstants.geofenceCommands);
    		if (cursor != null) {
    			if (cursor.getCount() <= 0) {
    				cursor.close();
    			} else {
    				found = true;
    			}
    		}
    	}
    	return found;
    }

    /**
     * Same test as hasGeofenceAlerts, applied to the proximity commands.
     */
    static boolean hasProximityAlerts() {
    	boolean found = false;
    	if (database != null) {
    		Cursor cursor = database.query(AppConstants.proximityCommands);
    		if (cursor != null) {
    			if (cursor.getCount() <= 0) {
    				cursor.close();
    			} else {
    				found = true;
    			}
    		}
    	}
    	return found;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.alerts_dashboard);

        // appContext and database are static and are reassigned by every new instance, so they
        // always refer to the most recently created dashboard. saveAlert, hasGeofenceAlerts,
        // hasProximityAlerts and getDeviceIdsJson all read them.
        AlertsDashboard.appContext = this;
		activity = this;
		
		actionBarHelper = new ActionBarMainDropDown(this, 1);
		
		AlertsDashboard.database = AlertApiClient.getInstance(AlertsDashboard.appContext);
		
		this.optionsMenu = new ActionBarNavigator(this);
		this.licenseManager = new AccountSession(this);
        
        // Every lookup is null-checked before a listener is attached, so a layout lacking one of
        // these views still loads.
        speedAlertsLayout = (RelativeLayout) findViewById(R.id.rlSpeedAlerts);
        if (speedAlertsLayout != null)
        	speedAlertsLayout.setOnClickListener(speedAlertsClickListener);
        
        smsMonitorLayout = (RelativeLayout) findViewById(R.id.rlSmsMonitor);
        if (smsMonitorLayout != null)
        	smsMonitorLayout.setOnClickListener(smsMonitorClickListener);
        
        speedAlertsSwitch = (ZmSwitch) findViewById(R.id.tbtnSpeedAlerts);
        smsMonitorSwitch = (ZmSwitch) findViewById(R.id.tbtnSmsMonitor);
        
        alertOccurrencesLayout = (RelativeLayout) findViewById(R.id.rlAlertOccurrences);
        if (alertOccurrencesLayout != null)
        	alertOccurrencesLayout.setOnClickListener(alertOccurrencesListener);
        
        speedDescription = (TextView) findViewById(R.id.tvSpeedDescription);
        
        // localization alerts layouts
        localizationAlertsEntry = (RelativeLayout)findViewById(R.id.eLLocalizationAlerts);
        if(localizationAlertsEntry != null) {
        	localizationAlertsEntry.setOnClickListener(localizationClickListener);
        }
        collapseIcon = (ImageView)findViewById(R.id.ivIconCollapsible);
        
        localizationAlertsLayout = (LinearLayout)findViewById(R.id.llLocalizationAlerts);
        
        addGeofenceLayout = (LinearLayout)findViewById(R.id.llAddGeofenceAlert);
        if(addGeofenceLayout != null) {
        	addGeofenceLayout.setOnClickListener(addGeofenceListener);
        }
        
        addProximityLayout = (LinearLayout)findViewById(R.id.llAddProximityAlert);
        if(addProximityLayout != null) {
        	addProximityLayout.setOnClickListener(addProximityListener);
        }
        
        geofenceAlertsLayout = (RelativeLayout)findViewById(R.id.rlGeofenceAlerts);
        if(geofenceAlertsLayout != null) {
        	geofenceAlertsLayout.setOnClickListener(geofenceAlertsClickListener);
        }
        
        proximityAlertsLayout = (RelativeLayout)findViewById(R.id.rlProximityAlerts);
        if(proximityAlertsLayout != null) {
        	proximityAlertsLayout.setOnClickListener(proximityAlertsClickListener);
        }
        
        if (smsMonitorSwitch != null) {
        	smsMonitorSwitch.setOnCheckedChangeListener(smsMonitorCheckListener);
        }
        
        if (speedAlertsSwitch != null) {
        	speedAlertsSwitch.setOnCheckedChangeListener(speedAlertsCheckListener);
        }
        
        // Later read again in onStart to decide whether the first download is needed.
        this.accountPrefs = SettingsFactory.create(AlertsDashboard.appContext);
        
        String ctime = accountPrefs.getValue("accountCTime");
        if (ctime != null) {
        	// A stored value must be a decimal integer, because parseInt throws on anything else.
        	accountCreateTime = Integer.parseInt(ctime);
        }
        String trialDays = accountPrefs.getValue("accountTrialDays");
        if (trialDays != null) {
        	// The local trialDays shadows the field, so this.trialDays is needed to set the field.
        	this.trialDays = Integer.parseInt(trialDays);
        }
        
        expireLayout = (LinearLayout) findViewById(R.id.llExpire);
        
        this.app = (ZmApplication) this.getApplication();
        
        // test if we need to show the expiry message
        if (AccountSession.isExpiryVisible())
        	expireLayout.setVisibility(View.VISIBLE);
        else
        	expireLayout.setVisibility(View.GONE);
        
        TextView timeCountdown = (TextView) this.findViewById(R.id.tvCountDown);
        if (timeCountdown != null) {
        	String days = getString(R.string.short_day); 
            String hours = getString(R.string.short_hour);  
            String minutes = getString(R.string.short_minute); 
            String seconds = getString(R.string.short_second);  
            
        	Calendar now = Calendar.getInstance();
	        // The 24L makes the product long: in int arithmetic it would overflow beyond 24 days.
	        // For example, 30 days give 30 * 86,400,000 = 2,592,000,000 ms, which exceeds the int
	        // limit of 2,147,483,647.
	        long millisUntilFinished = TimeUtils.toMillis(accountCreateTime) + (this.trialDays * 24L * 60 * 60 * 1000)
	        							- now.getTimeInMillis();
	        // A deadline at or before now shows the expired text and starts no timer.
	        if (millisUntilFinished <= 0) {
	        	timeCountdown.setText(getString(R.string.expired_up));
	        } else {
	        	// The second argument is the absolute end time: now plus the remaining time equals
	        	// creation time plus trial length.
	        	ExpiryCountdownTimer countdown = new ExpiryCountdownTimer(this, millisUntilFinished, now.getTimeInMillis() + millisUntilFinished, 
	    				timeCountdown, days, hours, minutes, seconds);
	        	countdown.start();
	        }
        }
        
        // The occurrences row is shown only when the occurrence store holds at least one row; a
        // null cursor also hides it.
        if (alertOccurrencesLayout != null) {
	        AlertOccurrenceManager alertOccurrenceManager = AlertOccurrenceManager.getInstance(appContext);
	        Cursor occurrenceCursor = alertOccurrenceManager.getOccurrences();
	        
	        boolean showScreen = false;
	        if (occurrenceCursor != null) {
	        	if (occurrenceCursor.getCount() > 0) {
	        		showScreen = true;
	        		occurrenceCursor.close();
	        	} else {
	        		occurrenceCursor.close();
	        		occurrenceCursor = null;
	        	}
	        }
	        
	        if (!showScreen) {
	    		alertOccurrencesLayout.setVisibility(LinearLayout.GONE);
	    	} else {
	    		alertOccurrencesLayout.setVisibility(LinearLayout.VISIBLE);
	    	}
        }
        
        // Applies the ad and upgrade state once the views are bound.
        this.refreshLayout();
    }
    
    @Override
    protected void onResume() {
    	// Runs on each return to the foreground, so both switches are re-read from the store every
    	// time.
    	boolean speed = false;
    	if (database != null) {
    		Cursor speedAlerts = database.query(AppConstants.speedCommands);
        	if (speedAlerts != null) {
    	    	if (speedAlerts.getCount() > 0) {
    	    		speed = true;
    	    	} else {
    	    		speedAlerts.close();
    	    		speedAlerts = null;
    	    	}
        	}
    	}
    	
    	// The switch is checked only when at least one speed command row exists.
    	if (speed) {
    		if (speedAlertsSwitch != null) {
    			speedAlertsSwitch.setChecked(true);
    		}
    	} else {
    		if (speedAlertsSwitch != null) {
    			speedAlertsSwitch.setChecked(false);
    		}
    	}
    	
    	if (database != null) {
        	List speedAlerts = database.findMatchingDetailed(AppConstants.speedCommands);
            // When nothing is stored, a default is built in memory only; it is held in speedAlert
            // and is not saved here.
            if (speedAlerts == null || speedAlerts.isEmpty()) {
            	speedAlert = new Alert();
            	speedAlert.setCategory("overSpeed");
            	speedAlert.setTitle(this.getResources().getString(R.string.speed_alert_default_title));
            	speedAlert.setSpeed(16.0F);
            	speedAlert.setDays(getDaysOfWeek());
            	// Together with getDaysOfWeek, which sets every day to "1", the window 00h00 to
            	// 23h59 covers the whole week.
            	speedAlert.setStartTime("00h00");
            	speedAlert.setEndTime("23h59");
            	// Targets every configured device.
            	speedAlert.setDevices(getDeviceIdsJson());
            } else {
            	// Only the first stored speed alert is used.
            	speedAlert = (Alert) speedAlerts.get(0);
            }
            if (speedDescription != null) {
            	// The cast truncates the speed, so 16.9 displays as 16.
            	speedDescription.setText(ViewUtils.formatSpeed((int)speedAlert.getSpeed()));
            }
            
            ImageView iconSpeedAlerts = (ImageView) this.findViewById(R.id.ivIconSpeedAlerts);
        	if (iconSpeedAlerts != null) {        		
        		iconSpeedAlerts.setImageResource(ViewUtils.getSpeedIcon(speedAlert.getSpeed(), 1));
        	}
        }
        
        boolean sms = false;
    	if (database != null) {
        	Cursor smsAlerts = database.query(AppConstants.smsCommands);
        	if (smsAlerts != null) {
        		if (smsAlerts.getCount() > 0) {
        			sms = true;
    	    	} else {
    	    		smsAlerts.close();
    	    		smsAlerts = null;
    	    	}
        	}
    	}
    	
    	if (sms) {
    		if (smsMonitorSwitch != null) {
    			smsMonitorSwitch.setChecked(true);
    		}
    	} else {
    		if (smsMonitorSwitch != null) {
    			smsMonitorSwitch.setChecked(false);
    		}
    	}
    	
        if (database != null) {
        	List smsAlerts = database.findMatchingDetailed(AppConstants.smsCommands);
            // Same default scheme as the speed alert, but with no speed set.
            if (smsAlerts == null || smsAlerts.isEmpty()) {
            	smsAlert = new Alert();
            	smsAlert.setCategory("smsWords");
            	smsAlert.setTitle(this.getResources().getString(R.string.sms_alert_default_title));

            	smsAlert.setDays(getDaysOfWeek());
            	smsAlert.setStartTime("00h00");
            	smsAlert.setEndTime("23h59");
            	smsAlert.setDevices(getDeviceIdsJson());

            } else {
            	smsAlert = (Alert) smsAlerts.get(0);
            }
        }
    	
    	// Repeated on each resume along with refreshLayout, so the action bar and upgrade state
    	// are rebuilt every time.
    	actionBarHelper.setupActionBar();
    	this.refreshLayout();
    	
    	super.onResume();
    }
    
    @Override
	protected void onStop() {
		super.onStop();
        // Ends the analytics session that onStart opens.
        FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Runs the alerts sync in a background thread.
	 */
	final void startSync() {
		// Each call starts a new thread, so repeated calls run syncs concurrently.
		AlertsDashboardSyncRunnable start = new AlertsDashboardSyncRunnable(this);
		new Thread(start).start();
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.main, menu);
	    return super.onCreateOptionsMenu(menu);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true, so a null item is reported as handled.
		boolean handled = true;
		
		if (item != null) { 
			switch (item.getItemId()) {
				// Only the config item is handled here; all other items go to the superclass.
				case R.id.menu_config:
					FlurryAgent.logEvent("settings_menuOptions_A_clk");
	            	this.optionsMenu.openConfigScreen();
	            	break;
				default:
					handled = super.onOptionsItemSelected(item);
					break;
			}
		}
		
		return handled;
	}
    
    private static JSONArray getDeviceIdsJson() {
    	// Reads the static appContext; an empty device list yields an empty array.
    	List devices = ApiHandleFactory.getInstance(appContext).getAll();
    	
    	JSONArray ids = new JSONArray();
    	for(Object d : devices) {
    		DeviceConfig device = (DeviceConfig) d;
    		ids.put(device.getDeviceId());
    	}
    	return ids;
	}
    
    /**
     * Every day is set to "1". org.json put throws only for a null key or a non-finite number, so
     * these constant entries do not reach the catch.
     */
    private JSONObject getDaysOfWeek() {
    	JSONObject weekDays = new JSONObject();
        try {
        	weekDays.put("sun", "1");
        	weekDays.put("mon", "1");
        	weekDays.put("tue", "1");
        	weekDays.put("wed", "1");
        	weekDays.put("thu", "1");
        	weekDays.put("fri", "1");
        	weekDays.put("sat", "1");
        } catch (JSONException e) {
        	Log.e(this.getClass().getName(), "getDaysWeek() ERROR: " + e.getMessage());
        }
        return weekDays;
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	
        // This call pairs with onEndSession in onStart's counterpart, onStop.
        FlurryAgent.onStartSession(AlertsDashboard.this, AlertsDashboard.this.getString(R.string.flurry_api_key));
        FlurryAgent.logEvent("alertsDashboard_actSelf_A_open");
        
        // first visit: download the alerts from the server
        if (accountPrefs != null && accountPrefs.getValue("alertsLastSyncTime") == null) {
        	// The sync starts before the dialog is shown. The dialog cannot be dismissed by back
        	// or outside touch, so it stays until code dismisses it. An existing dialog is reused
        	// rather than recreated.
        	startSync();
        	if (syncDialog == null) {
        		syncDialog = new ProgressDialog(AlertsDashboard.appContext);
        	}
        	syncDialog.setMessage(AlertsDashboard.this.getString(R.string.getting_data_from_server));
        	syncDialog.setCancelable(false);
        	syncDialog.setCanceledOnTouchOutside(false);
    		syncDialog.show();
        }
    }
    
    /**
     * Called from both onCreate and onResume, so the ad area and upgrade button follow the current
     * account state.
     */
    private void refreshLayout() {
    	this.actionBarHelper.toggleUpgradeButton(AlertsDashboard.appContext);
        // Forces the options menu to be rebuilt after the upgrade button toggles.
        this.invalidateOptionsMenu();
    	
    	RelativeLayout admob = (RelativeLayout) this.findViewById(R.id.rlAdmob);
    	// The ad area is visible only for free or trial accounts.
    	if (AccountSession.isFreeOrTrial()) {
    		if (admob != null) {
    			admob.setVisibility(RelativeLayout.VISIBLE);
    		}
    	} else {
    		if (admob != null) {
    			admob.setVisibility(RelativeLayout.GONE);
    		}
    	}
    	
    	// The button is looked up and its listener reattached on every call.
    	this.upgradeButton = (Button) this.findViewById(R.id.btnUpgrade);
        if (this.upgradeButton != null) {
        	this.upgradeButton.setOnClickListener(upgradeClickListener);
        }
    }
}
