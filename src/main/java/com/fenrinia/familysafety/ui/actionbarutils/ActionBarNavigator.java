/*
 * Starts the app's screens from the activity given to the constructor. Most methods build an
 * explicit intent for one screen and start it; some add extras or flags first. openConfigScreen
 * starts no intent itself and hands off to PasswordDialog. openOccurrenceDetail loads the
 * occurrence and its alert, then picks the detail intent and its extras from the alert's category.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.app.Activity;
import android.content.Intent;

import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.AlertOccurrence;
import com.fenrinia.familysafety.base.AppConstants;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.ui.AddGeofenceAlert;
import com.fenrinia.familysafety.ui.AddProximityAlert;
import com.fenrinia.familysafety.ui.AlertOccurrenceDetail;
import com.fenrinia.familysafety.ui.AlertsDashboard;
import com.fenrinia.familysafety.ui.AlertsOccurrences;
import com.fenrinia.familysafety.ui.DirtyWordsAlertScreen;
import com.fenrinia.familysafety.ui.FamilyMessengerScreen;
import com.fenrinia.familysafety.ui.GeofenceAlertsScreen;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.MonitoringDashboard;
import com.fenrinia.familysafety.ui.PasswordDialog;
import com.fenrinia.familysafety.ui.ProximityAlertsScreen;
import com.fenrinia.familysafety.ui.SpeedAlertScreen;

public final class ActionBarNavigator {

	private Activity activity;

	public ActionBarNavigator(Activity activity) {
		this.activity = activity;
	}

	public void openHome() {
		Intent myIntent = new Intent(activity, Main.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing Main in the task, so
		// going home returns to that instance and does not stack another copy.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(myIntent);
	}
	
	public void openMonitoring() {
		Intent myIntent = new Intent(activity, MonitoringDashboard.class);
		activity.startActivity(myIntent);
	}
	
	/**
	 * The id travels as the "deviceId" extra; openMonitoring opens the same screen without it.
	 */
	public void openMonitoringDevice(String deviceId){
		Intent myIntent = new Intent(activity, MonitoringDashboard.class);
		myIntent.putExtra("deviceId", deviceId);
		activity.startActivity(myIntent);
	}
	
	public void openConfigScreen() {
		// Whether a password is asked before continuing is decided inside PasswordDialog, keyed by
		// "configScreen".
		PasswordDialog dialog = new PasswordDialog(activity, "configScreen");
		dialog.showPasswordOrContinue();
	}

	public void openAlerts() {
		Intent myIntent = new Intent(activity, AlertsDashboard.class);
		activity.startActivity(myIntent);
	}

	public void openGeofenceAlerts() {
		Intent myIntent = new Intent(activity, GeofenceAlertsScreen.class);
		activity.startActivity(myIntent);
	}
	
	public void openProximityAlerts(){
		Intent myIntent = new Intent(activity, ProximityAlertsScreen.class);
		activity.startActivity(myIntent);
	}
	
	public void openSpeedAlerts(){
		Intent myIntent = new Intent(activity, SpeedAlertScreen.class);
		activity.startActivity(myIntent);
	}

	public void openFamilyMessenger() {
		Intent intent = new Intent(activity, FamilyMessengerScreen.class);
		activity.startActivity(intent);
	}

	public void openDirtyWordsAlerts() {
		Intent myIntent = new Intent(activity, DirtyWordsAlertScreen.class);
		activity.startActivity(myIntent);
	}

	/**
	 * back adds the "comeFromAlertsList" extra set to true. FLAG_ACTIVITY_NO_HISTORY keeps the add
	 * screen out of the back stack once the user leaves it.
	 */
	public void openAddGeofenceAlert(boolean back) {
		Intent myIntent = new Intent(activity, AddGeofenceAlert.class);
		if(back){
			myIntent.putExtra("comeFromAlertsList",	true);
		}
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(myIntent);
	}
	public void openAddProximityAlert(boolean back) {
		Intent myIntent = new Intent(activity, AddProximityAlert.class);
		if(back){
			myIntent.putExtra("comeFromAlertsList",	true);
		}
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(myIntent);
	}
	
	public void openAlertsOccurrences() {
		Intent myIntent = new Intent(activity, AlertsOccurrences.class);
		activity.startActivity(myIntent);
	}
	
	/**
	 * The category is checked case-insensitively against four command groups in order, and the
	 * first match wins. Every match opens AlertOccurrenceDetail with "localOccurrenceId". Only
	 * "alertInOut" and "getCloseAway" can add "readingToUse", and only when comingFromNewReadings
	 * is true and the occurrence has an end reading.
	 */
	public void openOccurrenceDetail(long occurrenceId, boolean comingFromNewReadings){
		Intent intent = null;
		AlertOccurrence alertOccurrence = AlertOccurrenceManager.getInstance(activity).getById(occurrenceId);
		Alert alert = alertOccurrence.getAlert(activity.getApplicationContext());
		if (ViewUtils.containsIgnoreCase(alert.getCategory(), AppConstants.alertCommands)) {
			intent = new Intent(activity, AlertOccurrenceDetail.class);
			intent.putExtra("localOccurrenceId", alertOccurrence.getId());
			if ("alertInOut".equalsIgnoreCase(alert.getCategory()) &&
					comingFromNewReadings && 
					alertOccurrence.getEndReading() != null) {
				intent.putExtra("readingToUse", AlertOccurrenceDetail.READING_TO_USE);
			}
		} else if (ViewUtils.containsIgnoreCase(alert.getCategory(), AppConstants.locationCommands)) {
			intent = new Intent(activity, AlertOccurrenceDetail.class);
			intent.putExtra("localOccurrenceId", alertOccurrence.getId());
			if ("getCloseAway".equalsIgnoreCase(alert.getCategory()) &&
					comingFromNewReadings && 
					alertOccurrence.getEndReading() != null) {
				intent.putExtra("readingToUse", AlertOccurrenceDetail.READING_TO_USE);
			}
		} else if (ViewUtils.containsIgnoreCase(alert.getCategory(), AppConstants.speedCommands)) {
			intent = new Intent(activity, AlertOccurrenceDetail.class);
			intent.putExtra("localOccurrenceId", alertOccurrence.getId());
		} else if (ViewUtils.containsIgnoreCase(alert.getCategory(), AppConstants.smsCommands)) {
			intent = new Intent(activity, AlertOccurrenceDetail.class);
			intent.putExtra("localOccurrenceId", alertOccurrence.getId());
		}
		// intent stays null when the category is in none of the groups, and then nothing is
		// started.
		if(intent != null){
			activity.startActivity(intent);
		}
	}
	

}
