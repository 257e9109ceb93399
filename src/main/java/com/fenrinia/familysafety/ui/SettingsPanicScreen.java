/*
 * Panic settings screen for the alert message, the cancel timeout, whether to include the
 * location, and the SMS contacts. onCreate seeds missing defaults into PreferenceStore, attaches a
 * change or click listener to each preference, loads the saved contact ids into
 * ContactListAdapter.checkedIds and sets each summary. context, preferences and contactsPreference
 * are static so that refreshContactsSummary, called by PanicContactsScreen after a save, can
 * update the contact count while this screen is behind it.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SettingsPanicScreen extends PreferenceActivity {
	static Context context;
	
	private PreferenceScreen screen;
	private Preference messagePref;

	private static Preference contactsPreference;
	static PreferenceStore preferences;
	Preference timeoutPref;
	private CheckBoxPreference includePositionPref;
	
	private PreferenceCategory smsCategory;

	private Preference.OnPreferenceChangeListener timeoutListener=new PanicTimeoutChangeListener(this);
	
	private Preference.OnPreferenceChangeListener messageListener=new PanicMessageChangeListener(this);
	
	private Preference.OnPreferenceClickListener contactsClickListener=new PanicContactsClickListener(this);
	
	private Preference.OnPreferenceChangeListener  positionListener=new PanicLocationChangeListener(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static field holds the application context, not the activity.
		context=getApplication();
		
		preferences=SettingsFactory.create(context);
		
		addPreferencesFromResource(R.layout.settings_panic);
		
		// A missing message, or one still equal to the old default text, is replaced by the
		// current default; custom text is kept.
		if((preferences.get("uiPanicMessage")==null) 
			|| (preferences.get("uiPanicMessage").equals(context.getResources().getString(R.string.default_panic_message_old))))
			preferences.set("uiPanicMessage",context.getString(R.string.default_panic_message));
		
		if(preferences.get("uiPanicCancelTimeout")==null)
			preferences.set("uiPanicCancelTimeout","10");
		
		if(preferences.get("panicIncludeLocation")==null)
			preferences.set("panicIncludeLocation","true");
		
		// Seeding "[]" lets the JSON parse below succeed with an empty list on first run.
		if(preferences.get("panicContactsId")==null)
			preferences.set("panicContactsId","[]");
		
		screen=(PreferenceScreen) findPreference("panicSettings");
		smsCategory=(PreferenceCategory) findPreference("pCSMS");
		
		includePositionPref=(CheckBoxPreference) findPreference("includePosition");
		includePositionPref.setOnPreferenceChangeListener(positionListener);
        
        messagePref=findPreference("panicMessage");
        messagePref.setOnPreferenceChangeListener(messageListener);
        
        timeoutPref = findPreference("panicTimeout");
        timeoutPref.setOnPreferenceChangeListener(timeoutListener);
        
        contactsPreference=findPreference("selectContacts");
        contactsPreference.setOnPreferenceClickListener(contactsClickListener);
        
        // This first call runs before checkedIds is loaded below, so it shows whatever count
        // checkedIds already held. The call after loading corrects it.
        updateSummary(contactsPreference);
        
        // Only the exact string "true" checks the box.
        if(preferences.get("panicIncludeLocation").equals("true"))
        	includePositionPref.setChecked(true);
        else
        	includePositionPref.setChecked(false);
        
        try{
        	// Example: "[12,40]" sets checkedIds to [12, 40] and the contacts summary to "2 " plus
        	// selected_contacts. A non-numeric entry is logged and skipped, and a value that is
        	// not an array leaves checkedIds unchanged.
        	JSONArray array=new JSONArray(preferences.get("panicContactsId"));
        	
        	List values=new ArrayList();
        	
        	int idx;
        	for(idx=0;idx<array.length();idx++){
        		try{
        			values.add(array.getLong(idx));
        		}catch(Exception ex){
        			Log.e(this.getClass().getName(),"loadSettings() b: "+ex.getMessage());
        		}
        	}
        	
        	ContactListAdapter.checkedIds=values;
        }catch(Exception ex){
        	Log.e(this.getClass().getName(),"loadSettings() a: "+ex.getMessage());
        }
        
        updateSummary(messagePref);
		updateSummary(timeoutPref);
		updateSummary(contactsPreference);
		
		// The SMS category is removed when ViewUtils.hasTelephony reports that SMS is unavailable.
		if(!ViewUtils.hasTelephony(context))
        	screen.removePreference(smsCategory);
	}
	
	/**
	 * Does nothing until onCreate has set contactsPreference, preferences and context, because
	 * updateSummary returns early when any of them is null.
	 */
	public static void refreshContactsSummary(){
		updateSummary(contactsPreference);
	}
	
	
	/**
	 * Updates the summary of a preference based on a key value.
	 * @param pref Preference object being modified.
	 */
	static void updateSummary(Preference pref) {
		// Keys other than panicMessage, panicTimeout and selectContacts leave the summary
		// untouched.
		if(pref==null)
			return;
		
		if(preferences==null || context==null)
			return;
		
		if(pref.getKey().equals("panicMessage")){
			pref.setSummary(preferences.get("uiPanicMessage"));
		}else if(pref.getKey().equals("panicTimeout")){
			// Example: a timeout of "10" gives "(10 " plus short_med_seconds, then ")", two
			// spaces, and panic_set_summary.
			pref.setSummary("("+preferences.get("uiPanicCancelTimeout")+" "+context.getResources().getString(R.string.short_med_seconds)+")  "+context.getResources().getString(R.string.panic_set_summary));
		}else if(pref.getKey().equals("selectContacts")){
			int contactsCount=0;
			
			// A null checkedIds counts as zero and shows no_contacts_selected.
			if(ContactListAdapter.checkedIds!=null)
				contactsCount=ContactListAdapter.checkedIds.size();
			
			if(contactsCount==0)
				pref.setSummary(context.getResources().getString(R.string.no_contacts_selected));
			else
				pref.setSummary(contactsCount+" "+context.getResources().getString(R.string.selected_contacts));
		}
	}
	
	
}
