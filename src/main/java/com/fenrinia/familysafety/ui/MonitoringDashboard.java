/*
 * Shows the monitoring features for one device. The device id comes from the intent extra, or else
 * the stored "deviceId" setting, and feeds the device drop-down in the action bar. Rows for alert
 * occurrences, SMS history, call history, callback, wipe and the security expander each get a
 * click listener object that holds this activity. The five feature rows are shown or hidden by
 * AccountSession flags in updateVisibility, which runs on create, on resume and when another
 * device is picked. A countdown to the end of the trial is computed from the stored account
 * creation time and trial days. The ad banner follows the free-or-trial rule.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;
import com.fenrinia.familysafety.ui.actionbarutils.DeviceNavigationDropdown;

import java.util.Calendar;

/**
 * Displays the monitoring features available for a device
 */
public class MonitoringDashboard extends SherlockActivity {
	private RelativeLayout alertsLayout;
	private RelativeLayout smsLayout;
	private RelativeLayout callsLayout;
	private RelativeLayout callbackLayout;
	private RelativeLayout wipeLayout;
	private RelativeLayout securityLayout;
	LinearLayout securityArea;
	ImageView collapseIcon;
	
	private Button upgradeButton;
	private LinearLayout expireArea;
	
	Context context;
	Activity activity;	
	DeviceNavigationDropdown actionBar;
	String deviceId;
	private PreferenceStore sessionStore;
	/**
	 * Holds device configurations. setDeviceId looks one up by id to update the drop-down
	 * description.
	 */
	private DataCache deviceStore = null;
	
	/**
	 * Static, so it outlives instances. If a later onCreate finds no stored "accountCTime", the
	 * previously parsed value is kept.
	 */
	private static int accountCreatedTime = 0;
	private int trialDays = 0;
	AccountSession accountHelper;
	private ActionBarNavigator menuHelper;	
	
    private View.OnClickListener upgradeListener = new MonitoringUpgradeClickListener(this);
    public View.OnClickListener securityListener = new ExpanderClickListener(this);
    
    private View.OnClickListener alertsListener = new AlertsClickListener(this);
    private View.OnClickListener smsListener = new SmsHistoryClickListener(this);
    private View.OnClickListener callsListener = new CallHistoryClickListener(this);
    private View.OnClickListener callbackListener = new CallbackClickListener(this);
    private View.OnClickListener wipeListener = new WipeClickListener(this);
    /**
     * Passed to the drop-down as its callback for device selection.
     */
    private Runnable deviceSelectedTask = new DashboardRefreshRunnable(this);
	
     
	
