/*
 * Runs the screen that creates or edits one geofence or proximity alert. onCreate reads the
 * "alertType" extra into alertCategory. When an "id" extra is present, it also loads the stored
 * alert and copies its title, times, radius, type, devices and days into fields and summary views.
 * Tapping a row opens a dialog through the static showDialog, and each dialog's buttons and
 * checkboxes are handled by listener classes that are given this activity. The save menu item
 * checks the fields, copies them onto the alert, passes it to alertManager.insert and opens the
 * matching alerts list. The static appContext, apiManager and devicesById are set or filled by
 * onCreate and the dialog code, so onCreate has to run before any dialog or summary method.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ZmApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state is kept in package-visible fields so that listener classes in the same package, which
 * are built with this activity, can read and change it.
 */
public class AddAlertInfo extends SherlockActivity {
	com.fenrinia.familysafety.base.AccountSession featureChecker;
	EditText alertTitleEdit;
	RelativeLayout mainLayout;

	/**
	 * Each row layout is a tap target, together with its ImageView button, and also gets the
	 * shared touch listener.
	 */
	LinearLayout startTimeLayout, endTimeLayout,
			alertTypeLayout, 
			devicesLayout, daysLayout;

	TextView startTimeSummaryView, endTimeSummaryView;

	/**
	 * Raw list returned by apiManager.getAll(). The devices dialog and the devices summary cast
	 * its items to DeviceConfig. When it is null or empty, both of them return early.
	 */
	private List devices;

	/**
	 * selectedDevices holds device ids as strings, so that contains() matches the checkbox tags.
	 * selectedDays holds the keys "sun" through "sat". Saving is refused while either list is
	 * empty.
	 */
	List selectedDevices = new ArrayList(),
			selectedDays = new ArrayList();

	/**
	 * Times use the HHhMM form, for example "00h00" to "23h59", and the time dialog splits them on
	 * "h". The starting alertType "in" equals none of the type values compared later, so a new
	 * geofence alert saved without picking a type falls through to "alertInOut".
	 */
	String startTime = "00h00", endTime = "23h59",
		   alertType = "in";

	/**
	 * These flags are static, so they are shared by every instance of this screen. They only
	 * decide whether the dialogs label their negative button "select all" or "deselect all".
	 */
	public static boolean devicesSelectAll = true, daysSelectAll = false;

	Activity activity;
	private ActionBar actionBar;

	private com.brarinix.fenrinia.api.alertdao.AlertDao alertManager;
	private com.brarinix.fenrinia.api.storage.Alert alert;

	/**
	 * Set only in edit mode, from the "alertSavedId" extra, and then used to look up the alert.
	 */
	private Long alertSavedId = null;
	
	/**
	 * Either "geofenceAlerts" or "proximityAlerts". It chooses the type lists, the action bar
	 * icon, whether the radius row is shown, the save mapping and the screen opened after saving.
	 */
	String alertCategory = "geofenceAlerts";
	
