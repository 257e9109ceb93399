/*
 * Provides the shared map screen for creating and editing family alerts: geofence outlines drawn
 * by tapping points, or proximity alerts around a point. Subclasses supply drawing, map modes,
 * tutorials and post-save handling through the abstract methods. Most editing state sits in static
 * fields, so points, overlays, color and the current alert id are shared by every instance and
 * persist between screens. Taps on the drawing overlay reach onLocationTapped, which appends to
 * geoPoints, closes a geofence outline through checkCrossing and moves drawMode, and drawMode
 * decides the options menu through invalidateOptionsMenu. Saving serializes geoPoints with
 * getTrail into an Alert record kept by alertStore, and place search sends a geocoding request
 * whose results feed a popup or a map overlay. The static context and mapView must be assigned
 * before these methods run, since many of them dereference both without checks.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.brarinix.fenrinia.api.alertdao.AlertDao;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.readings.ReadingRepository;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.storage.DeviceStatus;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.maputils.CoordinateTapOverlay;
import com.fenrinia.familysafety.ui.maputils.MapCallback;
import com.fenrinia.familysafety.ui.maputils.TrackPathOverlay;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements MapCallback, and every CoordinateTapOverlay created here gets this activity through
 * setCallback(this), so taps come back to onLocationTapped.
 */
public abstract class AlertsAncestor extends SherlockMapActivity implements MapCallback {

    protected static Context context = null;

    protected static MapView mapView = null;

    protected static List overlays = null;

    /**
     * Color of the drawn shape; loadAlert replaces it from the stored record and saveAlert writes
     * it out as an rgb() string.
     */
    protected static int drawColor = Color.BLACK;

    /**
     * Points of the shape as GeoPoint microdegrees in tap order; being static, the list persists
     * across instances until clearGeoPoints or loadAlert empties it.
     */
    protected static List geoPoints = new ArrayList();

    /**
     * True once a geofence outline has closed on itself in checkCrossing; the save and exit checks
     * require it for geofence alerts, and resetDrawing clears it.
     */
    protected static boolean isCrossed = false;

    protected static int iconSize = 48;

    /**
     * Set by onLocationTapped only when an alert that already has an id gets a closed outline;
     * loadAlert resets it to false, and checkExit uses it to choose between confirmExit and
     * finishing.
     */
    protected static boolean hasChanges = false;

    /**
     * Passed to confirmExit, where true finishes the activity at once and false leads to the
     * validation and save prompt.
     */
    protected static boolean allowExit = true;

    protected static TrackPathOverlay selectedOverlay;

    protected static TrackPathOverlay savedOverlay;

    protected static ImageView zoomInButton;

    protected static ImageView zoomOutButton;

    /**
     * Local id of the alert being edited, null for a new alert until saveAlert stores the id
     * returned by alertStore.save; loadAlert needs it non-null.
     */
    protected static Long alertId = null;

    protected static String serverAlertId = null;

    protected static Animation zoomInAnimation = null;

    protected static Animation zoomOutAnimation = null;

    /**
     * Compared case-insensitively with "geofenceAlerts" and "proximityAlerts" to choose menu
     * items, save checks, zoom behaviour and the fields written into the record.
     */
    protected static String alertType = "geofenceAlerts";

    protected LayoutInflater layoutInflater;

    public DevicesList devicesList;

    /**
     * Null while a new alert is being created, so saveAlert builds one; a record set by loadAlert
     * or by an earlier save is updated in place instead.
     */
    protected Alert alertRecord = null;

    /**
     * Device ids as strings, filled by loadDeviceIds or loadAlert, pushed into devicesList by
     * refreshDevicesList and replaced from devicesList on each save.
     */
    private List selectedDeviceIds = new ArrayList();

    // Draw mode 1 to 4, decides which menu items are shown
    protected int drawMode = 4;

    /**
     * Threshold kept with proximity alerts; loadAlert reads it from the record, openAlertInfo
     * passes it on, and saveAlert writes it into every new record of either type.
     */
    protected float radiusSize = 300;

    // TIME
    private String startTime = "00h00";

    /**
     * Together with startTime, written unchanged into every new alert; nothing in this class
     * changes either value.
     */
    private String endTime = "23h59";

    protected AccountSession alertHelper;

    protected AlertDao alertStore;

    protected ZmApplication application;

    protected SearchView searchView = null;

    protected boolean routeVisible = false;

    protected EditText searchLocationField;

    protected Button searchGoButton;

    protected RelativeLayout searchLocationLayout;

    protected LinearLayout layout;

    protected Runnable pendingTask;

    protected CoordinateTapOverlay selectionOverlay;

    protected CoordinateTapOverlay drawingOverlay;

    protected View.OnClickListener searchGoListener = new SearchLocationClickListener(this);

    protected View.OnClickListener searchToggleListener = new HeaderClickListener(this);

    public View.OnClickListener primaryButtonListener = new ActionBarClickListener(this);

    public View.OnClickListener secondaryButtonListener = new AlertsToggleClickListener(this);

    public InputMethodManager inputMethodManager;

    /**
     * Kept in a field so the dialog built by showProgressDialog, which the user cannot cancel, can
     * still be reached afterwards.
     */
    ProgressDialog progressDialog;

    /**
     * Each mode setter stores drawMode and calls invalidateOptionsMenu, which makes the menu run
     * onPrepareOptionsMenu again so the visible items follow the new mode.
     */
    public final void setInitMode() {
        drawMode = 1;
        invalidateOptionsMenu();
    }

    public final void setEditMode() {
        drawMode = 2;
        invalidateOptionsMenu();
    }

