/*
 * Activity listing the SMS conversations of the device it inherits from PopupActivity. onResume
 * calls loadConversations, which shows either the premium notice or the store's conversation
 * cursor through an SmsHistoryCursorAdapter; onStop releases that cursor. The sync item starts an
 * SmsHistoryTask on a new thread, and listUpdateTask and syncStateTask handle its outcome. Picking
 * another device in the dropdown runs deviceTask.
 */
package com.fenrinia.familysafety.ui;

import android.database.Cursor;
import android.os.Bundle;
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
import com.brarinix.fenrinia.api.sms.SmsManager;
import com.brarinix.fenrinia.api.sms.SmsStore;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.ui.actionbarutils.DeviceNavigationDropdown;

/**
 * The SMS conversations of the device held by PopupActivity, newest first; a conversation opens
 * SmsConversation. A premium notice shows instead when the feature is closed.
 */
public class SmsHistory extends PopupActivity {

	DeviceNavigationDropdown actionBarHelper;
	SmsStore smsStore;
	ListView conversationList;
	SmsHistoryCursorAdapter adapter;
	MenuItem syncItem;
	/**
	 * Each task is built once, so the same instances are handed to the dropdown and to
	 * ZmApplication on every sync.
	 */
	final Runnable deviceTask = new SmsHistoryTask(this, SmsHistoryTask.DEVICE);
	final Runnable listUpdateTask = new SmsHistoryTask(this, SmsHistoryTask.SYNCED);
	final Runnable syncStateTask = new SmsHistoryTask(this, SmsHistoryTask.FAILED);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		syncType = 0;
		// A window feature must be requested before setContentView; this one enables the spinner
		// shown while syncing.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.sms_history);
		initViews();
		actionBarHelper = new DeviceNavigationDropdown(2, this, device.getDeviceId(), false);
		// A new selection in the dropdown runs deviceTask, which switches the device and reloads
		// the list.
		actionBarHelper.setCallback(deviceTask);
		actionBarHelper.setup();
		actionBarHelper.setTitle(getString(R.string.sms_history));
		RelativeLayout rlAdsView = (RelativeLayout) findViewById(R.id.rlAdmob);
		// Paid accounts get the ad container hidden; free and trial accounts keep it as laid out.
		if (!AccountSession.isFreeOrTrial() && rlAdsView != null) {
			rlAdsView.setVisibility(View.GONE);
		}
		conversationList = (ListView) findViewById(R.id.lvSmsHistoryList);
		conversationList.setOnItemClickListener(new SmsGroupClickListener(this));
		smsStore = SmsManager.getInstance(this);
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume replaces the cursor that onStop released, and picks up changes
		// made while away.
		loadConversations();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.actionbar_only_sync, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		syncItem = menu.findItem(R.id.menu_sync);
		// Re-evaluated whenever the menu is prepared, so the sync item shows only while the SMS
		// history feature is enabled.
		syncItem.setVisible(AccountSession.isSmsHistoryEnabled());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.menu_sync:
			startSync();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The premium notice when the feature is closed, else the conversations, or a note while
	 * there are none.
	 */
	final void loadConversations() {
		LinearLayout infoMessages = (LinearLayout) findViewById(R.id.llInfoMessages);
		// Cleared first, so repeated loads never stack a second notice or note.
		infoMessages.removeAllViews();
		if (!AccountSession.isSmsHistoryEnabled()) {
			conversationList.setVisibility(View.GONE);
			View notice = getLayoutInflater().inflate(R.layout.premium_feature, null);
			notice.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			((Button) notice.findViewById(R.id.btnUpgrade)).setOnClickListener(new PopupUpgradeClickListener(this));
			infoMessages.addView(notice);
			infoMessages.setVisibility(View.VISIBLE);
			return;
		}
		// The first load creates the adapter; later loads use changeCursor, which closes the
		// previous cursor.
		Cursor cursor = smsStore.getConversations(device.getDeviceId());
		if (adapter == null) {
			adapter = new SmsHistoryCursorAdapter(this, cursor);
			conversationList.setAdapter(adapter);
		} else {
			adapter.changeCursor(cursor);
		}
		boolean empty = cursor.getCount() == 0;
		conversationList.setVisibility(empty ? View.GONE : View.VISIBLE);
		if (empty) {
			TextView note = new TextView(this);
			note.setText(android.text.Html.fromHtml(getString(R.string.wait_note)));
			infoMessages.addView(note);
		}
		infoMessages.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	/** Downloads the SMS in the background; the outcome comes back as code 9 or 10. */
	final void startSync() {
		// Hidden so no second sync can start from the menu until the SYNCED or FAILED task shows
		// the item again.
		if (syncItem != null) {
			syncItem.setVisible(false);
		}
		setSupportProgressBarIndeterminateVisibility(true);
		new Thread(new SmsHistoryTask(this, SmsHistoryTask.SYNC)).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (adapter != null) {
			// Swapping in null closes the current cursor while the screen is stopped; onResume
			// loads a fresh one.
			adapter.changeCursor(null);
		}
	}
}
