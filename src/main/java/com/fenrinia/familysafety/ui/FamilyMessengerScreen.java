/*
 * Shows the family message list and sends typed messages. Most state is held in static fields so
 * that the static helpers, called from the listener and runnable classes, can reach the views and
 * stores. onCreate must run before any helper, because it fills those fields and registers four
 * runnables with ZmApplication. Sending goes through queueOutgoingMessage: sendMessage stores one
 * PushMessage, which stays pending until clearPendingMessage, and then startBackgroundSync runs a
 * messenger sync on a new thread. loadMessages shows either the stored messages or a placeholder
 * view.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.storage.PushMessage;
import com.brarinix.fenrinia.api.notification.FamilyMessenger;
import com.brarinix.fenrinia.api.notification.NotificationStore;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarMainDropDown;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

import java.util.Calendar;
import java.util.List;

public class FamilyMessengerScreen extends SherlockActivity {

	/**
	 * messageStore and syncManager are filled by the same FamilyMessenger.getInstance call.
	 */
	public static NotificationStore messageStore;
	static FamilyMessenger syncManager;
	public static DataCache deviceManager;
	/**
	 * Both are set to this in onCreate. Because they are static, the most recently created screen
	 * is the one every helper uses.
	 */
	static Context context;
	static Activity activity;
	private static com.brarinix.fenrinia.api.settings.PreferenceStore preferences;
	private static ZmApplication app;
	static ZmRefreshButton syncButton;
	static EditText messageInput;
	private static ListView messageList;
	private static ScrollView messageScroll;
	private static DeviceConfig currentDevice = null;
	/**
	 * While non-null, sendMessage adds nothing new; only clearPendingMessage resets it.
	 */
	static PushMessage pendingMessage = null;
	private static LayoutInflater inflater = null;
	private static View.OnClickListener upgradeClickListener = new AddDeviceClickListener();
	private ActionBarMainDropDown actionBarSync;
	public ActionBarNavigator actionBarMenu;
	private AccountSession adsHelper;
	
	/**
	 * These field initializers capture this screen; the four runnables are registered with the
	 * application in onCreate.
	 */
	private View.OnClickListener syncClickListener = new SendMessageClickListener(this);
	protected View.OnClickListener problemClickListener = new SendFailedDialogListener(this);
	private final Runnable syncStartAction = new RefreshMessagesRunnable(this);
	private final Runnable syncDoneAction = new MessengerNoOpRunnable(this);
	private final Runnable syncErrorAction = new EnableSendRunnable(this);
	private final Runnable syncCancelAction = new ClearMessageInputRunnable(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_messenger);
		
		context = this;
		activity = this;

		actionBarSync = new ActionBarMainDropDown(this, 2);		
		actionBarMenu = new ActionBarNavigator(this);
		
		app = (ZmApplication) getApplication();
		ZmApplication.setMessengerScreen(this);
		deviceManager = ApiHandleFactory.getInstance(context);
		messageStore = FamilyMessenger.getInstance(context);
		syncManager = FamilyMessenger.getInstance(context);
		preferences = app.getSettings();

		ZmApplication.setTaskTwelve(syncStartAction);
		ZmApplication.setTaskEleven(syncDoneAction);
		ZmApplication.setTaskThirteen(syncErrorAction);
		ZmApplication.setTaskFourteen(syncCancelAction);
		
		// Looked up by the stored "deviceId". If there is no match, the balloon color is left
		// unchanged and MessageAdapter receives null.
		currentDevice = deviceManager.getByDevice(preferences.getValue("deviceId"));
		
		syncButton = (ZmRefreshButton) findViewById(R.id.btnSync);
		syncButton.setOnClickListener(syncClickListener);
		syncButton.setSyncClickListener(syncClickListener);
		syncButton.setProblemClickListener(problemClickListener);
		
		messageInput = (EditText) findViewById(R.id.etMessenger);
		messageList = (ListView) findViewById(R.id.lvFamilyMsgList);
		messageScroll = (ScrollView) findViewById(R.id.svFamilyMessengerMsg);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		adsHelper = new AccountSession(context);
		
		if ( currentDevice != null ) {
	        LinearLayout msg = (LinearLayout) findViewById(R.id.llMyMessageBaloon);
	        if ( msg != null ) {
	            // The cast requires the balloon background to be a LayerDrawable; the color layer
	            // found inside it may be absent, which the null check allows for.
	            LayerDrawable layerDrawable = (LayerDrawable)msg.getBackground();
	            GradientDrawable shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.ballon_color_layer);
	            if ( shape != null ) {
	            	shape.setColor(currentDevice.getColor());
	            }
	        }
		}	
		
		actionBarSync.toggleUpgradeButton(context);
		// Asks for the options menu to be rebuilt.
		invalidateOptionsMenu();
		
		RelativeLayout adMobbing = (RelativeLayout) findViewById(R.id.rlAdmob);
		// The ad container is shown only for free or trial accounts; a layout without it is
		// tolerated.
		if (adsHelper.isFreeOrTrial()) {
		    if (adMobbing != null) adMobbing.setVisibility(View.VISIBLE);
		} else {
		    if (adMobbing != null) adMobbing.setVisibility(View.GONE);
		}
		
		loadMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		actionBarSync.setupActionBar();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop; a user id is set only when a
		// device id is stored.
		FlurryAgent.onStartSession(this, this.getString(R.string.flurry_api_key));
		if (app!=null) {
			PreferenceStore store = app.getSettings();
			if (store!=null) {
				String deviceId = store.getValue("deviceId");
				if (deviceId!=null) {
					FlurryAgent.setUserId(deviceId);
				}
			}
		}
		FlurryAgent.logEvent("messenger_actSelf_A_open");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
	    com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.main, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// A null item is reported as handled.
		boolean result = true;

		if (item != null) {
			switch (item.getItemId()) {
			case R.id.menu_config:
				actionBarMenu.openConfigScreen();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
			}
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consumes and tracks the first back press; repeats go to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        event.startTracking();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A null or empty cursor shows the placeholder instead. Otherwise the cursor is managed by the
	 * activity, and a new adapter is built on every call. Stacking from the bottom keeps the
	 * newest rows in view.
	 */
	public static void loadMessages() {
		final Cursor _notifications = messageStore.queryMessages();
        if (_notifications == null) {
        	Log.w(context.getClass().getName(), "notifications == null");
        	showNoMessagesView();
        	return;
        }
        else 
        	if (_notifications.getCount() == 0) {
        	Log.w(context.getClass().getName(), "notifications.getCount() == 0 ");
        	showNoMessagesView();
        	return;
        }
        
        messageScroll.setVisibility(View.GONE);
        messageList.setVisibility(View.VISIBLE);

        ((Activity) context).startManagingCursor(_notifications);
        MessageAdapter adapter = new MessageAdapter(context, _notifications, currentDevice);
        messageList.setAdapter(adapter);
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageList.setStackFromBottom(true);
	}
	
	private static void showNoMessagesView() {
		// The old placeholder is removed first, so repeated calls do not stack copies.
		messageScroll.removeAllViews();
		LinearLayout messageFenriNia = (LinearLayout) inflater.inflate(R.layout.family_messenger_fenrinia, null);
		
		List<DeviceConfig> deviceList = deviceManager.getAll();
		// With no devices or only one, the add-member subtitle and the upgrade button are shown;
		// the button is null-checked and the subtitle is not.
		if (deviceList.size() <= 1) {
			Button btnUpgrade = ((Button) messageFenriNia.findViewById(R.id.btnUpgrade));
			TextView tvAddMemberSubTitle = ((TextView) messageFenriNia.findViewById(R.id.tvAddMemberSubTitle));
			tvAddMemberSubTitle.setVisibility(View.VISIBLE);
			if (btnUpgrade!=null) {
				btnUpgrade.setVisibility(View.VISIBLE);
				btnUpgrade.setOnClickListener(upgradeClickListener);
			}
			tvAddMemberSubTitle.setVisibility(View.VISIBLE);
		}
		
		messageScroll.addView(messageFenriNia);
		messageScroll.setVisibility(View.VISIBLE);
	}
	
	protected final void startBackgroundSync() {
		// Every call starts its own thread.
		Runnable messengerSync = new MessengerSyncRunnable(this);
		new Thread(messengerSync).start();
	}

	// Swaps the send label for the sync progress icon
	static void showSyncProgress() {
		syncButton.findViewById(R.id.tvSend).setVisibility(View.GONE);
		syncButton.findViewById(R.id.btnImgSync).setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the input field's window token, so it closes the keyboard that field opened.
	 */
	static void hideKeyboard() {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
	}

	// Builds a message from the input field and stores it, unless one is already pending
	static void sendMessage() {
		// The timestamp comes from the current time. Repeated sends before clearPendingMessage
		// store one message only.
		if (pendingMessage == null) {
			(pendingMessage = new PushMessage())
					.setCreationTime(com.brarinix.fenrinia.api.util.TimeUtils.toTimestamp(Calendar.getInstance()));
			pendingMessage.setMessage(messageInput.getText().toString());
			pendingMessage.setStatus("n");
			pendingMessage.setPriority("normal");
			pendingMessage.setSource("device-messenger");
			pendingMessage.setContext(context);
			messageStore.addMessage(pendingMessage);
		}
	}

	// Stores the typed message and starts the messenger sync that sends it
	static void queueOutgoingMessage() {
		// The message is added to the store before the sync thread starts. The cast holds because
		// activity is always set to this in onCreate.
		sendMessage();
		((FamilyMessengerScreen) activity).startBackgroundSync();
	}

	/**
	 * Always returns null, so callers can clear a local reference in the same statement.
	 */
	static PushMessage clearPendingMessage() {
		pendingMessage = null;
		return null;
	}

	/**
	 * Reverses showSyncProgress: the send label comes back and the progress icon is hidden.
	 */
	static void showSendButton() {
		syncButton.findViewById(R.id.tvSend).setVisibility(View.VISIBLE);
		syncButton.findViewById(R.id.btnImgSync).setVisibility(View.GONE);
	}
}
