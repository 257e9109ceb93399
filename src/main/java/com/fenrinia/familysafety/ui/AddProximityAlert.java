/*
 * Lets the user place a proximity alert, a point drawn with radiusSize, on a map or edit a stored
 * one, using the same AlertsAncestor fields and hooks as the geofence screen. onCreate sets up the
 * action bar, map, storage and session. A stored alert is loaded and drawn; a new one starts with
 * one point at the current map center and an editable overlay. drawOverlays counts each drawing
 * start in the "alertsPrefProx" preferences. clearDrawing and onSaveComplete close the screen
 * through the proximity alert list, and this screen shows no tutorial.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;
import com.fenrinia.familysafety.ui.maputils.TrackPathOverlay;

public class AddProximityAlert extends AlertsAncestor {
	//Action Bar
	private ActionBar actionBar;
	private ActionBarNavigator navigator;


	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pendingTask = new ShowProximityAlertsRunnable(this);
		
		setContentView(R.layout.add_alert);

		alertType = "proximityAlerts";
		
		//setup action bar
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ic_l_proximity);
		actionBar.setTitle(R.string.alert_proximity_draw_title);
		actionBar.setSubtitle(R.string.alert_proximity_draw_subtitle);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO|ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_TITLE);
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
		
	
		// context must be set before the navigator, AlertApiClient and AccountSession, which are
		// all built from it.
		context = this;
		
		
		navigator = new ActionBarNavigator(this);
		
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(false);
						
		alertStore = AlertApiClient.getInstance(context);
		alertHelper = new AccountSession(context);
		application = (ZmApplication)((Activity)context).getApplication();
	
		clearOverlays();
		clearGeoPoints();
		setupMap();
		alertId=null;
		serverAlertId = null;
		
		drawColor = context.getResources().getColor(R.color.blue_b);
		
		hasChanges = false;
		isCrossed = false;
		
		Bundle extras = getIntent().getExtras();
		// Unlike the geofence screen, a stored proximity alert goes straight into startDrawing
		// rather than a color mode.
		if (extras != null && extras.containsKey("id")) {
			// load existing alert
			alertId = extras.getLong("id");		
			serverAlertId = extras.getString("alertId");
			loadAlert();
			startDrawing();
			allowExit = false;
			isCrossed = true;
		}
		else {
			// create new alert
			loadDeviceIds();
			setEditMode();
			// drawOverlays also raises the stored totalProxClicks counter by one, so opening a new
			// alert counts as a click.
			drawOverlays();	
			// The new alert gets a single point, the current map center. setMapMode(false, false)
			// then adds an editable overlay for that point on top of the existing overlays.
			GeoPoint center = mapView.getMapCenter();
			geoPoints.add(center);
			setMapMode(false, false);
			allowExit = true;
			isCrossed = false;
		}
		
		if (extras != null && extras.containsKey("comeFromAlertsList")) {
			routeVisible = extras.getBoolean("comeFromAlertsList");
		}
		
		// zoom in & out 
		layout = (LinearLayout) findViewById(R.id.llZoomControls);
		initZoomControls();			
				
		initDevicesList();	
		
		if(alertRecord!=null){
			String alertTitle = alertRecord.getTitle();
			if(alertTitle!=null){
				actionBar.setTitle(alertTitle);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString( R.string.flurry_api_key ));
   		
        if(application!=null){
        	PreferenceStore ps = application.getSettings();
            if(ps != null) {
            	String userId = ps.getString("deviceId");
            	if(userId!= null)
            		FlurryAgent.setUserId(userId);
            }        	
        }
		
		FlurryAgent.logEvent("proximityAlertDraw_actSelf_A_open");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		
		// Each stop starts a fresh background thread running ProximityAlertsSyncRunnable.
		ProximityAlertsSyncRunnable initProximityAlerts = new ProximityAlertsSyncRunnable(this);
		new Thread(initProximityAlerts).start();
	}
	
	@Override
	public final void drawOverlays() {	
		// The count defaults to 0, so the first call stores 1. commit writes synchronously before
		// drawing starts.
		SharedPreferences mPrefs = context.getSharedPreferences("alertsPrefProx",MODE_PRIVATE);
		int totalProxClicks = mPrefs.getInt("totalProxClicks",0);
		totalProxClicks +=1;
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putInt("totalProxClicks", totalProxClicks);
		ed.commit();
			
		startDrawing();
	}

	@Override
	protected final void setMapMode(boolean poly, boolean full) {
		
		overlays = mapView.getOverlays();
		
		if (poly == true){	
			if (overlays.contains(selectedOverlay))
				overlays.remove(selectedOverlay);			
		}
		else if (full) {

			overlays.clear();
			
			// Every overlay here carries radiusSize, so the circle is drawn around the point.
			// toggleSelectionOverlay gets true, where the geofence screen passes false.
			selectedOverlay = new TrackPathOverlay(context, geoPoints, drawColor, iconSize, true, false, true, true, radiusSize);
			savedOverlay = new TrackPathOverlay(context, geoPoints, drawColor, iconSize, false, false, false, true, radiusSize);
			
			overlays.add(savedOverlay);
			overlays.add(selectedOverlay);
			
			toggleSelectionOverlay(true);
			
		}
		else {
			
			selectedOverlay = new TrackPathOverlay(context, geoPoints, drawColor, iconSize, false, true, true, true, radiusSize);
			overlays.add(selectedOverlay);
		}
		
	}
	
	
	@Override
	protected final void clearDrawing() {
		// For a new alert, alertId is null and the method does nothing. A stored alert is saved
		// with status and category "d", and the proximity list is refreshed before the screen
		// closes.
		if(alertId!=null){				
			Alert fullAlertData = alertStore.getAlert(alertId.longValue());
			fullAlertData.setStatus("d");
			fullAlertData.setCategory("d");
			alertStore.saveAlert(fullAlertData);
			
			ProximityAlertsScreen.refreshAlerts();
			
			startAlertsRefresh();
			finish();
		}
	}

	@Override
	protected final void onSaveComplete() {	
	
		// The proximity list is opened only when the screen was not reached from the alerts list.
		if (!routeVisible) {
			navigator.openProximityAlerts();
		}
		finish();	
	}
	@Override
	protected final void showTutorial(boolean reDraw) {
		// this screen shows no tutorial layer
	}	
	
}
