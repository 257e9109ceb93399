/*
 * A map screen that also holds a column of debug buttons. onCreate inflates the map layout, loads
 * the settings store and builds a DebugPanel whose listener fields back the list and sync buttons.
 * It then appends each button to the debugBtnList layout in creation order, using listener fields
 * that were built with this activity. It also sets up an in-app billing test: a BillingService
 * given this activity as context, a purchase observer registered in onStart and unregistered in
 * onStop, and three buy buttons that share one listener. A purchase request that returns false
 * shows the billing-not-supported alert through dialog id 1.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.google.play.BillingService;
import com.fenrinia.familysafety.base.google.play.PurchaseObserverRegistry;

import java.util.Calendar;

public class mainActivity extends MapActivity
{
	/**
	 * Public and null until onCreate finds it by R.id.imageView1.
	 */
	public ImageView imageView;
	private MapView mapView;
	/**
	 * Set to this activity in onCreate, so it is the same object seen as a Context.
	 */
	Context context;
	/**
	 * Filled by SettingsFactory in onCreate; package-private, so other classes in this package can
	 * reach it through the activity.
	 */
	com.brarinix.fenrinia.api.settings.PreferenceStore registrationInfo; 
	private LinearLayout debugButtonList;
	/**
	 * These listener fields are created when the activity object is constructed, before onCreate
	 * runs. Each listener therefore receives this activity before any of its views or the billing
	 * service exist.
	 */
	private View.OnClickListener checkGpsListener = new GpsStatusClickListener(this);
	private View.OnClickListener phoneInfoListener = new PhoneInfoClickListener(this);
	private View.OnClickListener alertDetailsListener = new OccurrenceDetailClickListener(this);
	private View.OnClickListener deviceSetupListener = new DeviceSetupClickListener(this);
	/**
	 * Set near the end of the button setup in onCreate to the "Get Location Shake" button; null
	 * before that.
	 */
	Button locationShakeButton = null;
	
	float scale = 0;
	
	private View.OnClickListener moveAboveListener = new SlideAnimationClickListener(this);
	private View.OnClickListener registerGcmListener = new GcmRegisterClickListener(this);
	private View.OnClickListener locationNowListener = new AccelerometerLogClickListener(this);
	private View.OnClickListener locationWalkListener = new AccelWalkLogClickListener(this);
	private View.OnClickListener locationTableListener = new AccelTableLogClickListener(this);
	private View.OnClickListener locationShakeListener = new DataDebugClickListener(this);
	private View.OnClickListener initBufferListener = new EmptyClickListener2(this);
	private View.OnClickListener paypalListener = new PaymentInstructionsClickListener(this);
	private View.OnClickListener paymentConfListener = new PaymentSetupClickListener(this);
	private View.OnClickListener renewListener = new RenewClickListener(this);	
	
	// Billing test
	private View.OnClickListener billingTestListener = new ModeSelectClickListener(this);
	/**
	 * Created in onCreate and unbound in onDestroy; runBillingTest reads it through the activity,
	 * so a purchase request works only between those two calls.
	 */
	BillingService billingService;
	/**
	 * Built in onCreate with the handler below; onStart registers it, and onStart runs after
	 * onCreate.
	 */
	private MainPurchaseHandler purchaseObserver;
	private Handler handler;
	/**
	 * The three buy buttons are kept as package-private fields, unlike the other debug buttons;
	 * all three share billingTestListener.
	 */
	Button buy6mButton;
	Button buy3mButton;
	Button buy1mButton;

    /**
     * Maps value to a test product id: 1 is purchased, 2 is canceled, 3 is refunded, and any other
     * value, 0 included, falls back to purchased. Example: value 3 requests
     * "android.test.refunded" with item type "subs" and the current time as payload. If
     * requestPurchase returns false, showDialog(1) brings up the billing-not-supported alert.
     */
    static void runBillingTest(mainActivity activity, int value) 
    {
		// The payload is the current epoch time in milliseconds as a string, so two requests
		// differ unless they fall in the same millisecond.
		String developerPayload = String.valueOf(Calendar.getInstance()
				.getTimeInMillis());

		// This starting value is replaced in every switch branch, the default included.
		String test_product_id = "android.test.purchased";

		switch (value) 
		{
		case 1:
			test_product_id = "android.test.purchased";
			break;
		case 2:
			test_product_id = "android.test.canceled";
			break;
		case 3:
			test_product_id = "android.test.refunded";
			break;
		default:
			test_product_id = "android.test.purchased";
		}


		// purchase
		boolean status = activity.billingService.requestPurchase(
				test_product_id, // product id
				"subs", developerPayload); // developer payload

		// billing not supported
		if (!status)
			activity.showDialog(1);

	}

	/*
	 * Android life-cycle Bundle savedInstanceState - Last saved state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// super.onCreate must come first; the content view and every findViewById below depend on
		// it.
		super.onCreate(savedInstanceState);

		// View setup
		setContentView(R.layout.map);
		context = this;
		// These lookups run after setContentView; before it, findViewById would find no view in
		// the layout and return null.
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		imageView = (ImageView) findViewById(R.id.imageView1);

		// View from the resource file
		debugButtonList = (LinearLayout) findViewById(R.id.debugBtnList);

		// Built from the context set just above, so context has to be assigned before this line.
		registrationInfo = SettingsFactory.create(context);
		
		// debugPanel supplies the listeners for the list and sync buttons, so it must exist before they
		// are wired.
		DebugPanel debugPanel = new DebugPanel(context, this);

		/*
		 * TESTING CODE
		 */
		Button buttonCheckGps = new Button(this);
		buttonCheckGps.setText("Check GPS");
		buttonCheckGps.setOnClickListener(checkGpsListener);
		// addView appends at the end, so the on-screen order of the debug column matches the order
		// of these addView calls.
		debugButtonList.addView(buttonCheckGps);

		
		Button buttonRegisterGcm = new Button(this);
		buttonRegisterGcm.setText("Register GCM");
		buttonRegisterGcm.setOnClickListener(registerGcmListener);
		debugButtonList.addView(buttonRegisterGcm);
		
		TextView gcmStatusText = new TextView(this);
		// The status text is set once here, and nothing in this class changes it afterwards.
		gcmStatusText.setText("The Status of GCM is: failed");
		debugButtonList.addView(gcmStatusText);
	
		// Debug buttons
		
		// List devices
		Button buttonListDevices = new Button(this);
		buttonListDevices.setText("List Devices");
		// The DebugPanel listener is read once, at this point; if debugPanel later assigned a new
		// object to the field, this button would keep the old one.
		buttonListDevices.setOnClickListener(debugPanel.deviceListListener);
		debugButtonList.addView(buttonListDevices);
		
		// Sync Alert Occurrences
		Button buttonSyncOccurance = new Button(this);
		buttonSyncOccurance.setText("Sync Alert Occurs");
		buttonSyncOccurance.setOnClickListener(debugPanel.alertOccurrenceSyncListener);
		debugButtonList.addView(buttonSyncOccurance);
		
		// Sync Devices buttons
		Button buttonSyncDevices = new Button(this);
		buttonSyncDevices.setText("Sync Devices");
		buttonSyncDevices.setOnClickListener(debugPanel.deviceSyncListener);
		debugButtonList.addView(buttonSyncDevices);
		
		// List Readings
		Button buttonListReadings = new Button(this);
		buttonListReadings.setText("List Readings");
		buttonListReadings.setOnClickListener(debugPanel.readingListListener);
		debugButtonList.addView(buttonListReadings);
		
		// Sync Readings
		Button buttonSyncReadings = new Button(this);
		buttonSyncReadings.setText("Sync Readings");
		buttonSyncReadings.setOnClickListener(debugPanel.readingSyncListener);
		debugButtonList.addView(buttonSyncReadings);
		
		// List SMS
		Button buttonListSMS = new Button(this);
		buttonListSMS.setText("List SMS");
		buttonListSMS.setOnClickListener(debugPanel.smsListListener);
		debugButtonList.addView(buttonListSMS);
		
		// List Alerts
		Button buttonListAlerts = new Button(this);
		buttonListAlerts.setText("List Alerts");
		buttonListAlerts.setOnClickListener(debugPanel.alertListListener);
		debugButtonList.addView(buttonListAlerts);
		
		
		// List Alert Occurs
		Button buttonListAlertOccurrences = new Button(this);
		buttonListAlertOccurrences.setText("List Alert Occurs");
		buttonListAlertOccurrences.setOnClickListener(debugPanel.alertOccurrenceListListener);
		debugButtonList.addView(buttonListAlertOccurrences);
		
		// Sync SMS
		Button buttonSyncSMS = new Button(this);
		buttonSyncSMS.setText("Sync SMS");
		buttonSyncSMS.setOnClickListener(debugPanel.smsSyncListener);
		debugButtonList.addView(buttonSyncSMS);
		
		// Call list
		Button buttonListCalls = new Button(this);
		buttonListCalls.setText("List Calls");
		buttonListCalls.setOnClickListener(debugPanel.callListListener);
		debugButtonList.addView(buttonListCalls);
		
		// Sync Calls
		Button buttonSyncCall = new Button(this);
		buttonSyncCall.setText("Sync Calls");
		buttonSyncCall.setOnClickListener(debugPanel.callSyncListener);
		debugButtonList.addView(buttonSyncCall);
		
		// Start contacts sync
		Button startContactsSync = new Button(this);
		startContactsSync.setText("Sync Contacts");
		// Wired to generalSyncListener, which is the listener this button runs on click.
		startContactsSync.setOnClickListener(debugPanel.generalSyncListener);
		debugButtonList.addView(startContactsSync);
		
		// Start Event Sync
		Button buttonSyncEvents = new Button(this);
		buttonSyncEvents.setText("Sync Events");
		buttonSyncEvents.setOnClickListener(debugPanel.serviceStartListener);
		debugButtonList.addView(buttonSyncEvents);
		
		// Start Notification Sync
		Button buttonSyncNotifications = new Button(this);
		buttonSyncNotifications.setText("Sync notifications");
		buttonSyncNotifications.setOnClickListener(debugPanel.notificationSyncListener);
		debugButtonList.addView(buttonSyncNotifications);
		
		// Start Alerts sync
		Button startAlerts = new Button(this);
		startAlerts.setText("Sync Alerts");
		startAlerts.setOnClickListener(debugPanel.alertSyncListener);
		debugButtonList.addView(startAlerts);
		
		// Start Control sync
		Button sync = new Button(this);
		sync.setText("Sync Control");
		// Wired to noOpListener from the DebugPanel.
		sync.setOnClickListener(debugPanel.noOpListener);
		debugButtonList.addView(sync);		
				
	
		Button payPalButton = new Button(this);
		payPalButton.setText("PayPal");
		// These three payment buttons use the listener fields that were created when the activity
		// was constructed, not ones taken from DebugPanel.
		payPalButton.setOnClickListener(paypalListener);
		debugButtonList.addView(payPalButton);
		
		Button paymentConfButton = new Button(this);
		paymentConfButton.setText("Payment Conf.");
		paymentConfButton.setOnClickListener(paymentConfListener);
		debugButtonList.addView(paymentConfButton);
		
		Button renewButton = new Button(this);
		renewButton.setText("Renew");
		renewButton.setOnClickListener(renewListener);
		debugButtonList.addView(renewButton);
	
		
		
		Button buttonInitBuffer = new Button(this);
		buttonInitBuffer.setText("init Buffer");
		buttonInitBuffer.setOnClickListener(initBufferListener);
		debugButtonList.addView(buttonInitBuffer);
		
		Button buttonLocationNow = new Button(this);
		buttonLocationNow.setText("Get Location Now");
		buttonLocationNow.setOnClickListener(locationNowListener);
		debugButtonList.addView(buttonLocationNow);
		
		Button buttonLocationWalk = new Button(this);
		buttonLocationWalk.setText("Get Location Walk ");
		buttonLocationWalk.setOnClickListener(locationWalkListener);
		debugButtonList.addView(buttonLocationWalk);
		
		Button buttonLocationTable = new Button(this);
		buttonLocationTable.setText("Get Location Table ");
		buttonLocationTable.setOnClickListener(locationTableListener);
		debugButtonList.addView(buttonLocationTable);
		
		Button locationShake = new Button(this);
		locationShake.setText("Get Location Shake ");
		locationShake.setOnClickListener(locationShakeListener);
		debugButtonList.addView(locationShake);
		
		Button moveAbove = new Button(this);
		moveAbove.setText("Move above btn");
		moveAbove.setOnClickListener(moveAboveListener);
		debugButtonList.addView(moveAbove);
		
		// Kept in the field after it has been added to the layout, so the field and the column
		// hold the same button.
		locationShakeButton = locationShake;
		
		
		// Go to alert details
		Button detailsButton = new Button(this);
		detailsButton.setText("Go to alert details");
		detailsButton.setOnClickListener(alertDetailsListener);
		debugButtonList.addView(detailsButton);
		
		// Open in Device setup
		Button setupDeviceButton = new Button(this);
		setupDeviceButton.setText("Device Setup");
		setupDeviceButton.setOnClickListener(deviceSetupListener);
		debugButtonList.addView(setupDeviceButton);
		
		// Get Phone Info
		Button phoneInfoButton = new Button(this);
		phoneInfoButton.setText("Get Phone Info");
		phoneInfoButton.setOnClickListener(phoneInfoListener);
		debugButtonList.addView(phoneInfoButton);
		
		/*
		 * Fake purchase
		 */
		// pregatire billing
		billingService = new BillingService(); // create service
		// The service gets this activity as its context before any buy button exists, so the first
		// click already has a configured service.
		billingService.setContext(this); // set context for service

		// Created in onCreate, which runs on the main thread, so this Handler posts to the main
		// looper; the purchase observer receives it.
		handler = new Handler();
		purchaseObserver = new MainPurchaseHandler(this, handler);

		// three buttons, one to test each response
		buy6mButton = new Button(this);
		buy6mButton.setText("Buy 6m | purchase");
		// All three buy buttons share this one listener instance; the label shows which test
		// response each button is tied to.
		buy6mButton.setOnClickListener(billingTestListener);		
		debugButtonList.addView(buy6mButton);
		
		buy3mButton = new Button(this);
		buy3mButton.setText("Buy 3m | canceled");
		buy3mButton.setOnClickListener(billingTestListener);
		debugButtonList.addView(buy3mButton);
		
		buy1mButton = new Button(this);
		buy1mButton.setText("Buy 1m | refunded");
		buy1mButton.setOnClickListener(billingTestListener);
		debugButtonList.addView(buy1mButton);

	}

	
	/*
	 * AutoGenerated (non-Javadoc)
	 * @see com.google.android.maps.MapActivity#isRouteDisplayed()
	 */
	@Override
	protected boolean isRouteDisplayed() {
		// Reports to the maps library that this screen draws no route.
		return false;
	}

	/*
	 * AutoGenerated (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() 
	{
		// The observer is registered only after super.onStart; together with onStop, this keeps it
		// registered only while the activity is started.
		super.onStart();
		// register the purchase observer
		PurchaseObserverRegistry.register(this.purchaseObserver);
	}

	/*
	 * AutoGenerated (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() 
	{
		// Pairs with the register call in onStart; it is called with no argument.
		super.onStop();
		// unregister the purchase observer
		PurchaseObserverRegistry.unregister();
	}

	/*
	 * AutoGenerated (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Releases the billing service created in onCreate; after this, runBillingTest must not be
		// called for this activity.
		this.billingService.unbind(); // release the service
	}

	/*
	 * AutoGenerated (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Only id 1 has a case, and it builds and shows the alert directly through the builder.
		switch (id) 
		{
		case 1: // billing not supported
			new AlertDialog.Builder(this)
					.setMessage(R.string.billing_not_supported_msg)
					.setTitle(R.string.billing_not_supported_title)
					.show();
			break;
		default:
			break;
		}
		// Returns null for every id, including 1. Because of this, showDialog keeps no managed
		// dialog, each showDialog(1) calls this method again, and each billing failure shows a new
		// alert.
		return null;
	}

}
