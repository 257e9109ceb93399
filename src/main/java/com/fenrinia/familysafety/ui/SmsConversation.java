package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.sms.SmsManager;
import com.brarinix.fenrinia.api.sms.SmsStore;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;

/**
 * Displays an SMS conversation.
 */
public class SmsConversation extends PopupActivity {

	/**
	 * Shows the SMS messages of one conversation group for a device. Ads and an upgrade banner
	 * depend on the license.
	 */
	Context context;
	Activity activity;
	
	com.fenrinia.familysafety.base.AccountSession licenseManager;
	private ListView conversationList;
	private LinearLayout upgradeContainer;
	
	private String groupName;
	
	private SmsMessagesAdapter adapter;
	private SmsStore smsStore;
	private Cursor cursor;
	/** Run when the payment dialog closes; none is needed, onResume rebuilds the banner. */
	Runnable paymentCallback = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		syncType = 1;
		
		context = this;
		activity = this;
		
		
		setContentView(R.layout.sms_conversation);
	    initViews();
	    
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(R.string.sms_conversation);
		ab.setIcon(R.drawable.ic_l_envelope);

	    ab.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);

		licenseManager = new AccountSession(this);
		RelativeLayout layoutAdmob = (RelativeLayout) findViewById(R.id.rlAdmob);
		// The ad area is hidden only when the license shows no ads and the layout contains it.
		if (!licenseManager.showsAds() && layoutAdmob != null) {
			layoutAdmob.setVisibility(View.GONE);
		}
		
		
		// Get the conversation group from the intent
		Intent intent = getIntent();
		// The launching intent must carry extras with a "group" string. Without any extras,
		// getExtras() returns null and this line throws.
		groupName = intent.getExtras().getString("group");		
		conversationList = (ListView) findViewById(R.id.lvSmsConversationList);		
		
		upgradeContainer = (LinearLayout) findViewById(R.id.llfeaturesUpgrade);
		
		smsStore = SmsManager.getInstance(context);
		
		loadConversation();
	}
	
	
	@Override
	protected void onStart() {
        
		super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
        PreferenceStore settings = ((ZmApplication) getApplication()).getSettings();
        if (settings != null) {
			String deviceId = settings.getProperty("deviceId");
			if (deviceId != null) {
				FlurryAgent.setUserId(deviceId);
			}
        }		
		FlurryAgent.logEvent("smsConversation_actSelf_A_open");
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    event.startTracking();
                    return true;
            }
            
            return super.onKeyDown(keyCode, event);
    }
    
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
            
            if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {

            	openHistory();
                return true;
            }
            
            return super.onKeyUp(keyCode, event);
    }
    

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		        return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A null item is treated as handled.
		if (item == null) {
			return true;
		}
		
        // Handle item selection
        switch (item.getItemId()) {
        case android.R.id.home:
        	openHistory();
            return true;

        default:
			return super.onOptionsItemSelected(item);
        }
    }
 

	@Override
    	public boolean onPrepareOptionsMenu(Menu menu) {
	            
		    return super.onPrepareOptionsMenu(menu);
	}
    
	
	private void loadConversation() {
		// Called from both onCreate and onResume, so the first launch queries twice. Each call
		// replaces the cursor and adapter, and the managed cursor follows the activity lifecycle.
		cursor = smsStore.getConversation(device.getDeviceId(), groupName);
		startManagingCursor(cursor);
		adapter = new SmsMessagesAdapter(context, cursor, device);
		conversationList.setAdapter(adapter);

	}


	/**
	 * Returns to SmsHistory for the same device. FLAG_ACTIVITY_CLEAR_TOP finishes this screen when
	 * the history is already on the stack.
	 */
	private void openHistory() {
		// Return to the SMS history of the device
		Intent sms = new Intent(getApplication(), SmsHistory.class);
		sms.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		sms.putExtra("deviceId", device.getDeviceId());
		startActivity(sms);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.w(getClass().getName(), " passou pelo onResume");
		loadConversation();
		// The upgrade banner is rebuilt on every resume. Clearing the container first keeps only
		// one copy.
		if (licenseManager.isFreeLicense() || licenseManager.isTrialLicense()) {
			LayoutInflater upgradeInflater = getLayoutInflater();
			View upgradeView = upgradeInflater.inflate(R.layout.features_upgrade, null);
			Button payButton = (Button) upgradeView.findViewById(R.id.btnUpgrade);
			payButton.setOnClickListener(new SmsPaymentClickListener(this));
			upgradeContainer.setVisibility(View.VISIBLE);
			upgradeContainer.removeAllViews();
			upgradeContainer.addView(upgradeView);
		} else {
			upgradeContainer.setVisibility(View.GONE);
		}			
		
	}
	
	
	@Override
	protected void onStop() {
		// Releases the adapter's cursor and detaches it so the list no longer reads from it. Any
		// failure during stop is logged instead of thrown.
		try {
			super.onStop();
	        FlurryAgent.onEndSession(this);
			if (adapter != null) {
				android.database.Cursor cursor = adapter.getCursor();
				// Release cursor; unmanaged first, so the restart does not requery it closed
				stopManagingCursor(cursor);
				cursor.close();
				adapter.changeCursor(null);
				adapter = null;			
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception ex) {
			Log.e(getClass().getName(), " onPause() ERROR: " + ex.getMessage());
		}
	}
}