	/**
	 * Distance threshold of the loaded alert. It is shown through ViewUtils.toYards and is only
	 * written back on save, for proximity alerts.
	 */
	private float radius;	
	private EditText radiusEdit;
	private LinearLayout radiusLayout;
	private TextView areaTitleView;
	private TextView alertTypeSummaryView;
	private TextView devicesSummaryView;
	private TextView daysSummaryView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_alert_info);		

		actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.icon_alerts);
        actionBar.setTitle(R.string.add_alert_info);

		// Dialogs are built with AlertDialog.Builder(appContext), which needs an Activity context.
		// Because the field is static, dialogs always attach to the most recently created
		// instance.
		appContext = this;
		activity = this;

		// The device list is read once per onCreate. Devices added later only appear after the
		// screen is created again.
		apiManager = ApiHandleFactory.getInstance(appContext);
		devices = apiManager.getAll();

		alertTitleEdit = (EditText) findViewById(R.id.etAlertTitle);

		mainLayout = (RelativeLayout) findViewById(R.id.rlAddAlertMain);

		areaTitleView = (TextView) findViewById(R.id.tvAlertAreaTitle);
		
		ImageView alertTypeButton = (ImageView) findViewById(R.id.btnAlertType);
		alertTypeLayout = (LinearLayout) findViewById(R.id.llAlertType);
		alertTypeButton.setOnClickListener(alertTypeClickListener);
		alertTypeLayout.setOnClickListener(alertTypeClickListener);
		
		ImageView devicesButton = (ImageView) findViewById(R.id.btnDevices);
		devicesLayout = (LinearLayout) findViewById(R.id.llDevices);
		devicesButton.setOnClickListener(devicesClickListener);
		devicesLayout.setOnClickListener(devicesClickListener);

		ImageView daysButton = (ImageView) findViewById(R.id.btnDays);
		daysLayout = (LinearLayout) findViewById(R.id.llDays);
		daysButton.setOnClickListener(daysClickListener);
		daysLayout.setOnClickListener(daysClickListener);

		ImageView startTimeButton = (ImageView) findViewById(R.id.btnStarttime);
		startTimeLayout = (LinearLayout) findViewById(R.id.llStartTime);
		startTimeButton.setOnClickListener(startTimeClickListener);
		startTimeLayout.setOnClickListener(startTimeClickListener);

		ImageView endTimeButton = (ImageView) findViewById(R.id.btnEndtime);
		endTimeLayout = (LinearLayout) findViewById(R.id.llEndTime);
		endTimeButton.setOnClickListener(endTimeClickListener);
		endTimeLayout.setOnClickListener(endTimeClickListener);
		
		radiusLayout = (LinearLayout) findViewById(R.id.llAlertRadius); 
		radiusEdit = (EditText) findViewById(R.id.etAlertRadius);
		
		daysSummaryView = (TextView) findViewById(R.id.tvSummaryDays);
		devicesSummaryView = (TextView) findViewById(R.id.tvSummaryDevices);
		startTimeSummaryView = (TextView) findViewById(R.id.tvSummaryStarttime);
		endTimeSummaryView = (TextView) findViewById(R.id.tvSummaryEndtime);
		alertTypeSummaryView = (TextView) findViewById(R.id.tvSummaryAlertType);
		
		alertManager = com.brarinix.fenrinia.api.alertdao.AlertApiClient.getInstance(appContext);

		// check if it is edit
		Bundle extras = getIntent().getExtras();
		// Without an "alertType" extra the category stays "geofenceAlerts".
		if (extras != null)
			if (extras.containsKey("alertType"))
				alertCategory = extras.getString("alertType");

		// Edit mode is switched on by the presence of the "id" extra. The alert itself is looked
		// up by the "alertSavedId" extra.
		if (extras != null)
			if (extras.containsKey("id")) {
				
				alertSavedId = extras.getLong("alertSavedId");
				alert= alertManager.findById(alertSavedId);
				
				// Start and end times are read from the alert's "parameters" info, in the same
				// HHhMM form as the defaults.
				startTime = alert.getInfo("parameters", "startTime");
				endTime = alert.getInfo("parameters", "endTime");
				
				if(alertTitleEdit !=null&&alert.getTitle()!=null){
					alertTitleEdit.setText(alert.getTitle());
				}
				
				radius=alert.getDistanceThreshold();
								
				String storedAlertType = alert.getCategory();
				
				// Maps the stored category onto a type value valid for the current screen. An
				// unrecognised geofence category becomes "alertInOut" and an unrecognised
				// proximity category becomes "getCloseAway". For example, a stored "ALERTOUT"
				// matches case-insensitively and gives "alertOut".
				if (alertCategory.equalsIgnoreCase("geofenceAlerts")) {
					if (storedAlertType.equalsIgnoreCase("alertIn"))
						alertType = "alertIn";
					else if (storedAlertType.equalsIgnoreCase("alertOut"))
						alertType = "alertOut";
					else 
						alertType = "alertInOut";
				} else if(storedAlertType.equalsIgnoreCase("getAway"))
					alertType = "getAway";
				else {
					
					if (storedAlertType.equalsIgnoreCase("getClose"))
						alertType = "getClose";
					else 
						alertType = "getCloseAway";
					
				}
				
				
				// Stored ids are Integers and are converted to strings, so they compare equal to
				// the string tags set on the device checkboxes.
				List deviceIds = alert.getDevices();
				if(deviceIds!=null){
					selectedDevices.clear();
					int size = deviceIds.size();
					for(int i=0;i<size;i++){
						selectedDevices.add((((Integer)deviceIds.get(i)).toString()));
					}
				}
				
				// Days are tested in week order, so selectedDays ends up ordered sun to sat, and
				// the days summary prints them in that order. A day counts only when its value
				// reads exactly "true". A null object or a JSON error is caught and logged, and
				// the days already added are kept.
				JSONObject daysJson=alert.getDays();
				try{
					if(daysJson.has("sun")&&daysJson.getString("sun").equals("true"))
						selectedDays.add("sun");
					if(daysJson.has("mon")&&daysJson.getString("mon").equals("true"))
						selectedDays.add("mon");
					if(daysJson.has("tue")&&daysJson.getString("tue").equals("true"))
						selectedDays.add("tue");
					if(daysJson.has("wed")&&daysJson.getString("wed").equals("true"))
						selectedDays.add("wed");
					if(daysJson.has("thu")&&daysJson.getString("thu").equals("true"))
						selectedDays.add("thu");
					if(daysJson.has("fri")&&daysJson.getString("fri").equals("true"))
						selectedDays.add("fri");
					if(daysJson.has("sat")&&daysJson.getString("sat").equals("true"))
						selectedDays.add("sat");
				}catch(Exception ex){
					Log.e(getClass().getName(), "loadAlert() ERROR: "+ex.getMessage());
				}
				
				// The summaries are refreshed only after every field is loaded, because each
				// update method reads those fields.
				updateDevicesSummary();
				updateTimeSummary("startTime");
				updateTimeSummary("endTime");
				updateAlertTypeSummary();
				updateDaysSummary();
				radiusEdit.setText(""+com.fenrinia.familysafety.base.ViewUtils.toYards(radius));
			}
		// Without "id" this is a new alert: the server has not seen it, so it is saved as new ("n")
		// under the id "0" that the sync sends as none.
		if (alert == null) {
			alert = new com.brarinix.fenrinia.api.storage.Alert();
			alert.setAlertId("0");
			alert.setStatus("n");
		}
		// The radius row exists only for proximity alerts. Geofence alerts keep their threshold
		// unchanged on save.
		if ((alertCategory != null)&&(alertCategory.equalsIgnoreCase("proximityAlerts"))) {
			radiusLayout.setVisibility(View.VISIBLE);
		} else {
			radiusLayout.setVisibility(View.GONE);
		}
		
		featureChecker = new com.fenrinia.familysafety.base.AccountSession(appContext);
		
		/*-- Listeners --*/
		mainLayout.setOnTouchListener(touchListener);
		alertTypeLayout.setOnTouchListener(touchListener);
		devicesLayout.setOnTouchListener(touchListener);
		daysLayout.setOnTouchListener(touchListener);
		startTimeLayout.setOnTouchListener(touchListener);
		endTimeLayout.setOnTouchListener(touchListener);
		/*-- /Listeners --*/
		
		if(areaTitleView!=null){
			// Unit system 1 shows the meters label, and any other value shows the yards label.
			if(com.fenrinia.familysafety.base.ViewUtils.getUnitSystem()==1)
				areaTitleView.setText(appContext.getString(R.string.area_meters));
			else
				areaTitleView.setText(appContext.getString(R.string.area_yards));
		}
		
		// Replaces the generic alerts icon set above with an icon for the category.
		if(alertCategory!=null){
			if(alertCategory.equalsIgnoreCase("geofenceAlerts"))
				actionBar.setIcon(R.drawable.ic_l_fence);
			else
				actionBar.setIcon(R.drawable.ic_l_proximity);
		}
		
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();

		// The analytics session opened here is closed in onStop. The user id is set only when the
		// settings object exists and holds a "deviceId".
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
		PreferenceStore prefStore = ((ZmApplication)getApplication()).getSettings();
		if (prefStore != null)
		{
			String deviceId = prefStore.get("deviceId");
			if (deviceId != null)
			{		    
				FlurryAgent.setUserId(deviceId);
			}
		}
		
		FlurryAgent.logEvent("alertDetails_actSelf_A_open");
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		FlurryAgent.onEndSession(this);	

		// Every onStop starts an AddAlertTask on a new thread, whether the screen stops after a
		// save, after back or because another app covers it.
		AddAlertTask task = new AddAlertTask(this);
		new Thread(task).start();
		 		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.add_alert, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Hides every item of the inflated add_alert menu except save. The null checks keep this
		// working if the menu resource lacks an item.
		MenuItem drawItem = menu.findItem(R.id.menu_alert_draw);
		if (drawItem != null)
			drawItem.setVisible(false);
		
		MenuItem eraseItem = menu.findItem(R.id.menu_alert_erase);
		if (eraseItem != null)
			eraseItem.setVisible(false);
		
		MenuItem colorItem = menu.findItem(R.id.menu_alert_color);
		if (colorItem != null)
			colorItem.setVisible(false);
		
		MenuItem alertDetailsItem = menu.findItem(R.id.menu_alert_details);
		if (alertDetailsItem != null)
			alertDetailsItem.setVisible(false);
		
		MenuItem alertSaveItem = menu.findItem(R.id.menu_alert_save);
		if (alertSaveItem != null)
			alertSaveItem.setVisible(true);

		MenuItem alertDeleteItem = menu.findItem(R.id.menu_alert_delete);
		if (alertDeleteItem != null)
			alertDeleteItem.setVisible(false);
		
		MenuItem alertHelpItem = menu.findItem(R.id.menu_alert_help);
		if (alertHelpItem != null)
			alertHelpItem.setVisible(false);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// A null item is reported as handled and does nothing.
		if (item == null)
			return true;
		
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			return true;
		case R.id.menu_alert_save:

			// Checks run in order: the title must be longer than two characters (so "Gym" passes
			// and "Hi" fails), then type, devices and days. The first failure shows its message
			// and returns, before the alert is changed.
			if (alertTitleEdit.getText().toString().length() <= 2)
			{
				showMessage(R.string.need_alert_title);
				return true;
			}
			if (alertType == null)
			{
				showMessage(R.string.need_select_type);
				return true;
			}
			if ((selectedDevices == null) || (selectedDevices.size() == 0))
			{
				showMessage(R.string.need_select_devices);
				return true;
			}
			if ((selectedDays == null) || (selectedDays.size() == 0))
			{
				showMessage(R.string.need_select_days);
				return true;
			}
			
						
			// Status rule: an alert whose status is "n" or "q" and whose id is "0" stays "n". One
			// with "n" or "q" and any other id, or with any other status, becomes "e".
			if(alert.getStatus().equalsIgnoreCase("n")||alert.getStatus().equalsIgnoreCase("q")){
				if(alert.getAlertId().equalsIgnoreCase("0"))
					alert.setStatus("n");
				else
					alert.setStatus("e");
			}else{
				alert.setStatus("e");
			}
			
			alert.setDays(buildDaysJson());
			alert.setTitle(alertTitleEdit.getText().toString());
			
			if(alertCategory.equalsIgnoreCase("proximityAlerts"))
				try {
					// The text is parsed as a float and passed through ViewUtils.toMeters before
					// it is stored on the alert.
					alert.setDistanceThreshold(com.fenrinia.familysafety.base.ViewUtils.toMeters(Float.parseFloat(radiusEdit.getText().toString())));
				} catch (NumberFormatException ex) {
					// empty or non-numeric radius text keeps the alert's radius
				}
			
			// Category and alertType are always set to the same value. A type that matches neither
			// named value gets the combined both-ways value, "alertInOut" or "getCloseAway".
			if(alertCategory.equalsIgnoreCase("geofenceAlerts")){
				if (alertType.equalsIgnoreCase("alertIn")){
					alert.setCategory("alertIn");
					alert.setAlertType("alertIn");
				}
				else if (alertType.equalsIgnoreCase("alertOut")){
					alert.setCategory("alertOut");
					alert.setAlertType("alertOut");
				}
				else{
					alert.setCategory("alertInOut");
					alert.setAlertType("alertInOut");
				}
			}
			else {
				if(alertType.equalsIgnoreCase("getAway")){
					alert.setCategory("getAway");
					alert.setAlertType("getAway");
				}
				else if(alertType.equalsIgnoreCase("getClose")){
					alert.setCategory("getClose");
					alert.setAlertType("getClose");
				}
				else{
					alert.setCategory("getCloseAway");
					alert.setAlertType("getCloseAway");
				}
				
			}
			alert.setStartTime(startTime);
			alert.setEndTime(endTime);
			
			// Device ids are sent as a JSON array of strings. For example, selectedDevices "12"
			// and "40" give ["12","40"].
			JSONArray arr=new JSONArray();
			for(Object obj:selectedDevices){
				arr.put(""+obj);
			}
			alert.setDevices(arr);
			
			// insert is called for both new and edited alerts; only the status set above tells
			// them apart.
			alertManager.insert(alert);
			
			Intent intent = null;
			// The category picks which alerts list to return to. The activity stack is handled by
			// the intent flags.
			if (alertCategory.equals("proximityAlerts")){
				intent = new Intent(appContext, ProximityAlertsScreen.class);
			}
			else {
				intent = new Intent(appContext, GeofenceAlertsScreen.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			
			
			return true;

		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * These are static, so they outlive a single activity instance, and each onCreate overwrites
	 * apiManager and appContext.
	 */
	public static DataCache apiManager;
	static Context appContext;
	
	/**
	 * Lazily created map from device id to DeviceConfig. Each fill puts by id, replacing entries
	 * that have the same id, and the filled entries persist across instances.
	 */
	private static Map devicesById = null;

	/*-- Shows the dialog for the given id: 1 alert type, 2 devices, 3 days, 4 time --*/
	static void showDialog(AddAlertInfo info, int dialogId, String key, String title)
	{
		switch (dialogId)
		{
		case 1:
		{
			AlertDialog alertDialog = new AlertDialog.Builder(appContext).create();
			alertDialog.setTitle(title);
			
			ScrollView scroll = new ScrollView(appContext);
			scroll.setVerticalScrollBarEnabled(true);
			LinearLayout container = new LinearLayout(appContext);
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			scroll.setLayoutParams(containerParams);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setLayoutParams(containerParams);
			container.setPadding(0, 0, 5, 0);
			
			String[] typesTitle;
			String[] typesValue;
			RadioButton[] typeButtons;
			if (info.alertCategory.equals("proximityAlerts"))
			{
				typesTitle = info.getResources().getStringArray(R.array.alert_types_proximity);
				typesValue = info.getResources().getStringArray(R.array.alert_types_proximity_values);
				// Both categories allocate three radio buttons, so each titles array may hold at
				// most three entries, and its values array needs at least as many entries as the
				// titles.
				typeButtons = new RadioButton[3];
			}
			else
			{
				typesTitle = info.getResources().getStringArray(R.array.alert_types_geofence);
				typesValue = info.getResources().getStringArray(R.array.alert_types_geofence_values);
				typeButtons = new RadioButton[3];
			}
			
			RadioGroup typeGroup = new RadioGroup(appContext);
			typeGroup.setOrientation(LinearLayout.VERTICAL);
			
			int NR_OF_ENTRIES = typesTitle.length;
			for (int i = 0; i < NR_OF_ENTRIES; i++)
			{
				typeButtons[i] = new RadioButton(appContext);
				typeButtons[i].setText(typesTitle[i]);
				typeButtons[i].setTextColor(appContext.getResources().getColor(R.color.blue_c));
				typeButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
				typeButtons[i].setTag(typesValue[i]);
				typeGroup.addView(typeButtons[i]);
				
				Log.d(info.getClass().getName(), "AddAlertInfo - pickAlertTypeDialog() - alertType: " + info.alertType + " - line: " + typeButtons[i].getTag().toString());
				
				// Pre-checks the button whose tag equals the current alertType, ignoring case.
				// With the default "in", no button is checked.
				if (info.alertType != null && info.alertType.equalsIgnoreCase(typeButtons[i].getTag().toString()))
				{
					typeButtons[i].setChecked(true);
				}
			}
			// The change listener is attached after the pre-check, so the initial setChecked does
			// not reach it.
			typeGroup.setOnCheckedChangeListener(info.alertTypeCheckListener);
			container.addView(typeGroup);
			scroll.addView(container);
			
			alertDialog.setView(scroll, 0, 0, 0, 0);
			alertDialog.setButton(appContext.getString(R.string.ok), new AlertTypeConfirmListener(info));
			alertDialog.setInverseBackgroundForced(true);
			alertDialog.show();
			break;
		}
		case 2:
			info.showDevicesDialog(title);
			break;
		case 3:
			info.showDaysDialog(title);
			break;
		case 4:
		{
			AlertDialog alertDialog = new AlertDialog.Builder(appContext).create();
			alertDialog.setTitle(title);
			
			TimePicker timePicker = new TimePicker(appContext);
			timePicker.setIs24HourView(true);
			
			String time;
			// The current time is read back from the summary view, which updateTimeSummary fills
			// with the same HHhMM text as the field.
			if (key.equals("startTime"))
				time = (String) info.startTimeSummaryView.getText();
			else
				time = (String) info.endTimeSummaryView.getText();
			
			// stored time format is HHhMM
			if (time != null && !time.equals(""))
			{
				// For example, "07h30" splits into "07" and "30", giving hour 7 and minute 30 in
				// the 24-hour picker.
				String[] parts = time.split("h");
				int hour = Integer.parseInt(parts[0]);
				int minute = Integer.parseInt(parts[1]);
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
			}
			
			alertDialog.setView(timePicker, 10, 10, 10, 10);
			alertDialog.setButton(appContext.getString(R.string.ok), new TimePickerDialogListener(info, timePicker, key));
			alertDialog.setInverseBackgroundForced(true);
			alertDialog.show();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Shows a one-button message dialog. The OK button is handled by AlertInfoDismissListener.
	 */
	private void showMessage(int message_id)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setMessage(message_id);
		builder.setPositiveButton(getString(R.string.ok),new AlertInfoDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds one checkbox row per entry of R.array.days and checks a row when its value is in
	 * selectedDays. count tracks how many rows start checked, which is used for the select-all
	 * label.
	 */
	private void showDaysDialog(String NAME)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(appContext).create();
		alertDialog.setTitle(NAME);
		
		ScrollView scroll = new ScrollView(appContext);
		scroll.setVerticalScrollBarEnabled(true);
		LinearLayout container = new LinearLayout(appContext);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(containerParams);
		container.setPadding(0, 0, 5, 0);
		scroll.setLayoutParams(containerParams);
		
		String[] daysTitle = getResources().getStringArray(R.array.days);
		String[] daysValue = getResources().getStringArray(R.array.days_values);
		
		int NR_OF_ENTRIES = daysTitle.length;
		int count  = 0;
		// inflate the layout accordingly
		for (int i = 0; i < NR_OF_ENTRIES; i++)
		{
			boolean checked = false;
			// The titles and values arrays are read by the same index, so they must have equal
			// length and the same order.
			if (selectedDays.contains(daysValue[i]))
			{
				checked = true;
				count++;
			}
			String title = daysTitle[i];
			String value = daysValue[i];
			
			// Each row is inflated from days_line and fixed to a height of 70dp. Its checkbox tag
			// holds the day value that the check listener receives.
			RelativeLayout dayView = (RelativeLayout) getLayoutInflater().inflate(R.layout.days_line, null);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, com.fenrinia.familysafety.base.ViewUtils.dpToPx(70, appContext));
			dayView.setLayoutParams(params);
			
			TextView nameView = (TextView) dayView.findViewById(R.id.tvDay);
			CheckBox dayBox = (CheckBox) dayView.findViewById(R.id.cbDay);
			
			nameView.setText(title);
			dayBox.setTag(value);
			
			if (checked)
			{			
				dayBox.setChecked(true);
			}
			
			dayBox.setOnCheckedChangeListener(dayCheckListener);		
		
			container.addView(dayView);
		}
		scroll.addView(container);

		alertDialog.setView(scroll, 0, 0, 0, 0);
		
		
		alertDialog.setButton(appContext.getString(R.string.ok), new DaysConfirmListener(this));

		
		alertDialog.setButton2(appContext.getString(R.string.select_all), new DevicesConfirmListener(this));
	   	
    	alertDialog.setInverseBackgroundForced(true);     	  
    	alertDialog.show();
    	// getButton only returns the button after show(). The click listener set on it below
    	// replaces the dialog's own handling, so taps go to SelectAllDaysClickListener instead of
    	// the listener given to setButton2.
    	Button btnSelectALL = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    	/*-- Check deselect/select label --*/    	
		if (daysSelectAll || (NR_OF_ENTRIES != count))
		{
			btnSelectALL.setText(appContext.getString(R.string.select_all));
		}
		else
		{
			btnSelectALL.setText(appContext.getString(R.string.deselect_all));		
		}
		/*-- /Check deselect/select label --*/
		
		btnSelectALL.setOnClickListener(new SelectAllDaysClickListener(this, container, btnSelectALL));
	}
	
	
	
	final void showDevicesDialog(String name)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(appContext).create();
		alertDialog.setTitle(name);
		
		if (devicesById == null)
			devicesById = new HashMap();
		
		// With no devices the method returns before show(), so the dialog is created but never
		// displayed.
		if (devices == null || devices.size() == 0)
		{
			return;
		}
		
		// Rows follow devicesById's HashMap iteration order, not the order of the devices list.
		for (com.brarinix.fenrinia.api.storage.DeviceConfig device : (List<com.brarinix.fenrinia.api.storage.DeviceConfig>)devices)
		{
			devicesById.put(device.getDeviceId(),  device);
		}

		ScrollView scroll = new ScrollView(appContext);
		scroll.setVerticalScrollBarEnabled(true);
		LinearLayout container = new LinearLayout(appContext);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(containerParams);
		container.setPadding(0, 0, 5, 0);
		scroll.setLayoutParams(containerParams);

		Iterator iter = devicesById.values().iterator();
		int count  = 0;
		while (iter.hasNext())
		{
			boolean checked = false;
			
			com.brarinix.fenrinia.api.storage.DeviceConfig d = (com.brarinix.fenrinia.api.storage.DeviceConfig) iter.next();
			
			// The device id is compared in string form, matching both the form stored when loading
			// and the form used for checkbox tags.
			if (selectedDevices.contains(d.getDeviceId().toString()))
			{
				checked = true;
				count++;
			}
			
			// Each row combines a DeviceAvatar, inflated separately and placed in the row's avatar
			// container, with a name and a checkbox tagged with the device id string.
			DeviceAvatar avatar = (DeviceAvatar) getLayoutInflater().inflate(R.layout.device_avatar, null);			
			RelativeLayout deviceLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.devices_line, null);

			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, com.fenrinia.familysafety.base.ViewUtils.dpToPx(85, appContext));
			deviceLayout.setLayoutParams(params);
			
			LinearLayout avatarContainer = (LinearLayout) deviceLayout.findViewById(R.id.llDeviceAvatar);
			TextView deviceName = (TextView) deviceLayout.findViewById(R.id.tvName);		
			CheckBox deviceBox = (CheckBox) deviceLayout.findViewById(R.id.cbDevice);
			
			avatar.setDevice(d);
			avatarContainer.addView(avatar);
			deviceName.setText(d.getName());
			deviceBox.setTag(d.getDeviceId().toString());
			
			if (checked)
			{
				deviceBox.setChecked(true);
			}
			
			deviceBox.setOnCheckedChangeListener(deviceCheckListener);
		
			container.addView(deviceLayout);
		}
		scroll.addView(container);
	
		/*-- Customize our Dialog --*/
		if(com.fenrinia.familysafety.base.AccountSession.isTrialExpired()||com.fenrinia.familysafety.base.AccountSession.isFreeAccount()){
			View upgradeView = getLayoutInflater().inflate(R.layout.features_upgrade, null);
			upgradeView.setPadding(0, 10, 0, 10);
			Button btnUpgradePayment = (Button) upgradeView.findViewById(R.id.btnUpgrade);
    		btnUpgradePayment.setOnClickListener(new PaymentClickListener(this));										
		    container.addView(upgradeView);
		}
		/*-- /Customize our Dialog --*/
		
		alertDialog.setView(scroll, 0, 0, 0, 0);
		alertDialog.setButton(appContext.getString(R.string.ok), new DevicesConfirmListener(this));
	    alertDialog.setButton2(appContext.getString(R.string.select_all), new AddAlertInfoDismissListener(this));
	    alertDialog.setInverseBackgroundForced(true);
    	alertDialog.show();
    	Button btnSelectALL = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    	/*-- Check deselect/select label --*/    	
		if (devicesSelectAll || (selectedDevices.size() != count))
		{
			btnSelectALL.setText(appContext.getString(R.string.select_all));
		}
		else
		{
			btnSelectALL.setText(appContext.getString(R.string.deselect_all));
		}
		/*-- /Check deselect/select label --*/
	    
	    btnSelectALL.setOnClickListener(new SelectAllClickListener(this, container, btnSelectALL)); 
	}
	
	final void updateDevicesSummary()
	{
		// When there are no devices the method returns early, leaving the summary text as it was
		// instead of showing this default.
		String SUMMARY = appContext.getResources().getString(R.string.no_device_selected);
		
		if (devicesById == null)
			devicesById = new HashMap();
		
		if (devices == null || devices.size() == 0)
		{
			return;
		}
		
		for (com.brarinix.fenrinia.api.storage.DeviceConfig device : (List<com.brarinix.fenrinia.api.storage.DeviceConfig>)devices)
		{
			devicesById.put(device.getDeviceId(),  device);
		}
		
		if (selectedDevices.size() > 0)
		{
			SUMMARY = "";
		
			// Names are joined in map order, with ", " between them and "." after the name whose
			// running count equals the number of selected ids. For example, two selected devices
			// named Phone and Tablet give "Phone, Tablet.".
			Iterator iter = devicesById.values().iterator();
			int count  = 1;
			while (iter.hasNext())
			{			
				com.brarinix.fenrinia.api.storage.DeviceConfig d = (com.brarinix.fenrinia.api.storage.DeviceConfig) iter.next();
				if (selectedDevices.contains(d.getDeviceId().toString()))
				{
					SUMMARY += d.getName();				
					if(count == selectedDevices.size())
					{
						SUMMARY += ".";
					}
					else
					{			
						SUMMARY += ", ";
					}
					count++;
				}
			}
			
		}
		
		devicesSummaryView.setText(SUMMARY);
	}
	
	final void updateDaysSummary()
	{
		String SUMMARY = appContext.getResources().getString(R.string.no_days_selected);
		if (selectedDays.size() > 0)
		{
			SUMMARY = "";
			int count  = 1;
    		// Walks selectedDays in list order, with a one-based count. Any value other than sun
    		// to fri falls through to the saturday text. For example, ["mon","wed"] gives the
    		// monday text, ", ", the wednesday text and ".".
    		while (count <= selectedDays.size())
    		{
    			String val = selectedDays.get(count - 1).toString();
    			SUMMARY += val.equals("sun") ? appContext.getResources().getString(R.string.sunday) :
    				val.equals("mon") ? appContext.getResources().getString(R.string.monday) :
    				val.equals("tue") ? appContext.getResources().getString(R.string.tuesday) :
    				val.equals("wed") ? appContext.getResources().getString(R.string.wednesday) :
    				val.equals("thu") ? appContext.getResources().getString(R.string.thusday) :
    				val.equals("fri") ? appContext.getResources().getString(R.string.friday) :
    					appContext.getResources().getString(R.string.saturday);

    			if (count == selectedDays.size())
    				SUMMARY += ".";
    			else SUMMARY += ", ";
				count++;
    		}		
		}
		daysSummaryView.setText(SUMMARY);
	}
	
	final void updateTimeSummary(String timeType)
	{
		// Any timeType other than "endTime" updates the start time view.
		if (timeType.equals("endTime"))
			endTimeSummaryView.setText(endTime);
		else
			startTimeSummaryView.setText(startTime);
	}
	
	final void updateAlertTypeSummary()
	{
		String SUMMARY = appContext.getResources().getString(R.string.no_type_selected);
		if (alertType != null)
		{
			SUMMARY = "";
			// The geofence and proximity texts are picked like the save mapping. A value that
			// matches neither named type shows the combined text, and the result is upper-cased
			// before it is displayed.
			if(alertCategory.equalsIgnoreCase("geofenceAlerts"))
				SUMMARY = alertType.equalsIgnoreCase("alertIn") ? appContext.getResources().getString(R.string.in) : 
						  (alertType.equalsIgnoreCase("alertOut") ? appContext.getResources().getString(R.string.out): appContext.getResources().getString(R.string.in_out));
			else
				SUMMARY = alertType.equalsIgnoreCase("getAway") ? appContext.getResources().getString(R.string.get_away) :
						  (alertType.equalsIgnoreCase("getClose") ? appContext.getResources().getString(R.string.get_close): appContext.getResources().getString(R.string.get_close_away));
			
		}
		alertTypeSummaryView.setText(SUMMARY.toUpperCase());
	}

	private JSONObject buildDaysJson(){
		// Writes "1" for each selected day and leaves unselected days out. For example,
		// selectedDays ["mon","fri"] gives {"mon":"1","fri":"1"}, and an empty selection gives {},
		// which save never reaches.
		JSONObject days = new JSONObject();
		
		try{
			if(selectedDays.contains("sun"))
				days.put("sun", "1");
			if(selectedDays.contains("mon"))
				days.put("mon", "1");
			if(selectedDays.contains("tue"))
				days.put("tue", "1");
			if(selectedDays.contains("wed"))
				days.put("wed", "1");
			if(selectedDays.contains("thu"))
				days.put("thu", "1");
			if(selectedDays.contains("fri"))
				days.put("fri", "1");
			if(selectedDays.contains("sat"))
				days.put("sat", "1");
		}catch(JSONException ex){
			Log.e(getClass().getName(), "setDaysWeek() ERROR: "+ex.getMessage());
		}
		
		
		return days;
	}
	

	/*-- Listeners --*/
	public View.OnTouchListener touchListener = new HideKeyboardOnTouchListener(this);
	
	private View.OnClickListener alertTypeClickListener = new SelectAlertTypeClickListener(this);
	
	private View.OnClickListener devicesClickListener = new SelectDevicesClickListener(this);

	private View.OnClickListener daysClickListener = new SelectDaysClickListener(this);

	private View.OnClickListener startTimeClickListener = new StartTimeClickListener(this);

	private View.OnClickListener endTimeClickListener = new EndTimeClickListener(this);

	/**
	 * Package-visible because the static showDialog attaches it to the type radio group through
	 * the passed instance.
	 */
	RadioGroup.OnCheckedChangeListener alertTypeCheckListener = new RadioCheckedListener(this);
    
    private CompoundButton.OnCheckedChangeListener deviceCheckListener = new DeviceCheckListener(this);

    private CompoundButton.OnCheckedChangeListener dayCheckListener = new DayCheckListener(this);
    
}
