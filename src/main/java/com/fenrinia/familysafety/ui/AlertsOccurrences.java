package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.eventdao.EventDao;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.AppConstants;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;
import com.fenrinia.familysafety.ui.actionbarutils.DeviceNavigationDropdown;

import java.util.Calendar;

/**
 * Lists alert occurrences for one device, or for all devices while deviceId is null, in five tabs
 * by alert type. Each tab has a list and a message layout; only the selected tab's list gets an
 * adapter, and the message layout replaces the list when nothing matches.
 */
public class AlertsOccurrences extends SherlockActivity {
	
	private AlertsOccurrenceAdapter adapter;
	private ListView allList;
	private ListView geofenceList;
	private ListView proximityList;
	private ListView speedList;
	private ListView smsList;
	private LinearLayout allMessageLayout;
	private LinearLayout geofenceMessageLayout;
	private LinearLayout proximityMessageLayout;
	private LinearLayout speedMessageLayout;
	private LinearLayout smsMessageLayout;
	EventDao alertStore;
	protected ZmApplication app;
	private String deviceId = null;
	private static Context appContext;
	private Cursor cursor;
	private TabHost tabHost;
	/**
	 * The tab id last shown. onResume and setDevice reload with it.
	 */
	String currentFilter = typeAll;
	private AccountSession featureGate;
	MenuItem syncMenuItem;
	private LayoutInflater inflater;
	
	/**
	 * Tab ids passed to newTabSpec; onTabChanged hands them back to showAlerts, which compares
	 * them ignoring case.
	 */
	public static String typeAll = "AlertsAll";
	public static String typeGeofence = "AlertsGeofence";
	public static String typeProximity = "AlertsProximity";
	public static String typeSpeed = "AlertsSpeed";
	public static String typeSms = "AlertsSms";
	private DataCache deviceStore = null;

