package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.calllog.CallDataSource;
import com.brarinix.fenrinia.api.calllog.CallLogManager;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.actionbarutils.DeviceNavigationDropdown;

/**
 * Call log for the device held by PopupActivity. It shows a premium notice when the feature is
 * off, and otherwise the list, with an upgrade overlay for free or expired-trial accounts.
 */
public class CallHistory extends PopupActivity {
	
	private ListView callList;
	private CallHistoryCursorAdapter adapter;
	Activity activity2;
	private Cursor cursor;
	private CallDataSource callStore;
	private LinearLayout syncButtonLayout;
	
	ZmRefreshButton refreshButton = null;
	AccountSession featureGate;
	private LinearLayout featuresLayout;
	
	DeviceNavigationDropdown actionBarHelper;
	MenuItem syncItem;

	private Runnable refreshTask = new CallHistoryLoadRunnable(this);
    
	protected View.OnClickListener premiumUpgradeListener = new CallHistoryUpgradeFlurryClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		syncType = 2;
		// Must come before setContentView, otherwise the framework throws.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.call_history);
        initViews();
		activity2 = CallHistory.this;
		actionBarHelper = new DeviceNavigationDropdown(3, this, device.getDeviceId(), false);
		actionBarHelper.setCallback(refreshTask);
		actionBarHelper.setup();
		actionBarHelper.setTitle(context.getString(R.string.call_history));
		featureGate = new AccountSession(activity2);

		RelativeLayout rlAdsView = (RelativeLayout) findViewById(R.id.rlAdmob);
		// Only hidden here; nothing in this class shows the ad container again.
		if (!AccountSession.isFreeOrTrial() && rlAdsView != null) {			
			rlAdsView.setVisibility(View.GONE);
		}
		
		callList = (ListView) findViewById(R.id.lvCallList);
		featuresLayout = (LinearLayout) findViewById(R.id.llfeaturesUpgrade);

		callStore = CallLogManager.getInstance(context);
		