	/**
	 * Called when the activity is first created. 
	 * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitoring_dashboard);
        
        context = this;
        activity = this;
        deviceStore = ApiHandleFactory.getDataCache(context);
       	sessionStore = SettingsFactory.create(context);
       	accountHelper = new AccountSession(context);

       	// The intent extra takes priority. The stored session value is used only when the extra is
       	// missing or null. If both are null, setDeviceId skips the device lookup.
       	Bundle extras = getIntent().getExtras();		
		if (extras != null && extras.containsKey("deviceId"))		
			deviceId = extras.getString("deviceId");
		
		// no extras
		if (deviceId == null)
		    deviceId = sessionStore.getValue("deviceId");

		actionBar = new DeviceNavigationDropdown(1, this, deviceId, false);
		actionBar.setCallback(deviceSelectedTask);
		actionBar.showMainButtons();
		actionBar.setHomeEnabled(false);
        actionBar.setup();
        actionBar.setTitle(context.getString(R.string.monitoring));
        
        // Both values are stored as strings and parsed with Integer.parseInt, which throws
        // NumberFormatException on non-numeric text. A missing value leaves the field unchanged.
        String time = sessionStore.getValue("accountCTime");
        if (time!=null)
        	accountCreatedTime = Integer.parseInt(time);
        String trialTime = sessionStore.getValue("accountTrialDays");
        if (trialTime!=null)
        	trialDays = Integer.parseInt(trialTime);
    
		
       	menuHelper = new ActionBarNavigator(this);
		alertsLayout = (RelativeLayout) findViewById(R.id.rlAlertOccurrences);
		smsLayout = (RelativeLayout) findViewById(R.id.rlSmsHistory);
		callsLayout = (RelativeLayout) findViewById(R.id.rlCallsHistory);
		callbackLayout = (RelativeLayout) findViewById(R.id.rlCallback);
		wipeLayout = (RelativeLayout) findViewById(R.id.rlWipe);
		securityLayout = (RelativeLayout) findViewById(R.id.rlSecurity);
		securityArea = (LinearLayout) findViewById(R.id.llSecurityArea);
		collapseIcon = (ImageView) findViewById(R.id.ivIconCollapsible);
		upgradeButton = (Button) findViewById(R.id.btnUpgrade); 
		expireArea  = (LinearLayout) findViewById(R.id.llExpire);
		
		if (alertsLayout != null) {
            // The row is visible only when the cursor holds at least one occurrence. The cursor is
            // closed once it has been counted. updateVisibility, called below, sets this row again
            // from the account flag alone.
            AlertOccurrenceManager alertManager = AlertOccurrenceManager.getInstance(context);
            Cursor occurrences = alertManager.getOccurrences();
            if (occurrences == null) {
                alertsLayout.setVisibility(View.GONE);
            } else if (occurrences.getCount() > 0) {
                occurrences.close();
                alertsLayout.setVisibility(View.VISIBLE);  
            } else {
                occurrences.close();  
                alertsLayout.setVisibility(View.GONE);
            }
        }
		
		if (accountHelper.isExpiryVisible()) {
			expireArea.setVisibility(View.VISIBLE);  
			
		} else {
			expireArea.setVisibility(View.GONE);
		}
		
		TextView countdown = (TextView)findViewById(R.id.tvCountDown);
		if (countdown!=null){
			
			String textDay = getString(R.string.short_day);
			String textHour = getString(R.string.short_hour);
			String textMinute = getString(R.string.short_minute);
			String textSecond = getString(R.string.short_second);
			
			Calendar current = Calendar.getInstance();
			long currentTime = current.getTimeInMillis();
			
			// Trial length in milliseconds uses long arithmetic through 24L. For example, 30 days
			// gives 30*86,400,000 = 2,592,000,000, which is above the int maximum of
			// 2,147,483,647. The creation time is converted by TimeUtils.toMillis before the trial
			// length is added.
			long accountCreateTime = TimeUtils.toMillis(accountCreatedTime);
			long totalCount = trialDays * 24L * 60 * 60 * 1000;
			long total = accountCreateTime + totalCount;
			
			// diff is the time left until the trial ends. A value of zero or less shows the
			// expired text and starts no timer.
			long diff = total - currentTime;
			
			if (diff <= 0)
				countdown.setText(getString(R.string.expired_up));
			else {
				// One timer is started per onCreate: it runs for the remaining milliseconds and counts
				// down to the trial's end time.
				ExpiryCountdownTimer countDownTimer = new ExpiryCountdownTimer(this, diff, total, countdown, textDay, textHour, textMinute, textSecond);
				countDownTimer.start();
			}
		}
		
		
		updateVisibility();
		
		// Listeners are attached after visibility has been set. Each listener object was built
		// with this activity at field initialization.
		alertsLayout.setOnClickListener(alertsListener);
		smsLayout.setOnClickListener(smsListener);
		callsLayout.setOnClickListener(callsListener);
		callbackLayout.setOnClickListener(callbackListener);
		wipeLayout.setOnClickListener(wipeListener);
		securityLayout.setOnClickListener(securityListener);
		
		upgradeButton.setOnClickListener(upgradeListener);
		
		// This runs after actionBar has been set up, because setDeviceId updates the drop-down's
		// description for the current device.
		setDeviceId(this.deviceId);
    	refreshActionBar();
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		// The analytics session lasts from onStart to onStop. The stored device id, if any, is set
		// as the user id before the open event is logged.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
		
		// get device id from preferences
		if (sessionStore != null) {
		    	String deviceId = sessionStore.getValue("deviceId");
		    	if (deviceId != null) {
		    		FlurryAgent.setUserId(deviceId);
		    	}
		}
	
		// log the event when the app/activity starts
		FlurryAgent.logEvent("monitoringDashboard_actSelf_A_open");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The first back key-down is tracked and consumed, so onKeyUp decides what back does.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        event.startTracking();
	        return true;
	    }
	
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
	            && !event.isCanceled()) {
	    	
	    	// A tracked back release first closes an open device list. Only when the list is
	    	// closed does back finish the screen.
	    	if(actionBar.isDevicesListShown()) {
				actionBar.hideDevicesList();
			} else {
				finish();
			}
	
	    	return true;
	    }
	
	    return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    	getSupportMenuInflater().inflate(R.menu.main, menu);
	    	return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    	// Only the config item is handled here. Every other id goes to super.
	    	boolean handled = true;
	    	if (item != null) {
	    		 switch (item.getItemId()) {
	        		 case R.id.menu_config:
	        			 FlurryAgent.logEvent("localization_menuOptions_A_clk");
	        			 menuHelper.openConfigScreen();
	        			 break;
	    		 	default:
						handled = super.onOptionsItemSelected(item);
	    		 }
	    	} 
	    	return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    	return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
	    // The action bar and rows are refreshed before super.onResume, so account changes made
	    // elsewhere show on return.
	    refreshActionBar();
	    updateVisibility();
	    super.onResume();
	}

	/**
	 * Switches the dashboard to the device picked in the drop-down.
	 */
	final void showDevice(String id) {
		setDeviceId(id);
		updateVisibility();
	}