	DeviceNavigationDropdown actionBarHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.alerts_occurrences);
		AlertsOccurrences.appContext = AlertsOccurrences.this;
		app = (ZmApplication) getApplicationContext();
		
		Bundle extras = getIntent().getExtras();
		// Without the extra, deviceId stays null, which means all devices.
		if (extras != null && extras.containsKey("deviceId")) {
			deviceId = extras.getString("deviceId");
		}
		
		actionBarHelper = new DeviceNavigationDropdown(0, this, deviceId, true);
		actionBarHelper.setCallback(syncTask);
		actionBarHelper.setHomeEnabled(true);
		actionBarHelper.setup();
		actionBarHelper.setTitle(appContext.getString(R.string.alert_occurrences));
		navigationHelper = new ActionBarNavigator(AlertsOccurrences.this);
		alertStore = AlertOccurrenceManager.getInstance(appContext);
		featureGate = new AccountSession(AlertsOccurrences.this);
		
		allList = (ListView) findViewById(R.id.lvAlertsAll);
		geofenceList = (ListView) findViewById(R.id.lvAlertsGeofence);
		proximityList = (ListView) findViewById(R.id.lvAlertsProximity);
		speedList = (ListView) findViewById(R.id.lvAlertsSpeed);
		smsList = (ListView) findViewById(R.id.lvAlertsSms);
		allMessageLayout = (LinearLayout) findViewById(R.id.llAlertsAllMessage);
		geofenceMessageLayout = (LinearLayout) findViewById(R.id.llAlertsGeoMessage);
		proximityMessageLayout = (LinearLayout) findViewById(R.id.llAlertsProMessage);
		speedMessageLayout = (LinearLayout) findViewById(R.id.llAlertsSpeedMessage);
		smsMessageLayout = (LinearLayout) findViewById(R.id.llAlertsSmsMessage);
		
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id must be set up before tabs are added.
		tabHost.setup();
		TabHost.TabSpec tabSpecsAll = tabHost.newTabSpec(typeAll);
		tabSpecsAll.setContent(R.id.tabAlertsOccAll);
		tabSpecsAll.setIndicator(null,getResources().getDrawable(R.drawable.ic_l_occurence));
		
		TabHost.TabSpec tabSpecsGeo = tabHost.newTabSpec(typeGeofence);
		tabSpecsGeo.setContent(R.id.tabAlertsOccGeofence);
		tabSpecsGeo.setIndicator(null,getResources().getDrawable(R.drawable.ic_l_fence));
		
		TabHost.TabSpec tabSpecsPro = tabHost.newTabSpec(typeProximity);
		tabSpecsPro.setContent(R.id.tabAlertsOccProximity);
		tabSpecsPro.setIndicator(null,getResources().getDrawable(R.drawable.ic_l_proximity));
		
		TabHost.TabSpec tabSpecsSpeed = tabHost.newTabSpec(typeSpeed);
		tabSpecsSpeed.setContent(R.id.tabAlertsOccSpeed);
		tabSpecsSpeed.setIndicator(null,getResources().getDrawable(R.drawable.ic_l_speed_3));
		
		TabHost.TabSpec tabSpecsSMS = tabHost.newTabSpec(typeSms);
		tabSpecsSMS.setContent(R.id.tabAlertsOccSms);
		tabSpecsSMS.setIndicator(null,getResources().getDrawable(R.drawable.ic_l_sms));
		
		// Tabs appear in the order added; the first one added becomes the current tab.
		tabHost.addTab(tabSpecsAll);
        tabHost.addTab(tabSpecsGeo);
        tabHost.addTab(tabSpecsPro);
        tabHost.addTab(tabSpecsSpeed);
        tabHost.addTab(tabSpecsSMS);
        
        // modify tab height
        for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) 
        {
        	// Runs after addTab because the indicator views exist only then. The height of 50 is
        	// in dp and is converted to pixels for the screen density.
        	tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(appContext.getResources().getDrawable(R.drawable.tab_selector));
        	tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = ViewUtils.dpToPx(50,appContext);
		} 

		// Registered after the tabs are added, so adding them does not trigger a load. The first
		// load comes from the explicit calls below.
		tabHost.setOnTabChangedListener(tabChangeListener);
		
		// Stores the time this screen was opened as the last read time for occurrences, as a
		// string.
		SettingsFactory.create(appContext).setValue("uiLastAlertOccurReadTime", TimeUtils.toTimestamp(Calendar.getInstance())+"");
		
		showAlerts(typeAll);
		// setDevice reloads the current tab again and sets the action bar subtitle for the device
		// or for all devices.
		setDevice(deviceId);
		setSupportProgressBarIndeterminateVisibility(false);
        updateAds();
	}
	

	
	/**
	 * Only the first press of back is consumed, and tracking it lets onKeyUp act; key repeats go
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {
	        // Tell the system that we've handled this event.
	        event.startTracking();
	        return true;
	    }

	    // If we've not handled the event, we'll let the superclass handle it.
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Back acts on release, and only for a tracked press that was not canceled.
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.isTracking()
	            && !event.isCanceled()) {
	        // back closes the devices list first, then the screen
	        if (actionBarHelper.isDevicesListShown()) {
	        	actionBarHelper.hideDevicesList();
	        } else {
	        	finish();
	        }
	        return true;
	    }

	    return super.onKeyUp(keyCode, event);
	}
	
	private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tabId) {
			showAlerts(tabId);
		}
	};

	@Override
	protected void onResume() {
		// Reloads the selected tab so occurrences stored while the screen was hidden appear.
		showAlerts(currentFilter);

		updateAds();
		
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.actionbar_only_sync, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null) {
	        switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	        	break;
	        // Hides the sync item and shows the spinner while OccurrencesSetupRunnable runs on its
	        // own thread.
	        case R.id.menu_sync:
	        	if (syncMenuItem != null) {
	        		syncMenuItem.setVisible(false);
	        	}
	        	setSupportProgressBarIndeterminateVisibility(true);
				OccurrencesSetupRunnable runnable = new OccurrencesSetupRunnable(
						AlertsOccurrences.this);
				new Thread(runnable).start();
	        	break;
	        default:
	        	return super.onOptionsItemSelected(item);
	        }
		}
			// Home, sync and a null item all count as handled.
			return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The item is kept so a sync can hide it. It becomes visible again whenever the menu is
		// prepared, including after updateAds invalidates it.
		syncMenuItem = menu.findItem(R.id.menu_sync);
		if (syncMenuItem != null) {
			syncMenuItem.setVisible(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Detaches every list first, so only the selected tab's list keeps a cursor-backed adapter. An
	 * unknown tabId still becomes currentFilter but loads nothing and leaves all lists empty.
	 */
	public final void showAlerts(String tabId) {
		currentFilter = tabId;
		allList.setAdapter(null);
		geofenceList.setAdapter(null);
		proximityList.setAdapter(null);
		speedList.setAdapter(null);
		smsList.setAdapter(null);
		if(tabId.equalsIgnoreCase(typeAll)) {
			adapter = loadAlerts(tabId);
			allList.setAdapter(adapter);
		} else if (tabId.equalsIgnoreCase(typeGeofence)) {
			adapter = loadAlerts(tabId);
			geofenceList.setAdapter(adapter);
		} else if (tabId.equalsIgnoreCase(typeProximity)) {
			adapter = loadAlerts(tabId);
			proximityList.setAdapter(adapter);
		} else if (tabId.equalsIgnoreCase(typeSpeed)) {
			adapter = loadAlerts(tabId);
			speedList.setAdapter(adapter);
		} else if (tabId.equalsIgnoreCase(typeSms)) {
			adapter = loadAlerts(tabId);
			smsList.setAdapter(adapter);
		}
	}
	
	/**
	 * Builds an adapter for one tab and returns it, or returns null when nothing matches. On an
	 * empty result it shows a hint in that tab's message layout and hides its list. On a non-empty
	 * result it makes all five lists visible and hides all five message layouts, undoing any hint
	 * an earlier empty tab left behind.
	 */
	private AlertsOccurrenceAdapter loadAlerts(String tabId) {
		
		// null commands select the occurrences of every alert type
		String[] commands = null;
		RelativeLayout emptyLayout = null;
		AlertsOccurrenceAdapter alertAdapter = null;
		
		if (tabId.equalsIgnoreCase(typeGeofence)) {
			// Each type tab filters by its own command list; the All tab keeps commands null.
			commands = AppConstants.alertCommands;
		} 
		if (tabId.equalsIgnoreCase(typeProximity)) {
			commands = AppConstants.locationCommands;
		} 
		if (tabId.equalsIgnoreCase(typeSpeed)) {
			commands = AppConstants.speedCommands;
		}
		if (tabId.equalsIgnoreCase(typeSms)) {
			commands = AppConstants.smsCommands;
		}
		
		// The cursor field is replaced on every load. showAlerts has taken the last one off its
		// list, so it is closed first; onStop closes the one still shown.
		if (cursor != null) {
			cursor.close();
		}
		cursor = alertStore.query(deviceId, commands);
		if (cursor == null || cursor.getCount() <= 0 ) {
			
			// nothing to list: show a hint with a button to add this kind of alert
			if (inflater == null) {
				inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			}
			emptyLayout =(RelativeLayout) inflater.inflate(R.layout.alert_occurrences_empty, null);

			TextView tvtitle = (TextView) emptyLayout.findViewById(R.id.tvTextTop);
			ImageView ivAlertIcon = (ImageView) emptyLayout.findViewById(R.id.ivAddAlertType);
			LinearLayout llAddAlertButton = (LinearLayout) emptyLayout.findViewById(R.id.btnAddAlert);
			TextView tvAddAlertButton = (TextView) emptyLayout.findViewById(R.id.tvbtnAddAlertText);
			TextView tvTextBottom = (TextView) emptyLayout.findViewById(R.id.tvTextBottom);

			// The add-alert button and the text below it appear only when alerts are enabled for
			// the account.
			if (AccountSession.isAlertsEnabled()) {
				tvTextBottom.setVisibility(View.VISIBLE);
				llAddAlertButton.setVisibility(View.VISIBLE);
			} else {
				tvTextBottom.setVisibility(View.GONE);
				llAddAlertButton.setVisibility(View.GONE);
			}
			
			llAddAlertButton.setOnClickListener(null);
			LinearLayout layout = null;
			if (tabId.equalsIgnoreCase(typeAll)) {
				allList.setVisibility(View.GONE);
				allMessageLayout.setVisibility(View.VISIBLE);
				layout = allMessageLayout;
				tvtitle.setText(appContext.getString(R.string.no_alert_occur));
				ivAlertIcon.setImageDrawable(appContext.getResources().getDrawable(R.drawable.bi_b_occurence));
				tvAddAlertButton.setText(appContext.getString(R.string.go_to_dashboard_alerts));
				tvTextBottom.setText(appContext.getString(R.string.alert_occur_add_first));
				llAddAlertButton.setOnClickListener(addAllListener);
			} 
			if (tabId.equalsIgnoreCase(typeGeofence)) {
				geofenceList.setVisibility(View.GONE);
				geofenceMessageLayout.setVisibility(View.VISIBLE);
				layout = geofenceMessageLayout;
				tvtitle.setText(appContext.getString(R.string.no_geofence_alert_occur));
				ivAlertIcon.setImageDrawable(appContext.getResources().getDrawable(R.drawable.bi_b_fence));
				tvAddAlertButton.setText(appContext.getString(R.string.add_geofence_alert));
				tvTextBottom.setText(appContext.getString(R.string.alert_occur_add_first));
				llAddAlertButton.setOnClickListener(addGeofenceListener);
			} 
			if (tabId.equalsIgnoreCase(typeProximity)) {
				proximityList.setVisibility(View.GONE);
				proximityMessageLayout.setVisibility(View.VISIBLE);
				layout = proximityMessageLayout;
				tvtitle.setText(appContext.getString(R.string.no_proximity_alert_occur));
				ivAlertIcon.setImageDrawable(appContext.getResources().getDrawable(R.drawable.bi_b_proximity));
				tvAddAlertButton.setText(appContext.getString(R.string.add_proximity_alert));
				tvTextBottom.setText(appContext.getString(R.string.alert_occur_add_first));
				llAddAlertButton.setOnClickListener(addProximityListener);
			}
			if (tabId.equalsIgnoreCase(typeSpeed)) {
				speedList.setVisibility(View.GONE);
				speedMessageLayout.setVisibility(View.VISIBLE);
				layout = speedMessageLayout;
				tvtitle.setText(appContext.getString(R.string.no_speed_alert_occur));
				ivAlertIcon.setImageDrawable(appContext.getResources().getDrawable(R.drawable.bi_b_speed));
				tvAddAlertButton.setText(appContext.getString(R.string.add_speed_alert));
				tvTextBottom.setText(appContext.getString(R.string.alert_occur_add_first));
				llAddAlertButton.setOnClickListener(addSpeedListener);	
			}
			if (tabId.equalsIgnoreCase(typeSms)) {
				smsList.setVisibility(View.GONE);
				smsMessageLayout.setVisibility(View.VISIBLE);
				layout = smsMessageLayout;
				tvtitle.setText(appContext.getString(R.string.no_sms_alert_occur));
				ivAlertIcon.setImageDrawable(appContext.getResources().getDrawable(R.drawable.bi_b_sms));
				tvAddAlertButton.setText(appContext.getString(R.string.add_sms_alert));
				tvTextBottom.setText(appContext.getString(R.string.alert_occur_add_first));
				llAddAlertButton.setOnClickListener(addSmsListener);
			}
			
			// layout stays null only if tabId matched none of the five types, and then the hint is
			// dropped. removeAllViews keeps repeated loads from stacking hints.
			if (layout != null) {
				layout.removeAllViews();
				layout.addView(emptyLayout);
			}
		} else {
			adapter = new AlertsOccurrenceAdapter(this,
					appContext, cursor);
			
			alertAdapter = adapter;
			allList.setVisibility(View.VISIBLE);
			allMessageLayout.setVisibility(View.GONE);
			geofenceList.setVisibility(View.VISIBLE);
			geofenceMessageLayout.setVisibility(View.GONE);
			proximityList.setVisibility(View.VISIBLE);
			proximityMessageLayout.setVisibility(View.GONE);
			speedList.setVisibility(View.VISIBLE);
			speedMessageLayout.setVisibility(View.GONE);
			smsList.setVisibility(View.VISIBLE);
			smsMessageLayout.setVisibility(View.GONE);
		}
		return alertAdapter;
	}
	
	ActionBarNavigator navigationHelper;
	
	public View.OnClickListener addAllListener = new AddAllAlertsClickListener(this);
	
	public View.OnClickListener addGeofenceListener = new AddGeofenceAlertClickListener(this);
	
	public View.OnClickListener addProximityListener = new AddProximityAlertClickListener(this);
	
	public View.OnClickListener addSpeedListener = new AddSpeedAlertClickListener(this);
	
	public View.OnClickListener addSmsListener = new AddSmsAlertClickListener(this);
	/**
	 * Field initializers run at construction, before onCreate, so syncTask and the click listeners
	 * are already set when onCreate hands them out.
	 */
	private Runnable syncTask = new OccurrencesLoadRunnable(this);
	final Runnable updateUiRunnable = new OccurrencesUpdateRunnable(this);


	
	/**
	 * Stores the new device and reloads the current tab with it, then updates the subtitle. A null
	 * id shows the all-devices label.
	 */
	public final void setDevice(String deviceId) {
		this.deviceId = deviceId;
		showAlerts(currentFilter);
		if (deviceId != null) {
			deviceStore = ApiHandleFactory.getInstance(appContext);
			DeviceConfig d = deviceStore.getByDevice(this.deviceId);
			actionBarHelper.updateDescription(d);
		} else {
			actionBarHelper.setDescription(appContext.getString(R.string.all_devices));
		}
	}
	
	/**
	 * The adapter's cursor and the cursor field are normally the same object, so both closes reach
	 * it. Exceptions here are only logged. onResume reloads the current tab, so a restarted screen
	 * gets fresh cursors.
	 */
	@Override
	protected void onStop() {
		try {
			super.onStop();
			FlurryAgent.onEndSession(this);
			if (adapter != null) {
				adapter.getCursor().close();
				adapter = null;
			}
			
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(this.getClass().getName(), " onPause() ERROR: "+e.getMessage());
		}
	}
	
	/**
	 * The ad container is shown only for free or trial accounts. invalidateOptionsMenu re-runs
	 * onPrepareOptionsMenu.
	 */
	private void updateAds() {
		actionBarHelper.bindUpgradeButton();
		invalidateOptionsMenu();
		RelativeLayout rlAdsView = (RelativeLayout) findViewById(R.id.rlAdmob);
		if (AccountSession.isFreeOrTrial()) {
			if (rlAdsView != null) {
				rlAdsView.setVisibility(View.VISIBLE);
			}
		} else {
			if (rlAdsView != null) {				
				rlAdsView.setVisibility(View.GONE);
			}
		}
	}

}
