/*
 * Lets the user draw a new geofence alert on a map or edit a stored one, filling in the shared
 * fields and hooks that AlertsAncestor declares. onCreate sets up the action bar, map, alert
 * storage client and account session. It then loads an existing alert when the intent carries
 * "id", or starts a fresh drawing for the loaded device ids. setMapMode swaps TrackPathOverlay
 * layers on the map, clearDrawing marks a stored alert as deleted, and onSaveComplete returns to
 * the geofence list unless the screen came from it. The tutorial layer is skipped when the
 * "geofenceTutorialOpened" preference matches the installed version name.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.flurry.android.FlurryAgent;
import com.google.android.maps.MapView;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;
import com.fenrinia.familysafety.ui.maputils.TrackPathOverlay;

public class AddGeofenceAlert extends AlertsAncestor{
	/**
	 * Created in onCreate and read by showTutorial, so the tutorial check relies on onCreate
	 * having run first.
	 */
	private PreferenceStore preferenceStore;

	/* Tutorial state */
	private boolean tutorialShowing = false;	

	
	//Action Bar
	private ActionBar actionBar;
	private ActionBarNavigator navigator;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pendingTask = new ShowGeofenceAlertsRunnable(this);
		
		setContentView(R.layout.add_alert);
		
		alertType = "geofenceAlerts";
		
		//setup action bar
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ic_l_fence);
		actionBar.setTitle(R.string.alert_geofence_draw_title);
		actionBar.setSubtitle(R.string.alert_geofence_draw_subtitle);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO|ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_TITLE);
		// Pre-Froyo devices get the older action bar layout, whose search button is wired to
		// searchToggleListener by hand; newer ones configure search through setSearchOptions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			actionBar.setCustomView(R.layout.zm_actionbar_alertdraw_old);
			ImageButton imgBtnSearchAppear = (ImageButton)actionBar.getCustomView().findViewById(R.id.imgBtnSearchAppear);
			imgBtnSearchAppear.setOnClickListener(searchToggleListener);
			initSearchLocation();
		}
		else {
			actionBar.setCustomView(R.layout.zm_actionbar_alertdraw);
			setSearchOptions(actionBar.getCustomView());
		}
		
		// context must be set before the navigator, SettingsFactory, AlertApiClient and
		// AccountSession, since each of these is built from it.
		context = this;
		
		navigator = new ActionBarNavigator(this);
		
		preferenceStore = SettingsFactory.create(context);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		
		mapView = (MapView) findViewById(R.id.mapview);		
		mapView.setBuiltInZoomControls(false);
		
		alertStore = AlertApiClient.getInstance(context);		
		alertHelper = new AccountSession(context);
		application = (ZmApplication)((Activity)context).getApplication();
		
		// Overlays and points are emptied before setupMap. Both ids are reset to null, which marks
		// the alert as new until the extras below supply an id.
		clearOverlays();
		clearGeoPoints();
		setupMap();
		alertId=null;
		serverAlertId = null;
		
		// setMapMode passes drawColor to every overlay it builds.
		drawColor = context.getResources().getColor(R.color.blue_b);
		
		hasChanges = false;
		isCrossed = false;
		
		
		Bundle extras = getIntent().getExtras();
		// "id" is read as a long for the store lookup, while the separate "alertId" extra is a
		// string kept in serverAlertId.
		if (extras != null && extras.containsKey("id")) {
			// load existing alert
			alertId = extras.getLong("id");
			serverAlertId = extras.getString("alertId");
			loadAlert();
			setColorMode();
			allowExit = false;
			isCrossed = true;
		}
		else {
			// create new alert
			loadDeviceIds();
			setInitMode();
			startDrawing();
			allowExit = true;
			isCrossed = false;
		}
		
		// When this extra is absent, routeVisible keeps its prior value. onSaveComplete reads it
		// to decide whether to open the geofence list before finishing.
		if (extras != null && extras.containsKey("comeFromAlertsList")) {
			routeVisible = extras.getBoolean("comeFromAlertsList");
		}

		// zoom in & out 
		layout = (LinearLayout) findViewById(R.id.llZoomControls);
		initZoomControls();			
								
		initDevicesList();	
		
		// A stored title replaces the generic draw title set on the action bar earlier.
		if(alertRecord!=null){
			String alertTitle = alertRecord.getTitle();
			if(alertTitle!=null){
				actionBar.setTitle(alertTitle);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// While the tutorial layer is up, focus changes neither re-trigger it nor reach the
		// superclass. Focus coming back means the layer is gone.
		if (hasFocus)
			tutorialShowing = false;
		if (!tutorialShowing ){
			showTutorial(false);
		
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	protected final void showTutorial(boolean reDraw){


		// A reDraw request skips both the version check and the showing flag, so the layer is
		// shown again every time.
		if(!reDraw){
			String lastTutorialVersion = preferenceStore.getString("geofenceTutorialOpened");
			if(lastTutorialVersion!=null){
				try {
					// If the stored value equals the installed versionName, ignoring case, nothing
					// is shown. If the package lookup fails, the error is logged and the layer is
					// still shown.
					String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					if(lastTutorialVersion.equalsIgnoreCase(currentVersion))
						return;
				} catch (PackageManager.NameNotFoundException e) {
					Log.e(this.getClass().getName(), e.getMessage());
				}			
			}
			if (tutorialShowing)
				return;
			
			tutorialShowing = true;
		}		
		new ZmTutorialLayer(context,R.style.ThemeTutorialCustomZM, this, 1).show();		

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString( R.string.flurry_api_key ));
        		
        // The user id is attached only when the application, its settings and a "deviceId" entry
        // are all present.
        if(application!=null){
        	PreferenceStore ps = application.getSettings();
            if(ps != null) {
            	String userId = ps.getString("deviceId");
            	if(userId!= null)
            		FlurryAgent.setUserId(userId);
            }        	
        }

		FlurryAgent.logEvent("geofenceAlertDraw_actSelf_A_open");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		
		// Each stop starts a fresh background thread running GeofenceAlertsSyncRunnable.
		GeofenceAlertsSyncRunnable initGeofenceAlerts = new GeofenceAlertsSyncRunnable(this);
		new Thread(initGeofenceAlerts).start();
	}

	@Override
	public final void drawOverlays() {
		startDrawing();
	}

	@Override
	protected final void setMapMode(boolean poly, boolean full) {

		// With poly true, only the selected overlay is taken off. With full, both layers are
		// rebuilt from geoPoints, saved first and selected second. Otherwise one editable selected
		// overlay is added on top of the overlays already there.
		overlays = mapView.getOverlays();

		if (poly == true){	
			if (overlays.contains(selectedOverlay))
				overlays.remove(selectedOverlay);			
		}
		else if (full) {

			overlays.clear();

			// Geofence overlays use a radius of 0f, while the proximity screen passes radiusSize
			// in the same position.
			selectedOverlay = new TrackPathOverlay(context, geoPoints, drawColor, iconSize, true, false, false, false, 0f);
			savedOverlay = new TrackPathOverlay(context, geoPoints, drawColor, iconSize, false, false, false, false, 0f);

			overlays.add(savedOverlay);
			overlays.add(selectedOverlay);

			toggleSelectionOverlay(false);

		}
		else {
			selectedOverlay = new TrackPathOverlay(context, geoPoints, drawColor, iconSize, false, true, true, false, 0f);
			overlays.add(selectedOverlay);
		}

	}

	@Override
	protected final void clearDrawing() {
		// For a new alert, alertId is null and the method does nothing. A stored alert has its
		// status and category set to "d" and is saved; the list is then refreshed, a refresh is
		// started, and the screen closes.
		if(alertId!=null){
			Alert fullAlertData = alertStore.getAlert(alertId.longValue());
			fullAlertData.setStatus("d");
			fullAlertData.setCategory("d");
			alertStore.saveAlert(fullAlertData);
			
			GeofenceAlertsScreen.refreshAlerts();
			
			startAlertsRefresh();
			finish();
		}
	}

	@Override
	protected final void onSaveComplete() {
	
		// When the screen was opened from the alerts list, finishing alone returns there.
		// Otherwise the geofence list is opened first.
		if (!routeVisible) {
			navigator.openGeofenceAlerts();
		}
		finish();	
	}
	
	
}