	public final void setDeviceId(String id) {
	    deviceId = id;
	    if (deviceId != null) {
	    	// The device config is looked up in the cache by id and passed to the drop-down to
	    	// show its description.
	    	DeviceConfig device = deviceStore.getByDevice(deviceId);
	    	actionBar.updateDescription(device);
	    }
	}
	
	private void refreshActionBar() {
	    // The upgrade button is re-bound and the menu invalidated on every call. The ad banner
	    // follows the same free-or-trial rule as the other screens.
	    actionBar.bindUpgradeButton();
	    invalidateOptionsMenu();

   	    RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.rlAdmob);
   	    if (accountHelper.isFreeOrTrial()) {
		    if (adLayout != null) {
   	    	    	adLayout.setVisibility(View.VISIBLE);
   	    	    }
   	    } else {
   	    	    if (adLayout != null) {
   	    		    adLayout.setVisibility(View.GONE);
   	    	    }
   	    }
	}

	
	/**
	 * Each of the five feature rows is set VISIBLE or GONE from its own AccountSession flag. The
	 * security row and its expandable area are not touched here.
	 */
	private void updateVisibility() {
		if (alertsLayout != null) {
			if(!accountHelper.isAlertOccurrencesVisible()) {
				alertsLayout.setVisibility(View.GONE);  
			} else {
				alertsLayout.setVisibility(View.VISIBLE);
			}
		} else {
			alertsLayout.setVisibility(View.VISIBLE);
		}
    	if (smsLayout != null) {
			if(!accountHelper.isSmsHistoryVisible()) {
				smsLayout.setVisibility(View.GONE);  
			} else {
				smsLayout.setVisibility(View.VISIBLE);
			}
		} else {
			smsLayout.setVisibility(View.VISIBLE);
		}
    	if (callsLayout != null) {
    		if(!accountHelper.isCallsHistoryVisible()) {
				callsLayout.setVisibility(View.GONE);  
			} else {
				callsLayout.setVisibility(View.VISIBLE);
			}
    	} else {
    		callsLayout.setVisibility(View.VISIBLE);	
    	}
    	if (callbackLayout != null) {
    		if(!accountHelper.isCallbackVisible()) {
				callbackLayout.setVisibility(View.GONE);  
			} else {
				callbackLayout.setVisibility(View.VISIBLE);
			}
    	} else {
    		callbackLayout.setVisibility(View.VISIBLE);		
    	}
    	if (wipeLayout != null) {
    		if(!accountHelper.isWipeVisible()) {
				wipeLayout.setVisibility(View.GONE);   				
			} else {
				wipeLayout.setVisibility(View.VISIBLE);
			}
    	} else {
    		wipeLayout.setVisibility(View.VISIBLE);
    	}
    
	}
	
	
}
