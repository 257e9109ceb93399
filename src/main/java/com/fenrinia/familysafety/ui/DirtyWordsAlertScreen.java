/*
 * Edits the single SMS keyword alert: loads the first stored alert that matches the keyword filter
 * into a word list and a device id list, shows the words and a DevicesList in selection mode, and
 * writes the alert back through saveAlert. Back, home and the save menu item all save and then
 * finish. The same deviceIds list object is handed to DevicesList as both its selected and its
 * checked list, so saveAlert reads back the ids held there. Each onStop starts a sync on a new
 * background thread.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirtyWordsAlertScreen extends SherlockActivity {
	
	Context context;
	com.brarinix.fenrinia.api.alertdao.AlertDao alertStore;
	/**
	 * DirtyWord items filled by loadAlert; it is also the adapter's backing list.
	 */
	ArrayList words = new ArrayList();
	
	ArrayAdapter wordsAdapter;
	private ListView wordsList;
	private LayoutInflater inflater;
	private PreferenceStore settings;
	
	public DevicesList devicesList;
	/**
	 * Device id strings. The list is filled from the stored alert, or with every cached device
	 * when no alert exists.
	 */
	private List deviceIds = new ArrayList();
	/**
	 * Start and end times are used only when saveAlert creates a new alert.
	 */
	private String startTime = "00h00";
	private String endTime = "23h59";
	
	/**
	 * Stays null until loadAlert finds an alert or saveAlert creates one, and saveAlert picks its
	 * branch on it.
	 */
	private Alert currentAlert;
	private boolean tutorialShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dirty_alert_screen);
		
		context = this;
		
		settings = SettingsFactory.create(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ic_l_sms);
		actionBar.setTitle(R.string.sms_monitor);
		actionBar.setSubtitle(R.string.sms_monitor_desc);
		
		alertStore = AlertApiClient.getInstance(context);
    	
    	wordsList = (ListView) findViewById(R.id.lvAlertsListView);
    	// Keeps the list scrolled to its last row as rows are added.
    	wordsList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    	
    	RelativeLayout devList = (RelativeLayout)findViewById(R.id.rlDevicesList);
    	
    	// Saturation 0 gives a greyscale filter, applied to unselected avatars at alpha 100 out of
    	// 255.
    	ColorMatrix matrix = new ColorMatrix();
    	matrix.setSaturation(0);
    	ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
    	
    	// Inflated with no parent, so it is attached to devList further down.
    	devicesList = (DevicesList) inflater.inflate(R.layout.devices_list, null);
    	devicesList.initialize(context);
    	devicesList.setAddButtonVisible(false);
    	// The style and selection mode must be set before refreshDevices, since
    	// refreshAvatarStates reads them. populateDevices must run first so there are avatars to
    	// restyle.
    	devicesList.resetFilter();
    	devicesList.setUnselectedStyle(filter, 100);
    	devicesList.enableSelectionMode();
    	devicesList.populateDevices();
    	// deviceIds is still empty here, so every avatar shows as unselected until loadAlert fills
    	// the ids and refreshes again.
    	refreshDevices();

    	devList.addView(devicesList);
    	
    	loadAlert();
    	
    	// Built after loadAlert, so the adapter starts with the stored words; wordDeleteAction is
    	// passed as its callback.
    	wordsAdapter = new DirtyWordsAdapter(context, words,
			wordDeleteAction);
    	
    	wordsList.setAdapter(wordsAdapter);
    	
    	showTutorial(false);
	}
	
	/**
	 * As a field initializer it exists before onCreate builds the adapter.
	 */
	public Runnable wordDeleteAction = new LoadDirtyWordsTask(this);

	/**
	 * Unless forced, the tutorial is skipped when the stored preference equals the app's
	 * versionName (ignoring case), or when it has already been shown by this activity instance. A
	 * failed package lookup is logged, and the tutorial is then shown. Forced calls from the help
	 * item always show it. Nothing here writes the preference.
	 */
	private void showTutorial(boolean force) {
		if (!force) {
			String tutoView = settings.getValue("geofenceTutorialOpened");
			if (tutoView != null) {
				try {
					PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0 );
					if (tutoView.equalsIgnoreCase(info.versionName)) {
						return;
					} 
				} catch (PackageManager.NameNotFoundException ex) {
					Log.e(getClass().getName(), ex.getMessage());
				}
			}
			if (tutorialShown)
				return;
			tutorialShown = true;
		}
		ZmTutorialLayer tutoLayer = new ZmTutorialLayer(context, R.style.ThemeTutorialCustomZM, this, 2);
		tutoLayer.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consumes and tracks only the first back press, so onKeyUp can act on a complete press.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        event.startTracking();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Replaces the default back handling, so leaving by back always saves the alert first.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
	    	saveAndClose();
	        return true;
	    }
	    return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.dirty_words, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// A null item is reported as handled.
		if (item == null)
			return true;

		switch (item.getItemId()) {
		case android.R.id.home:
			saveAndClose();
			return true;
		case R.id.menu_alert_save:
			saveAndClose();
			return true;
		case R.id.menu_add_word:
			{
				AlertDialog addWordDialog = new AlertDialog.Builder(context).create();
				addWordDialog.setTitle(context.getResources().getString(R.string.add_new_word));
				LinearLayout popupLayout = (LinearLayout)inflater.inflate(R.layout.popup_alerts_textview, null);
				TextView popupText = (TextView)popupLayout.findViewById(R.id.tvAlertText);
				addWordDialog.setView(popupLayout);
				// The listener gets the dialog's text view, so it can read what was typed when Add
				// is pressed.
				addWordDialog.setButton(context.getResources().getString(R.string.add), new AddDirtyWordListener(this, popupText));
				addWordDialog.show();
			}
			return true;
		case R.id.menu_help:
			showTutorial(true);
			// Unlike the other cases this breaks instead of returning, so super also handles the
			// help item after the tutorial opens.
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Each onStop starts a new thread that is not tied to the activity lifecycle.
		Runnable dirtyWordsSync = new DirtyWordsSyncRunnable(this);
		new Thread(dirtyWordsSync).start();
		FlurryAgent.onEndSession(this);
	}
	
	private void saveAndClose() {
		// A null word saves the devices and status without adding a word.
		saveAlert(null);
		finish();
	}

	private void loadAlert() {
		// Only the first matching alert is used.
		List alerts = alertStore
			.findMatchingDetailed(AppConstants.DIRTY_WORDS_FILTER);
		int count = alerts.size();
		Alert alert;
		if (count > 0) {
			alert = (Alert)alerts.get(0);
			currentAlert = alert;
			JSONArray dirtyWords = alert.getWords();
			List storedIds = alert.getDevices();
			if (storedIds != null) {
				deviceIds.clear();
				for (int i =0 ; i < storedIds.size(); i++) {
					// Stored device ids must be Integers, or the cast throws. They are turned into
					// strings to match the ids DevicesList compares against.
					deviceIds.add(((Integer)storedIds.get(i)).toString());
				}
			}
			try {
				int wordsCount = dirtyWords.length();
				if (wordsCount > 0) {
					for (int k = 0; k < wordsCount; k++) {
						// Each array element must be an object with a "word" field. On a parse
						// error, the words read before the bad element are kept.
						String word = dirtyWords.getJSONObject(k).getString("word");
						DirtyWord dw = new DirtyWord();
						dw.word = word;
						words.add(dw);
					}
				}
			} catch (JSONException ex) {
				Log.e(this.getClass().getName(), "DirtyWordsAlertScreen - loadAlert() - Error parse JSONArray");
			}
			
		}
		else {
			List<DeviceConfig> deviceList = ApiHandleFactory.getInstance(context).getAll();
			for (DeviceConfig device : deviceList) {
				deviceIds.add(device.getDeviceId());
			}
		}
		refreshDevices();
	}
	
	/**
	 * Status rules for an existing alert: "i" stays "i"; "n" or "q" with alert id "0" becomes "n";
	 * anything else becomes "e". Example: status "q" with id "0" becomes "n", and status "n" with
	 * id "17" becomes "e".
	 */
	public final void saveAlert(String dirtyword) {
		
		if (currentAlert != null) {
			// The alert is fetched from the store again, and currentAlert only marks that one
			// exists, so the store must still return at least one match or get(0) throws.
			List alerts = alertStore
			.findMatchingDetailed(AppConstants.DIRTY_WORDS_FILTER);
			Alert alert = null;
			alert = (Alert)alerts.get(0);
			
			if (alert.getStatus().equalsIgnoreCase("i")) {
				alert.setStatus("i");
			}
			else {
				if ((alert.getStatus().equalsIgnoreCase("n") || alert.getStatus().equalsIgnoreCase("q")) && alert.getAlertId().equalsIgnoreCase("0")) {
					alert.setStatus("n");
				}
				else {
					alert.setStatus("e");
				}
			}
			
			if (dirtyword != null) {
				alert.addWord(dirtyword);
			}			
			
			// Devices selected
			List devSel = devicesList.getSelectedDevices();
			Log.e(this.getClass().getName(), "DirtyWordsAlertScreen - saveAlert - devSel.size()" + devSel.size());
			
			JSONArray devIds = new JSONArray();
			Iterator iter= devSel.iterator();
			while(iter.hasNext()) {
				String oneElem = (String)iter.next();
				devIds.put(oneElem);
				Log.e(this.getClass().getName(), "DirtyWordsAlertScreen - saveAlert - deviceSelected: " + oneElem);
			}
			// The stored device list is replaced as a whole by the current selection.
			alert.setDevices(devIds);
			alertStore.insert(alert);
		}
		else {
			currentAlert = new Alert();
			currentAlert.setAlertId("0");
			currentAlert.setCreationTime("" + com.brarinix.fenrinia.api.util.TimeUtils.toTimestamp(Calendar.getInstance()));
			currentAlert.setVersion(0);
			currentAlert.setCategory("smsWords");
			currentAlert.setAlertType("smsWords");
			currentAlert.setStatus("n");
			
			List devSel = devicesList.getSelectedDevices();
			JSONArray devIds = new JSONArray();
			Iterator iter= devSel.iterator();
			while(iter.hasNext()) {
				String oneElem = (String)iter.next();
				devIds.put(oneElem);
			}
			currentAlert.setDevices(devIds);
			// A new alert is active on all seven days, from startTime to endTime.
			JSONObject days = new JSONObject();
			try {
				days.put("sun", "1");
				days.put("mon", "1");
				days.put("tue", "1");
				days.put("wed", "1");
				days.put("thu", "1");	
				days.put("fri", "1");
				days.put("sat", "1");
			} catch (JSONException ex) {
				Log.e(this.getClass().getName(), "DirtyWordsAlertScreen - saveAlert() - Error: " + ex.getMessage());
			}
			currentAlert.setDays(days);
			currentAlert.setTitle("words");
			currentAlert.setStartTime(startTime);
			currentAlert.setEndTime(endTime);
			
			if (dirtyword != null) {
				currentAlert.addWord(dirtyword);
			}
			alertStore.insert(currentAlert);
		}
	}
	
	/**
	 * Passes the same list as both the selected and the checked ids, then restyles the avatars;
	 * does nothing until devicesList exists.
	 */
	private void refreshDevices() {
		if (devicesList != null) {
			devicesList.setSelectedDevices(deviceIds);
			devicesList.setCheckedDevices(deviceIds);
			devicesList.refreshAvatarStates();
		}
	}
}