		this.setSupportProgressBarIndeterminateVisibility(false);

	}
	

	@Override
	protected void onStart() {
		super.onStart();

	      // Starts the analytics session that onStop ends, and tags it with the stored deviceId
	      // setting when one exists.
	      FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
	      
			PreferenceStore settings = ((ZmApplication) this.getApplication()).getSettings();
			if (settings != null) {
				String clientId = settings.getValue("deviceId");
				if (clientId != null) {
					FlurryAgent.setUserId(clientId);
				}
			}
			FlurryAgent.logEvent("callList_actSelf_A_open");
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
			case R.id.menu_sync:
				startSync();
				break;
			default:
				return super.onOptionsItemSelected(item);
			}
		}
		return true;
		
	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The sync item is shown only while call history is enabled for the account.
		syncItem = menu.findItem(R.id.menu_sync);
		if (syncItem != null) {
			syncItem.setVisible(true);
		}
		if (!AccountSession.isCallHistoryEnabled()) {
			syncItem.setVisible(false);
		} else {
			syncItem.setVisible(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	
	
	/**
	 * An empty result hides the list and adds a no-calls note, whose sync controls start a sync.
	 * The adapter is attached in both cases.
	 */
	public final void loadCalls() {
		cursor = callStore.getCalls(device.getDeviceId());
		
		if(cursor.getCount() <= 0) {
			ListView messageList = (ListView)findViewById(R.id.lvCallList);
			messageList.setVisibility(View.GONE);
			LinearLayout infoMessages = (LinearLayout) findViewById(R.id.llInfoMessages);
			LayoutInflater lydata = getLayoutInflater();

			View noticeView = lydata.inflate(R.layout.no_calls, null);
			// Fills the info area in both directions.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			noticeView.setLayoutParams(params);
			TextView tvNote = (TextView)noticeView.findViewById(R.id.tvNote);
			tvNote.setText(Html.fromHtml(getString(R.string.wait_note)));
			infoMessages.addView(noticeView);
			syncButtonLayout = (LinearLayout) noticeView.findViewById(R.id.llBtnSync);
			syncButtonLayout.setOnClickListener(syncListener);
			infoMessages.setVisibility(View.VISIBLE);
			
			refreshButton = (ZmRefreshButton) noticeView.findViewById(R.id.btnSync);
			refreshButton.setOnClickListener(syncListener);
			refreshButton.setSyncClickListener(syncListener);
			refreshButton.setProblemClickListener(syncStatusListener);
			
		} else {
			LinearLayout messages = (LinearLayout)findViewById(R.id.llInfoMessages);
			messages.setVisibility(View.GONE);
			ListView list = (ListView)findViewById(R.id.lvCallList);
			list.setVisibility(View.VISIBLE);
		}
		
		adapter = new CallHistoryCursorAdapter(context, cursor);
		callList.setAdapter(adapter);
	}
	
    /**
     * Hides the sync item and shows the spinner before CallHistorySyncRunnable starts on a
     * background thread. refreshButton exists only after an empty load has added it.
     */
    protected final void startSync() {
		if (syncItem != null) {
			syncItem.setVisible(false);
		}
		setSupportProgressBarIndeterminateVisibility(true);
		if (refreshButton != null) {
			refreshButton.startSync();
		}
		CallHistorySyncRunnable syncRunnable = new CallHistorySyncRunnable(this);
		new Thread(syncRunnable).start();
    }



	protected View.OnClickListener syncListener = new CallHistoryReloadClickListener(this);
   
	protected View.OnClickListener syncStatusListener = new CallHistorySyncErrorClickListener(this);

	final Runnable listUpdateTask = new CallHistoryListUpdateRunnable(this);

	final Runnable syncStateTask = new CallHistorySyncStateRunnable(this);



	@Override
	protected void onResume() {
		super.onResume();
		Log.w(this.getClass().getName(), " passou pelo onResume");
		// Rebuilt on every resume, so account changes show when the screen returns.
		updateFeatureView();
	}
	
	/**
	 * Chooses between the premium notice and the loaded call list, and adds the upgrade overlay on
	 * top of the list when needed.
	 */
	protected final void updateFeatureView() {
		if (!AccountSession.isCallHistoryEnabled()) {
			if (syncItem != null) {
				syncItem.setVisible(false);
			}
			setSupportProgressBarIndeterminateVisibility(false);
			ListView messageList = (ListView)findViewById(R.id.lvCallList);
			messageList.setVisibility(View.GONE);
			LinearLayout messages = (LinearLayout)findViewById(R.id.llInfoMessages);
			LayoutInflater lydata = getLayoutInflater();

			View noticeView = lydata.inflate(R.layout.premium_feature, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			noticeView.setLayoutParams(params);
			messages.addView(noticeView);
			messages.setVisibility(View.VISIBLE);
			Button btnUpgrade = (Button) noticeView.findViewById(R.id.btnUpgrade);
			if (btnUpgrade != null) {
				btnUpgrade.setOnClickListener(premiumUpgradeListener);
			}
		} else {
			loadCalls();
		// removeAllViews keeps a single overlay however often this runs.
		if (AccountSession.isTrialExpired() || AccountSession.isFreeAccount()) {
			LayoutInflater lydata = getLayoutInflater();
			View overlayLayout = lydata.inflate(R.layout.features_upgrade, null);
			Button btnUpgrade = (Button) overlayLayout.findViewById(R.id.btnUpgrade);
			btnUpgrade.setOnClickListener(new CallHistoryFeaturesUpgradeClickListener(this));
			featuresLayout.setVisibility(View.VISIBLE);
			featuresLayout.removeAllViews();
			featuresLayout.addView(overlayLayout);
		} else {
			featuresLayout.setVisibility(View.GONE);
		}
		}		
	}


	/**
	 * Closes the adapter's cursor and the cursor field, normally the same object, and only logs
	 * failures.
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
}