    public final void setColorMode() {
        drawMode = 4;
        invalidateOptionsMenu();
    }

    /**
     * Looks the SearchView up inside the given view; a null view or a view without that id leaves
     * searchView null, and searchLocation then returns without searching on Froyo and later.
     */
    public void setSearchOptions(View v) {

        if (v != null) {
            searchView = (SearchView) v.findViewById(R.id.alert_menu_search);
            if (searchView != null) {
                searchView.setQueryHint(getString(R.string.search_place));
                searchView.setOnQueryTextListener(new SearchQueryListener(this));
            }
        }
    }

    /**
     * Returns false regardless of routeVisible.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

    public abstract void drawOverlays();

    /**
     * Centres the map on this phone's latest fix, when there is one.
     */
    protected final void setupMap() {
        // Uses the last stored reading for the device id held in settings; with no reading or no
        // location the map keeps its current center and zoom.
        String deviceId = SettingsFactory.create(context).get("deviceId");
        DeviceStatus status = ReadingManager.getInstance(context).getLastReading(deviceId);
        Location fix = status == null ? null : status.getLocation();
        if (fix != null) {
            // Degrees become GeoPoint microdegrees by multiplying by 1E6 and truncating, so 12.5
            // becomes 12500000.
            mapView.getController().setCenter(
                    new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6)));
            mapView.getController().setZoom(16);
        }
    }

    /**
     * Must run after the content view is set, because the views are looked up by id and the button
     * gets its listener without a null check.
     */
    public final void initSearchLocation() {
        searchLocationLayout = (RelativeLayout) findViewById(R.id.rlSearchLocation);
        searchLocationField = (EditText) findViewById(R.id.etSearchLocation);
        searchGoButton = (Button) findViewById(R.id.btnSearchGo);
        searchGoButton.setOnClickListener(searchGoListener);
    }

    /**
     * Does nothing before initSearchLocation has found the layout; a shown layout gets the
     * slide-out animation with SearchLayoutHideListener, and a hidden one is made visible first so
     * the slide-in animation can be seen.
     */
    protected final void toggleSearchLocation() {
        if (searchLocationLayout != null) {
            if (searchLocationLayout.isShown()) {
                Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_disappear_vertical);
                a.setAnimationListener(new SearchLayoutHideListener(this));
                searchLocationLayout.startAnimation(a);
            } else {
                searchLocationLayout.setVisibility(View.VISIBLE);
                Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_appear_vertical);
                searchLocationLayout.startAnimation(a);
            }
        }
    }

    /**
     * Builds the device selector: a color matrix with saturation 0 renders unselected avatars
     * grey, the list runs in selection mode without an add button, and refreshDevicesList marks
     * the ids in selectedDeviceIds before the view is attached.
     */
    public final void initDevicesList() {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout rlDevicesList = (RelativeLayout) findViewById(R.id.rlDevicesList);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        devicesList = (DevicesList) layoutInflater.inflate(R.layout.devices_list, null);
        devicesList.initialize(context);
        devicesList.setAddButtonVisible(false);
        devicesList.resetFilter();
        devicesList.setUnselectedStyle(f, 140);
        devicesList.enableSelectionMode();
        devicesList.populateDevices();
        refreshDevicesList();
        rlDevicesList.addView(devicesList);
    }

    /**
     * Does nothing until initDevicesList has created devicesList, which is why initDevicesList
     * calls it again to apply ids loaded earlier.
     */
    private void refreshDevicesList() {
        if (devicesList != null) {
            devicesList.setSelectedDevices(selectedDeviceIds);
            devicesList.setCheckedDevices(selectedDeviceIds);
            devicesList.refreshAvatarStates();
        }
    }

    /**
     * On devices reporting multitouch the zoom buttons are hidden, but their listeners and enabled
     * states are still set.
     */
    public final void initZoomControls() {

        boolean hasMultiTouch = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        zoomInButton = (ImageView) findViewById(R.id.ivZoomInMap);
        zoomOutButton = (ImageView) findViewById(R.id.ivZoomOutMap);
        if (hasMultiTouch) {
            zoomInButton.setVisibility(View.GONE);
            zoomOutButton.setVisibility(View.GONE);
        }
        // The zoom animations are loaded once and cached in static fields, so later instances
        // reuse them.
        if (zoomInAnimation == null) {
            zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.map_zoom_in);
        }
        if (zoomOutAnimation == null) {
            zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.map_zoom_out);
        }
        mapView.setOnTouchListener(new OverlayTouchListener(this));
        zoomInButton.setOnClickListener(new ZoomInClickListener(this));
        zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
        updateZoomButtons();
    }

    /**
     * Disables zoom out at level 1 and zoom in at level 21, leaving both enabled in between;
     * mapView and both buttons must already be set by initZoomControls.
     */
    public static void updateZoomButtons() {
        int zoomLevel = mapView.getZoomLevel();
        zoomOutButton.setEnabled(zoomLevel != 1);
        zoomInButton.setEnabled(zoomLevel != 21);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.add_alert, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Mode 1 shows only draw, and mode 3 shows erase, color and save. The alert types differ in
     * mode 2, where proximity shows color and save while other types show erase and save, and in
     * mode 4, where proximity hides erase. A drawMode outside 1 to 4 leaves the items as inflated,
     * and items missing from the menu are skipped.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem drawMenu = menu.findItem(R.id.menu_alert_draw);
        MenuItem colorMenu = menu.findItem(R.id.menu_alert_color);
        MenuItem eraseMenu = menu.findItem(R.id.menu_alert_erase);
        MenuItem detailsMenu = menu.findItem(R.id.menu_alert_details);
        MenuItem saveMenu = menu.findItem(R.id.menu_alert_save);

        if (alertType.equalsIgnoreCase("proximityAlerts")) {
            Log.d(this.getClass().getName(), "AlertsAncestor - mCurrentDrawMode: " + drawMode);
            switch (drawMode) {
            case 1:
                if (drawMenu != null)
                    drawMenu.setVisible(true);
                if (eraseMenu != null)
                    eraseMenu.setVisible(false);
                if (colorMenu != null)
                    colorMenu.setVisible(false);
                if (detailsMenu != null)
                    detailsMenu.setVisible(false);
                if (saveMenu != null)
                    saveMenu.setVisible(false);
                break;
            case 2:
                if (drawMenu != null)
                    drawMenu.setVisible(false);
                if (eraseMenu != null)
                    eraseMenu.setVisible(false);
                if (colorMenu != null)
                    colorMenu.setVisible(true);
                if (detailsMenu != null)
                    detailsMenu.setVisible(false);
                if (saveMenu != null)
                    saveMenu.setVisible(true);
                break;
            case 3:
                if (drawMenu != null)
                    drawMenu.setVisible(false);
                if (eraseMenu != null)
                    eraseMenu.setVisible(true);
                if (colorMenu != null)
                    colorMenu.setVisible(true);
                if (detailsMenu != null)
                    detailsMenu.setVisible(false);
                if (saveMenu != null)
                    saveMenu.setVisible(true);
                break;
            case 4:
                if (drawMenu != null)
                    drawMenu.setVisible(false);
                if (eraseMenu != null)
                    eraseMenu.setVisible(false);
                if (colorMenu != null)
                    colorMenu.setVisible(true);
                if (detailsMenu != null)
                    detailsMenu.setVisible(true);
                if (saveMenu != null)
                    saveMenu.setVisible(true);
                break;
            }

        } else {
            switch (drawMode) {
            case 1:
                if (drawMenu != null)
                    drawMenu.setVisible(true);
                if (eraseMenu != null)
                    eraseMenu.setVisible(false);
                if (colorMenu != null)
                    colorMenu.setVisible(false);
                if (detailsMenu != null)
                    detailsMenu.setVisible(false);
                if (saveMenu != null)
                    saveMenu.setVisible(false);
                break;
            case 2:
                if (drawMenu != null)
                    drawMenu.setVisible(false);
                if (eraseMenu != null)
                    eraseMenu.setVisible(true);
                if (colorMenu != null)
                    colorMenu.setVisible(false);
                if (detailsMenu != null)
                    detailsMenu.setVisible(false);
                if (saveMenu != null)
                    saveMenu.setVisible(true);
                break;
            case 3:
                if (drawMenu != null)
                    drawMenu.setVisible(false);
                if (eraseMenu != null)
                    eraseMenu.setVisible(true);
                if (colorMenu != null)
                    colorMenu.setVisible(true);
                if (detailsMenu != null)
                    detailsMenu.setVisible(false);
                if (saveMenu != null)
                    saveMenu.setVisible(true);
                break;
            case 4:
                if (drawMenu != null)
                    drawMenu.setVisible(false);
                if (eraseMenu != null)
                    eraseMenu.setVisible(true);
                if (colorMenu != null)
                    colorMenu.setVisible(true);
                if (detailsMenu != null)
                    detailsMenu.setVisible(true);
                if (saveMenu != null)
                    saveMenu.setVisible(true);
                break;
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A null item is consumed without any action.
        if (item == null)
            return true;

        switch (item.getItemId()) {
        case android.R.id.home:
            this.checkExit();
            return true;
        case R.id.menu_alert_draw:
            drawOverlays();
            return true;
        case R.id.menu_alert_erase:
            // startDrawing sets mode 2, so erase in that mode clears the outline and starts a new
            // drawing without asking; in every other mode confirmCleanAlert asks first.
            if (drawMode == 2) {
                resetDrawing();
                startDrawing();
            } else {
                confirmCleanAlert();
            }
            return true;
        case R.id.menu_alert_color:
            // The picker opens on the current drawColor, and ColorPickListener receives the
            // choice.
            AmbilWarnaDialog cpd = new AmbilWarnaDialog(context, drawColor,
                    new ColorPickListener(this));

            cpd.show();

            return true;
        case R.id.menu_alert_details:
            openAlertInfo();
            return true;
        case R.id.menu_alert_save:
            // Saving needs at least one point for a proximity alert and a closed outline for a
            // geofence alert; otherwise only the message is shown.
            if (alertType.equalsIgnoreCase("proximityAlerts") && geoPoints.size() <= 0) {
                showMessage(context.getString(R.string.must_choose_point_map));
                return true;
            } else if (alertType.equalsIgnoreCase("geofenceAlerts") && !isCrossed) {
                showMessage(context.getString(R.string.must_choose_point_map));
                return true;
            }

            // A new alert first asks for a title in a dialog that ignores outside touches, with
            // the text view handed to SaveTextDialogClickListener; an existing record is saved at
            // once with a null description, which saveAlert does not use for existing records.
            if (alertRecord == null) {
                AlertDialog desc = new AlertDialog.Builder(context).create();
                desc.setTitle(context.getResources().getString(R.string.alert_title));
                LinearLayout alertsDescPopup = (LinearLayout) layoutInflater.inflate(
                        R.layout.popup_alerts_textview, null);
                TextView alertsDescTextView = (TextView) alertsDescPopup
                        .findViewById(R.id.tvAlertText);
                desc.setView(alertsDescPopup);
                desc.setButton(context.getResources().getString(R.string.add),
                        new SaveTextDialogClickListener(this, alertsDescTextView));
                desc.setCanceledOnTouchOutside(false);
                desc.show();
            } else {
                saveAlert(null);
            }
            return true;
        case R.id.menu_alert_help:
            showTutorial(true);
            return true;
        case R.id.menu_alert_delete:

            // Deletion is confirmed through ConfirmActionClickListener, and the no button goes to
            // CancelDialogClickListener.
            AlertDialog adialog = new AlertDialog.Builder(context).create();
            adialog.setTitle(context.getResources().getString(R.string.confirm_delete));
            adialog.setButton(context.getResources().getString(R.string.yes),
                    new ConfirmActionClickListener(this));
            adialog.setButton2(context.getResources().getString(R.string.no),
                    new CancelDialogClickListener(this));
            adialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void openAlertInfo() {
        // When set, the alert id goes under both "id" and "alertSavedId"; radiusSize is added only
        // for proximity alerts.
        Intent addAlertInfo = new Intent(context, AddAlertInfo.class);
        if (alertId != null)
            addAlertInfo.putExtra("id", alertId);
        if (alertId != null)
            addAlertInfo.putExtra("alertSavedId", alertId);
        addAlertInfo.putExtra("alertType", alertType);
        if (alertType.equalsIgnoreCase("proximityAlerts"))
            addAlertInfo.putExtra("radiusSize", radiusSize);
        context.startActivity(addAlertInfo);
    }

    protected final void toggleSelectionOverlay(boolean enabled) {
        // Refreshes the shared overlays reference from mapView, so the static helpers work on the
        // same list the map draws.
        overlays = mapView.getOverlays();

        if (enabled) {
            if (overlays.contains(selectionOverlay)) {
                overlays.remove(selectionOverlay);
            }
        } else {
            selectionOverlay = new CoordinateTapOverlay(true);
            selectionOverlay.setCallback(this);
            overlays.add(selectionOverlay);
        }
    }

    protected static void clearGeoPoints() {
        geoPoints.clear();
    }

    /**
     * Empties the map's whole overlay list, so any overlay in it, including drawingOverlay and
     * selectionOverlay, is removed along with the outline.
     */
    protected static void clearOverlays() {
        overlays = mapView.getOverlays();
        overlays.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is consumed and tracked; startTracking lets onKeyUp see
        // isTracking, while repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            event.startTracking();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A tracked, uncancelled back release runs checkExit instead of the default handling, so
        // back leaves through the same checks as the home item.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking() && !event.isCanceled()) {
            this.checkExit();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Without changes a proximity alert finishes directly, and a geofence alert finishes only once
     * its outline is closed; otherwise, and whenever hasChanges is set, the decision goes to
     * confirmExit with allowExit.
     */
    private void checkExit() {
        Log.e(this.getClass().getName(), "AlertsAncestor - checkExit() - thereWhereChanges: "
                + hasChanges + " - isCrossed: " + isCrossed);
        if (hasChanges) {
            confirmExit(allowExit);
        } else {
            if (alertType.equalsIgnoreCase("geofenceAlerts")) {
                if (!isCrossed) {
                    confirmExit(allowExit);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * True finishes at once. False first repeats the save checks (points for proximity, a closed
     * outline for geofence) and, when they pass, asks whether to save, with
     * ClearTextDialogClickListener handling yes and ClearAlertsConfirmListener handling no.
     */
    private void confirmExit(boolean thereWhereChanges) {
        if (!thereWhereChanges) {
            if (alertType.equalsIgnoreCase("proximityAlerts") && geoPoints.size() <= 0) {
                showMessage(context.getString(R.string.must_choose_point_map));
            } else if (alertType.equalsIgnoreCase("geofenceAlerts") && !isCrossed) {
                showMessage(context.getString(R.string.must_choose_point_map));
            } else {
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setMessage(R.string.do_you_want_saving_alert);
                b.setPositiveButton(getString(R.string.yes), new ClearTextDialogClickListener(this));

                b.setNegativeButton(getString(R.string.no), new ClearAlertsConfirmListener(this));
                b.create().show();
            }
        } else {
            finish();
        }
    }

    /**
     * Yes reaches ReloadAlertsClickListener and no DismissDialogClickListener.
     */
    protected final void confirmCleanAlert() {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setMessage(R.string.do_you_want_clean_alert);
        b.setPositiveButton(getString(R.string.yes), new ReloadAlertsClickListener(this));

        b.setNegativeButton(getString(R.string.no), new DismissDialogClickListener(this));
        b.create().show();
    }

    /**
     * Appends the id of every device from the API handle without clearing selectedDeviceIds first,
     * so a second call lists each id again.
     */
    protected final void loadDeviceIds() {
        List<DeviceConfig> allDevices = ApiHandleFactory.getInstance(context).getAll();
        for (DeviceConfig deviceFamily : allDevices) {
            selectedDeviceIds.add(deviceFamily.getDeviceId());
        }
    }

    /**
     * Finds the bounding box and center of the points in microdegrees; latitudes 10000000 and
     * 20000000 give a center latitude of 15000000 and a span of 10000000. Proximity alerts are
     * centered at zoom 18, and other types zoom to the span and animate to the center. With an
     * empty list the extremes stay untouched and the center computes to (0, 0). The parameter
     * hides the static geoPoints.
     */
    public static void zoomToFit(List geoPoints) {
        int maxLat = Integer.MIN_VALUE;
        int minLat = Integer.MAX_VALUE;
        int maxLon = Integer.MIN_VALUE;
        int minLon = Integer.MAX_VALUE;

        Iterator iterator = geoPoints.iterator();
        while (iterator.hasNext()) {
            GeoPoint gp = (GeoPoint) iterator.next();
            minLat = Math.min(gp.getLatitudeE6(), minLat);
            minLon = Math.min(gp.getLongitudeE6(), minLon);
            maxLat = Math.max(gp.getLatitudeE6(), maxLat);
            maxLon = Math.max(gp.getLongitudeE6(), maxLon);
        }

        GeoPoint mapCenter = new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2);

        MapController mc = mapView.getController();
        if (alertType.equalsIgnoreCase("proximityAlerts")) {
            mc.setCenter(mapCenter);
            mc.setZoom(18);
        } else {
            mc.zoomToSpan(Math.abs(minLat - maxLat), Math.abs(minLon - maxLon));
            mc.animateTo(mapCenter);
        }
    }

    /**
     * Clears the points, every map overlay and the crossing flag, then returns to mode 1 so only
     * the draw item is visible; the erase action calls startDrawing right after to place a new
     * drawing overlay.
     */
    protected final void resetDrawing() {
        clearGeoPoints();
        clearOverlays();
        isCrossed = false;

        setInitMode();
    }

    /**
     * Geofence alerts and new alerts enter mode 2, and an existing proximity alert enters mode 4.
     * Each call adds another drawingOverlay to the map, which is why the erase action clears the
     * overlays with resetDrawing first.
     */
    protected final void startDrawing() {
        if (alertType.equalsIgnoreCase("geofenceAlerts") || alertRecord == null)
            setEditMode();
        else
            setColorMode();

        overlays = mapView.getOverlays();
        drawingOverlay = new CoordinateTapOverlay(false);
        drawingOverlay.setCallback(this);

        // The drawing overlay goes on top of the map's overlays and feeds taps to onLocationTapped.
        overlays.add(drawingOverlay);
    }

    @Override
    public final void onLocationTapped(int latitude, int longitude) {
        geoPoints.add(new GeoPoint(latitude, longitude));

        if (alertType.equalsIgnoreCase("geofenceAlerts"))
            isCrossed = checkCrossing();
        else
            isCrossed = false;

        if (!isCrossed) {
            setMapMode(true, false);
            setMapMode(false, false);
        } else {
            setMapMode(true, false);
            setMapMode(false, true);

            // Only an alert that already has an id counts as changed; mode 3 then shows erase,
            // color and save.
            if (alertId != null)
                hasChanges = true;

            drawMode = 3;
            invalidateOptionsMenu();
        }
    }

    // Checks whether the newest line crosses an earlier one; if so the shape is
    // closed at the crossing point and the points outside it are dropped.
    private static boolean checkCrossing() {
        int i = 0;
        Map<String, Integer> lastLine = null;
        int size = geoPoints.size();

        // Needs more than three points: the segment next to the newest one shares a point with it
        // and is never tested, so with three points nothing is left to compare.
        if (size > 3) {
            // Find the last line
            lastLine = new HashMap<String, Integer>();
            // The newest segment runs between the last two points, with x as latitude and y as
            // longitude, both in microdegrees.
            lastLine.put("x0", (((GeoPoint) geoPoints.get(geoPoints.size() - 2)).getLatitudeE6()));
            lastLine.put("y0", (((GeoPoint) geoPoints.get(geoPoints.size() - 2)).getLongitudeE6()));
            lastLine.put("x1", (((GeoPoint) geoPoints.get(geoPoints.size() - 1)).getLatitudeE6()));
            lastLine.put("y1", (((GeoPoint) geoPoints.get(geoPoints.size() - 1)).getLongitudeE6()));

            Log.d(AlertsAncestor.class.getName(), "LastLine before increase: ");
            logLine(lastLine);
            // Increase the last line test value
            if (isValidLine(lastLine)) {
                float x0 = lastLine.get("x0");
                float x1 = lastLine.get("x1");
                float y0 = lastLine.get("y0");
                float y1 = lastLine.get("y1");
                lastLine.put("x1", (int) (x1 + 0.5f * (x1 - x0)));
                lastLine.put("y1", (int) (y1 + 0.5f * (y1 - y0)));
            } else {
                lastLine = null;
            }

            Log.d(AlertsAncestor.class.getName(), "LastLine after increase: ");
            logLine(lastLine);

            // Walks earlier segments from newest to oldest, segment i joining points i-1 and i,
            // starting at size-3 to skip the segment that touches the newest one.
            for (i = size - 3; i > 0; i--) {
                Map<String, Integer> line = new HashMap<String, Integer>();
                line.put("x0", (((GeoPoint) geoPoints.get(i - 1)).getLatitudeE6()));
                line.put("y0", (((GeoPoint) geoPoints.get(i - 1)).getLongitudeE6()));
                line.put("x1", (((GeoPoint) geoPoints.get(i)).getLatitudeE6()));
                line.put("y1", (((GeoPoint) geoPoints.get(i)).getLongitudeE6()));

                Log.d(AlertsAncestor.class.getName(), "Line before increase: ");
                logLine(line);
                // The oldest segment is lengthened by half backwards past point 0, so the outline
                // can close near its start; x0 100 and x1 200 make x0 50.
                if (i == 1) {
                    // Increase the test values
                    if (isValidLine(line)) {
                        float x1 = line.get("x1");
                        float x0 = line.get("x0");
                        float y1 = line.get("y1");
                        float y0 = line.get("y0");
                        line.put("x0", (int) (x0 + 0.5f * (x0 - x1)));
                        line.put("y0", (int) (y0 + 0.5f * (y0 - y1)));
                    } else {
                        line = null;
                    }
                    Log.d(AlertsAncestor.class.getName(), "Line after increase: ");
                    logLine(line);
                }

                // A non-null result from TimeUtils.intersect, read through its "x" and "y" keys,
                // counts as a crossing, and the search stops at the newest segment that gives one.
                Map<String, Integer> intersectionPoint = TimeUtils.intersect(line, lastLine);
                if (intersectionPoint != null) {
                    // Trims the outline to the closed loop by dropping the newest point and points
                    // 0 to i-1 and putting the crossing point at both ends. With P0 to P4 and a
                    // crossing on segment P1-P2 this gives X, P2, P3, X, provided X equals none of
                    // the dropped points, since removeAll compares with equals.
                    List pointsToRemove = new ArrayList();
                    pointsToRemove.add(geoPoints.get(size - 1));

                    for (int k = i - 1; k >= 0; k--) {
                        pointsToRemove.add(geoPoints.get(k));
                    }
                    geoPoints.add(
                            0,
                            new GeoPoint((intersectionPoint.get("x")).intValue(),
                                    (intersectionPoint.get("y")).intValue()));
                    geoPoints.removeAll(pointsToRemove);
                    geoPoints.add(new GeoPoint((intersectionPoint.get("x")).intValue(),
                            (intersectionPoint.get("y")).intValue()));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the map is non-null and holds all four coordinates as non-null values.
     */
    private static boolean isValidLine(Map<String, Integer> line) {
        return (line != null) && line.containsKey("x0") && line.containsKey("x1")
                && line.containsKey("y0") && line.containsKey("y1") && line.get("x0") != null
                && line.get("x1") != null && line.get("y0") != null && line.get("y1") != null;
    }

    private static void logLine(Map<String, Integer> line) {
        // Logs nothing for a null or incomplete line, such as a segment dropped by checkCrossing.
        if (isValidLine(line))
            Log.d(
                    AlertsAncestor.class.getName(),
                    "(" + line.get("x0") + ";" + line.get("y0") + ");(" + line.get("x1") + ";"
                            + line.get("y1") + ")");
    }

    protected final void showProgressDialog() {
        // Each call replaces the field with a new dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.retrieving_location));
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    public final JSONArray getTrail() {
        JSONArray geoPointsArray = new JSONArray();
        int count = geoPoints.size();
        for (int i = 0; i < count; i++) {
            JSONObject geoCoord = new JSONObject();
            try {
                geoCoord.put("lat", ("" + (((GeoPoint) geoPoints.get(i)).getLatitudeE6() / 1E6)));
                geoCoord.put("lon", ("" + (((GeoPoint) geoPoints.get(i)).getLongitudeE6() / 1E6)));
                geoPointsArray.put(geoCoord);
            } catch (JSONException e) {
                Log.e(context.getClass().getName(), "geoPointsToJSONArray() ERROR: " + e.getMessage());
            }
        }
        return geoPointsArray;
    }

    /**
     * Refreshes the alert data off the UI thread.
     */
    public final void startAlertsRefresh() {
        // Each call starts a new thread running AlertsAppInitRunnable; nothing here waits for or
        // limits these threads.
        AlertsAppInitRunnable r = new AlertsAppInitRunnable(this);
        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * Shows the given places in a dialog without a title that outside touches or back can dismiss;
     * the adapter receives the dialog as well as the list.
     */
    protected static void showLocationsPopup(List list) {
        final Dialog popup = new Dialog(context, R.style.ThemeDialogCustomZM);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.popup_locations);
        popup.setCanceledOnTouchOutside(true);

        LocationsAdapter adapter = new LocationsAdapter(context, list, popup);
        ListView options = (ListView) popup.findViewById(R.id.lvPopupOptions);
        options.setAdapter(adapter);

        popup.setCancelable(true);
        popup.show();
    }

    /**
     * With a place found, the static context is cast to Activity and AddMapOverlayRunnable is
     * posted to its UI thread; the not-found dialog is built on the calling thread.
     */
    public static void showSearchResult(GeoPoint targetLocation) {
        if (targetLocation != null) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new AddMapOverlayRunnable(targetLocation));
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setMessage(context.getString(R.string.address_not_found));

            b.setPositiveButton("Close", null);

            b.create().show();
        }
    }

    public final void searchLocation() {
        String locationName;

        // Before Froyo the query comes from the layout EditText and later from the action bar
        // SearchView; without the matching view nothing happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // check for null
            if (searchLocationField == null)
                return;
            locationName = searchLocationField.getText().toString();
        } else {
            // check for null
            if (searchView == null)
                return;
            locationName = searchView.getQuery().toString();
        }

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // An active network that is connected or connecting counts as online. An empty name then
        // does nothing, and an exception while creating or starting SearchLocationTask is only
        // logged.
        boolean isOnline = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        if (isOnline) {
            if (locationName != null && !locationName.equals("")) {
                try {
                    SearchLocationTask slt = new SearchLocationTask(this, locationName);
                    slt.execute();
                } catch (Exception ex) {
                    Log.e(context.getClass().getName(), "Problem to catch the location");
                }
            }
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle(context.getString(R.string.signin_conn_error_title));
            b.setMessage(context.getString(R.string.pass_recovery_error));

            b.setPositiveButton(context.getString(android.R.string.cancel), null);

            b.create().show();
        }
    }

    /**
     * Geocodes a place name near the last known location of the device id in settings and returns
     * MapPlace entries; a null name, no reading or no location each give an empty list.
     */
    public static List findLocations(String locationName)
            throws UnsupportedEncodingException, MalformedURLException, URISyntaxException {
        try {
            String defaultDeviceId = SettingsFactory.create(context).getValue("deviceId");

            ReadingRepository readingStore = ReadingManager.getInstance(context);
            List addressList = new ArrayList();

            if (locationName == null) {
                return addressList;
            }

            DeviceStatus status = readingStore.getLastReading(defaultDeviceId);

            if (status == null) {
                return addressList;
            }

            Location reading = status.getLocation();
            if (reading == null) {
                return addressList;
            }

            Double latitude = reading.getLatitude();
            Double longitude = reading.getLongitude();

            StringBuilder stringBuilder = new StringBuilder();

            String geocodeUrl = SettingsFactory.create(context).get("geocodeURL");
            // Without a geocodeURL setting, the public Google geocoding endpoint is used.
            if (geocodeUrl == null) {
                geocodeUrl = "https://maps.google.com/maps/api/geocode/json";
            }
            // The place name is form-encoded, so "&" and "#" in it stay part of the address, and
            // the bounds' "|" is sent as %7C; the address then parses as it stands.
            String iURL = geocodeUrl + "?address=" + URLEncoder.encode(locationName, "UTF-8")
                    + "&bounds=" + latitude + "," + longitude + "%7C" + latitude + "," + longitude
                    + "&sensor=false&language=" + Locale.getDefault();

            URL url = new URL(iURL);
            URI uri = url.toURI();

            try {
                locationName = locationName.replaceAll(" ", "%20");

                HttpPost httppost = new HttpPost(uri);

                HttpClient client = new DefaultHttpClient();
                // Reads the body one byte at a time, appending each byte as a char.
                HttpResponse response = client.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                int b;
                while ((b = stream.read()) != -1) {
                    stringBuilder.append((char) b);
                }

                stream.close();
            } catch (ClientProtocolException e) {
                // request failures leave the response empty
            } catch (IOException e) {
                // request failures leave the response empty
            }

            // Starts as an empty object, so a body that fails to parse, including the empty one
            // left by a failed request, yields an empty list instead of an exception.
            JSONObject jsonObject = new JSONObject();

            try {
                String iso8859String = new String(stringBuilder.toString().getBytes("UTF-8"));
                byte[] buffer = iso8859String.getBytes("ISO-8859-1");
                jsonObject = new JSONObject(new String(buffer));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            try {
                // The second and third address components of each result give the label "locality
                // - region", and the geometry location becomes a microdegree GeoPoint. A missing
                // field or index ends the loop, since the catch is outside it, and the places
                // added so far are kept.
                if (jsonObject.has("results")) {
                    JSONArray results = jsonObject.getJSONArray("results");

                    int count = results.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject result = results.getJSONObject(i);
                        String locality = ((JSONArray) result.get("address_components")).getJSONObject(1)
                                .getString("short_name");
                        String region = ((JSONArray) result.get("address_components")).getJSONObject(2)
                                .getString("short_name");
                        addressList.add(new MapPlace(locality + " - " + region, result.get(
                                "formatted_address").toString(), new GeoPoint(
                                (int) (result.getJSONObject("geometry").getJSONObject("location")
                                        .getDouble("lat") * 1E6), (int) (result.getJSONObject(
                                        "geometry").getJSONObject("location").getDouble("lng") * 1E6))));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return addressList;
        } catch (Throwable thrown) {
            // Checked exceptions are passed on to the caller unchanged
            throw AlertsAncestor.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Requires a non-null alertId and a stored record for it, since both are dereferenced without
     * checks. Stored device ids are Integers and become strings, and the color and, for proximity
     * alerts, the threshold are read into the shared fields.
     */
    protected final void loadAlert() {
        alertRecord = alertStore.findById(alertId.longValue());

        List childrenIds = alertRecord.getDevices();
        if (childrenIds != null) {
            selectedDeviceIds.clear();
            int size = childrenIds.size();
            for (int i = 0; i < size; i++) {
                selectedDeviceIds.add(((Integer) childrenIds.get(i)).toString());
            }
        }

        if (alertType.equalsIgnoreCase("proximityAlerts"))
            radiusSize = alertRecord.getDistanceThreshold();
        drawColor = TimeUtils.parseColor(alertRecord.getColor());

        geoPoints.clear();

        JSONArray geoPointsArray = alertRecord.getPointsArray();

        if (geoPointsArray != null) {
            int count = geoPointsArray.length();

            // Each stored point holds degrees under "lat" and "lon"; a point that fails to parse
            // is logged and skipped while the rest still load.
            for (int i = 0; i < count; i++) {
                try {
                    JSONObject geoPoint = (JSONObject) geoPointsArray.get(i);
                    double latitude = geoPoint.getDouble("lat");
                    double longitude = geoPoint.getDouble("lon");
                    geoPoints.add(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)));
                } catch (Exception e) {
                    Log.e(this.getClass().getName(), "loadAlert() ERROR:" + e.getMessage());
                }
            }

            // Only when the record has points are the map mode set, hasChanges cleared and the map
            // zoomed to them; geofence outlines are shown with isEdit true.
            if (alertType.equalsIgnoreCase("proximityAlerts")) {
                setMapMode(false, false);
            } else {
                setMapMode(false, true);
            }

            hasChanges = false;
            Log.e(this.getClass().getName(), "AlertsAncestor - loadAlert() - thereWhereChanges: "
                    + hasChanges + " - isCrossed: " + isCrossed);
            zoomToFit(geoPoints);
        }

        // Runs even when the record has no points, so the device list always reflects the record's
        // devices.
        refreshDevicesList();
    }

    protected abstract void clearDrawing();

    protected abstract void onSaveComplete();

    /**
     * Needs devicesList from initDevicesList, because both branches read the selected devices from
     * it.
     */
    public final void saveAlert(String alertDescription) {
        if (alertRecord != null) {
            // drawColor is written as "rgb(r, g, b)" without alpha, so the default black gives
            // "rgb(0, 0, 0)".
            StringBuilder colorBuilder = new StringBuilder();
            colorBuilder.append("rgb(");
            colorBuilder.append(Color.red(drawColor));
            colorBuilder.append(", ");
            colorBuilder.append(Color.green(drawColor));
            colorBuilder.append(", ");
            colorBuilder.append(Color.blue(drawColor));
            colorBuilder.append(")");

            alertRecord.setColor(colorBuilder.toString());
            alertRecord.setPoints(getTrail());

            String status = alertRecord.getStatus();
            String serverId = alertRecord.getAlertId();

            // The status becomes "e" unless it is already "n" or "q" and the alert id is "0";
            // only that pair keeps the status "n".
            if (!status.equalsIgnoreCase("n") && !status.equalsIgnoreCase("q") || !serverId.equalsIgnoreCase("0")) {
                alertRecord.setStatus("e");
            } else {
                alertRecord.setStatus("n");
            }

            if (alertType.equalsIgnoreCase("proximityAlerts"))
                alertRecord.setDistanceThreshold(radiusSize);

            // The list's current selection replaces selectedDeviceIds and is stored as a JSON
            // array of id strings.
            selectedDeviceIds = devicesList.getSelectedDevices();
            JSONArray selectedDevicesJson = new JSONArray();
            for (String id : (List<String>) selectedDeviceIds) {
                selectedDevicesJson.put(id);
            }
            alertRecord.setDevices(selectedDevicesJson);

            // The existing record is saved in place, and alertId keeps its value.
            this.alertStore.save(alertRecord);
        } else {
            // A new alert is active every day from 00h00 to 23h59, watches entries and exits, has
            // state 0, status "n" and alert id "0" (not on the server yet).
            alertRecord = new Alert();
            alertRecord.setCategory("0");
            alertRecord.setCreationTime(TimeUtils.toTimestamp(Calendar.getInstance()) + "");
            alertRecord.setState(0);
            alertRecord.setStartTime(startTime);
            alertRecord.setEndTime(endTime);

            StringBuilder colorBuilder = new StringBuilder();
            colorBuilder.append("rgb(");
            colorBuilder.append(Color.red(drawColor));
            colorBuilder.append(", ");
            colorBuilder.append(Color.green(drawColor));
            colorBuilder.append(", ");
            colorBuilder.append(Color.blue(drawColor));
            colorBuilder.append(")");

            alertRecord.setColor(colorBuilder.toString());

            if (alertType.equalsIgnoreCase("proximityAlerts")) {
                alertRecord.setDistanceThreshold(radiusSize);
            }

            if (alertType.equalsIgnoreCase("proximityAlerts")) {
                alertRecord.setCategory("getCloseAway");
                alertRecord.setAlertType("getCloseAway");
            } else {
                alertRecord.setCategory("alertInOut");
                alertRecord.setAlertType("alertInOut");
            }
            // This second call sets the threshold for geofence alerts too, so every new record
            // carries radiusSize.
            alertRecord.setDistanceThreshold(radiusSize);
            JSONArray geoPointsJson = getTrail();
            alertRecord.setPoints(geoPointsJson);
            alertRecord.setAlertId("0");
            alertRecord.setStatus("n");

            selectedDeviceIds = devicesList.getSelectedDevices();
            JSONArray selectedDevicesJson = new JSONArray();
            for (String id : (List<String>) selectedDeviceIds) {
                selectedDevicesJson.put(id);
            }
            alertRecord.setDevices(selectedDevicesJson);

            // All seven days are switched on with the string "1".
            JSONObject onDays = new JSONObject();
            try {
                onDays.put("sun", "1");
                onDays.put("mon", "1");
                onDays.put("tue", "1");
                onDays.put("wed", "1");
                onDays.put("thu", "1");
                onDays.put("fri", "1");
                onDays.put("sat", "1");
            } catch (JSONException e) {
                Log.e(this.getClass().getName(), "SpeedAlertScreen - saveAlert() - Error: "
                        + e.getMessage());
            }

            alertRecord.setDays(onDays);
            // The text from the title dialog becomes the title; the start and end times are set
            // again here to the same values.
            alertRecord.setTitle(alertDescription);
            alertRecord.setStartTime(startTime);
            alertRecord.setEndTime(endTime);

            // The static alertId takes the new alert's id, so it is kept for
            // later saves and for openAlertInfo.
            alertId = alertStore.save(alertRecord);
        }

        // Runs after both branches, so subclasses are told about every save, new or existing.
        onSaveComplete();
    }

    /**
     * Single-button message dialog used by the save and exit checks, with CloseDialogClickListener
     * on its button.
     */
    private void showMessage(String message) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setMessage(message);

        b.setPositiveButton(context.getString(R.string.ok), new CloseDialogClickListener(this));

        b.create().show();
    }

    protected abstract void setMapMode(boolean drawing, boolean isEdit);

    protected abstract void showTutorial(boolean reDraw);

    protected final Runnable refreshTask = new NoOpRunnable(this);

    /**
     * Because of erasure the cast to T checks nothing, so the argument is thrown as it is; with T
     * inferred as RuntimeException callers need no throws clause, and the return type only lets
     * them write a throw statement.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
