/*
 * Screen for sending a remote wipe request to another family device, with checkboxes for contacts,
 * calls, SMS, events, pictures and videos. onCreate sets the static context, data cache and
 * inflater, then wires the device dropdown, the checkboxes and the views, and finally calls
 * updateContent. updateContent chooses between the wipe form, a premium upsell panel, and a
 * message shown when there is no other device or this device is selected; updateMenuItems applies
 * the same tests to the wipe menu item. The wipe menu item opens a PasswordDialog whose callback
 * is wipeConfirmed, and the error and success dialog tasks are registered on the application only
 * while the activity is resumed.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.DeviceCommandSync;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.actionbarutils.DeviceNavigationDropdown;

public class Wipe extends PopupActivity {
	
	/**
	 * Device cache from ApiHandleFactory; getAll().size() is the device count, and a count of one
	 * or less is treated as having no other device to wipe.
	 */
	public static DataCache members;
	DeviceNavigationDropdown actionBarHelper;
	private ZmApplication application;

	//upsell and messaging variables
	private static ScrollView messageScroll;
	private static LinearLayout contentLayout;
	/**
	 * Shared by all instances; it is attached only to the upgrade button of the no-devices
	 * message.
	 */
	private static View.OnClickListener upgradeClickListener = new WipeAddDeviceClickListener();
	private TextView alertText;
	
	protected DeviceCommandSync wipeHelper;
	private static LayoutInflater inflater = null;
	MenuItem wipeMenuItem;
	public Runnable wipeConfirmed = new WipeConfirmedTask(this);
	/**
	 * Given to the action bar dropdown as its callback.
	 */
	private Runnable refreshAction = new WipeRefreshTask(this);	
	static Context context;
	ProgressDialog progressDialog;
	static Activity activity;
	AlertDialog alertDialog;
	AccountSession premium;
	protected View.OnClickListener upgradeButtonListener = new WipeUpgradeListener(this);
	/**
	 * These two tasks are handed to the application in onResume and withdrawn in onPause.
	 */
	private final Runnable wipeErrorTask = new WipeErrorDialogTask(this);
	private final Runnable wipeSuccessTask = new WipeSuccessDialogTask(this);
	
	// refuses to wipe this device itself, otherwise sends the wipe request in the background
	static void requestWipe(Wipe wipe) {
		// Compares the stored deviceId setting with the selected device's id, ignoring case;
		// device comes from PopupActivity. A match shows an error dialog, so this device never
		// gets a wipe request.
		if (SettingsFactory.create(Wipe.context).getValue("deviceId").equalsIgnoreCase(wipe.device.getDeviceId())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Wipe.context);
			builder.setMessage(R.string.wipe_own_device_error);
			wipe.alertDialog = builder.create();
			wipe.alertDialog.show();
		} else {
			// The dialog is stored on the instance and stays up while WipeRequestTask runs on its
			// own thread, off the UI thread.
			wipe.progressDialog = new ProgressDialog(Wipe.context);
			wipe.progressDialog.setMessage(wipe.getString(R.string.getting_data_from_server));
			wipe.progressDialog.setCancelable(true);
			wipe.progressDialog.show();
			WipeRequestTask requestTask = new WipeRequestTask(wipe);
			new Thread(requestTask).start();
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        this.syncType = 3;
        application = (ZmApplication) this.getApplication();
        setContentView(R.layout.wipe);

		// The static context and activity must be set first, because requestWipe, updateContent
		// and showFreeMessage read them through the class.
		Wipe.context = this;
		Wipe.activity = this;
		Wipe.members = ApiHandleFactory.getDataCache(this);
		inflater = (LayoutInflater) Wipe.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.initViews();		

        members = ApiHandleFactory.getDataCache(Wipe.context);
        inflater = (LayoutInflater) Wipe.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The dropdown is opened on the selected device's id, and its callback is refreshAction.
        actionBarHelper = new DeviceNavigationDropdown(4, this,
                device.getDeviceId(), false);
        actionBarHelper.setCallback(refreshAction);
        actionBarHelper.setup();
        actionBarHelper.setTitle(Wipe.context.getString(R.string.wipe));
        premium = new AccountSession(Wipe.this);
        RelativeLayout rlAdmob = (RelativeLayout) findViewById(R.id.rlAdmob);
        alertText = ((TextView) findViewById(R.id.tvWipeAlertText));
		alertText.setText(Html.fromHtml(getString(R.string.wipe_important)));
        // The ad container is hidden only for accounts that are neither free nor trial; a layout
        // without rlAdmob is tolerated.
        if(!premium.isFreeOrTrial() && rlAdmob != null) {
        	rlAdmob.setVisibility(View.GONE);
        }
        wipeHelper = new DeviceCommandSync(Wipe.context,1);
        CheckBox cbWipeContacts = (CheckBox) findViewById(R.id.cbWipeContacts);
        CheckBox cbWipeCalls = (CheckBox) findViewById(R.id.cbWipeCalls);
        CheckBox cbWipeSms = (CheckBox) findViewById(R.id.cbWipeSms);
        CheckBox cbWipeEvents = (CheckBox) findViewById(R.id.cbWipeEvents);
        CheckBox cbWipePhotos = (CheckBox) findViewById(R.id.cbWipePhotos);
        CheckBox cbWipeVideos = (CheckBox) findViewById(R.id.cbWipeVideos);
        // Each checkbox reports its own category key to a WipeCategoryCheckedListener. Views absent from
        // the layout are skipped.
        if(cbWipeContacts != null) { cbWipeContacts.setOnCheckedChangeListener(new WipeCategoryCheckedListener(this,"contacts")); }
        if(cbWipeCalls != null) { cbWipeCalls.setOnCheckedChangeListener(new WipeCategoryCheckedListener(this,"calls")); }
        if(cbWipeSms != null) { cbWipeSms.setOnCheckedChangeListener(new WipeCategoryCheckedListener(this,"sms")); }
        if(cbWipeEvents != null) { cbWipeEvents.setOnCheckedChangeListener(new WipeCategoryCheckedListener(this,"events")); }
        if(cbWipePhotos != null) { cbWipePhotos.setOnCheckedChangeListener(new WipeCategoryCheckedListener(this,"pictures")); }
        if(cbWipeVideos != null) { cbWipeVideos.setOnCheckedChangeListener(new WipeCategoryCheckedListener(this,"videos")); }
                
        // These must be looked up before updateContent, which dereferences both without a null
        // check.
        messageScroll = (ScrollView) findViewById(R.id.svWipeMsg);  
        contentLayout = (LinearLayout) findViewById(R.id.llContentWipe);
        
        updateContent();
    }
    
    /**
     * The form is shown first and then replaced as needed. A non-premium account gets the
     * premium_feature panel appended to llInfoMessages, with the form and alert text hidden. A
     * premium account with one device or fewer gets showFreeMessage(true). A premium account
     * viewing its own device gets showFreeMessage(false). Otherwise the form stays. Example:
     * premium, 3 devices, and the selected id equals the stored deviceId, so the own-device
     * message appears without an upgrade button.
     */
    public final void updateContent() {
    	//messages & upsell - show the premium feature message if not premium
    	Wipe.messageScroll.setVisibility(View.GONE);
		Wipe.contentLayout.setVisibility(View.VISIBLE);
		if (!premium.isPremium()) {
			((LinearLayout) findViewById(R.id.llContentWipe)).setVisibility(View.GONE);
			LinearLayout ll = (LinearLayout) findViewById(R.id.llInfoMessages);
			View premiumFeature = getLayoutInflater().inflate(R.layout.premium_feature, null);
			premiumFeature.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			ll.addView(premiumFeature);
			ll.setVisibility(View.VISIBLE);
			alertText.setVisibility(View.GONE);
			Button upgradeButton = (Button) premiumFeature.findViewById(R.id.btnUpgrade);
			if (upgradeButton != null)
				upgradeButton.setOnClickListener(upgradeButtonListener);
		} else {
			int deviceCount = Wipe.members.getAll().size();
			String deviceId = SettingsFactory.create(Wipe.context).getValue("deviceId");
			boolean noDevices = deviceCount <= 1;
			boolean ownDeviceSelected = deviceId.equalsIgnoreCase(device.getDeviceId());
			if (noDevices) {
				showFreeMessage(true);
			} else if (ownDeviceSelected) {
				showFreeMessage(false);
			}
		}
    }
    
    /**
     * Builds the message in msg_feature_free with the wipe title and image. With showUpgrade true,
     * the subtitle is the empty-list text and the description and upgrade button are shown. With
     * false, the subtitle is the own-device error. The message then takes the place of the form
     * and the alert text.
     */
    private void showFreeMessage(boolean showUpgrade) {
    	// A ScrollView can host only one direct child, so the old message is removed before the
    	// new one is added.
    	Wipe.messageScroll.removeAllViews();
		LinearLayout messageLayout = (LinearLayout) inflater.inflate(R.layout.msg_feature_free, null);
		TextView tvTitle = (TextView) messageLayout.findViewById(R.id.tvaddMemberTitle);
		TextView tvSubTitle = (TextView) messageLayout.findViewById(R.id.tvaddMemberSubTitle);
		TextView tvDescription = (TextView) messageLayout.findViewById(R.id.tvaddMemberDesc);
		ImageView ivImg = (ImageView) messageLayout.findViewById(R.id.ivAddMemberImg);	
		
		tvTitle.setText(Wipe.context.getString(R.string.wipe));
		tvSubTitle.setText(Wipe.context.getString(showUpgrade ? R.string.wipe_empty_desc1 : R.string.wipe_own_device_error));
		tvDescription.setText(Wipe.context.getString(R.string.wipe_empty_desc2));
		ivImg.setImageDrawable(Wipe.context.getResources().getDrawable(R.drawable.wipe_msg));
		
		// The button and description are made visible only here; with false they keep the
		// visibility set in the layout.
		if (showUpgrade) {
			Button upgradeButton = (Button) messageLayout.findViewById(R.id.btnUpgrade);
			if (upgradeButton != null) {
				upgradeButton.setVisibility(View.VISIBLE);
				upgradeButton.setOnClickListener(Wipe.upgradeClickListener);
			}
		
			tvDescription.setVisibility(View.VISIBLE);
		}
		
		Wipe.messageScroll.addView(messageLayout);
		alertText.setVisibility(View.GONE);
		Wipe.contentLayout.setVisibility(View.GONE);
		Wipe.messageScroll.setVisibility(View.VISIBLE);
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		// start flurry session
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
		// The Flurry user id is set only when the application, its settings and a stored deviceId
		// are all present.
		if(application != null) {
			PreferenceStore settings = application.getSettings();
			if(settings != null) {
				String appId = settings.getValue("deviceId");
				if(appId != null) {
					FlurryAgent.setUserId(appId);
				}
			}
		}
		FlurryAgent.logEvent("wipe_actSelf_A_open");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = this.getSupportMenuInflater();
		menuInflater.inflate(R.menu.wipe, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Home closes the screen. The wipe item opens a PasswordDialog keyed "wipeDialog" with
	 * wipeConfirmed as its callback. Other ids go to the superclass. A null item returns true with
	 * nothing done.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item != null)
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();				
				break;
			case R.id.menu_wipe:
				PasswordDialog passwordPrompt = new PasswordDialog(this,"wipeDialog",this.getString(R.string.wipe),this.getString(R.string.wipe_confirm));
				passwordPrompt.setCallback(wipeConfirmed);
				passwordPrompt.showPasswordOrContinue();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
			}
		return handled;
	}
    	
	public boolean onPrepareOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu runs before the menu is shown, so the item reference is refreshed
		// and re-evaluated each time.
		this.wipeMenuItem = menu.findItem(R.id.menu_wipe);
		this.updateMenuItems();
		return super.onPrepareOptionsMenu(menu);
	}
    
    /**
     * The item starts enabled and visible. Non-premium accounts hide it. For premium accounts, the
     * second test decides: the item is hidden when there are one or fewer devices or this device
     * is selected, and visible otherwise. Example: premium, 2 devices, another device selected, so
     * the item is visible.
     */
    public final void updateMenuItems() {
    	if(wipeMenuItem != null) wipeMenuItem.setEnabled(true);
    	if(wipeMenuItem != null) wipeMenuItem.setVisible(true);
    	if (!premium.isPremium()) {
			if (wipeMenuItem != null)
				wipeMenuItem.setVisible(false);
		} else {
			int deviceCount = Wipe.members.getAll().size();
			String deviceId = SettingsFactory.create(Wipe.context).getValue("deviceId");
			boolean noDevices = deviceCount <= 1;
			boolean ownDeviceSelected = deviceId.equalsIgnoreCase(device.getDeviceId());
			if (noDevices) {
				wipeMenuItem.setVisible(false);
			} else {
				wipeMenuItem.setVisible(true);
			}
			// With no other device, or this device selected, the item stays hidden.
			if (noDevices || ownDeviceSelected) {
				wipeMenuItem.setVisible(false);
			} else {
				wipeMenuItem.setVisible(true);
			}			
		}
    }
    
    @Override
	public void onResume() {
		super.onResume();
		// While resumed, the application holds this activity's error and success dialog tasks.
		this.application.setTaskTwentyTwo(wipeErrorTask);
		this.application.setTaskTwentyThree(wipeSuccessTask);
	}
    
    @Override
	public void onPause() {
		super.onPause();
		// Cleared on pause so the application holds no task for this paused screen.
		this.application.setTaskTwentyTwo(null);
		this.application.setTaskTwentyThree(null);
	}
}
