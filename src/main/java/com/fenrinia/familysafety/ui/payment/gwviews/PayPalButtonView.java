/*
 * Shows a PayPal payment line with an optional title and subtitle, and a placeholder button with a
 * sliding stripe while the PayPal library is initialized on a background thread; PayPalHandler
 * then swaps in the real checkout button when INITSUCCESS arrives. Tapping that button runs
 * startPreapproval, which checks for a network, shows a progress dialog and starts
 * PayPalPreapprovalTask. The task's SUCCESS or FAILURE code comes back through uiHandler, which
 * either starts the checkout activity or calls showFailure. The context, the preapproval key and
 * the success and cancel callbacks are static, so the latest constructor call or setter replaces
 * them for every instance and for the helper classes. postActivation stores a pending account
 * record built from the preapproval result.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.brarinix.fenrinia.api.alertstore.AlertStore;
import com.brarinix.fenrinia.api.alertstore.AlertStoreFactory;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.AccountProperties;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.base.google.play.PlayIdUtils;
import com.fenrinia.familysafety.ui.payment.gwviews.observers.PayPalResultDelegate;
import com.fenrinia.familyGlobal.R;

import java.util.Calendar;

public final class PayPalButtonView extends LinearLayout implements OnClickListener {

	/**
	 * Overwritten by each constructor and read by the static getActivationId, PayPalHandler,
	 * PayPalInitRunnable and PayPalPreapprovalTask, so all of them use the context of the most
	 * recently built view.
	 */
	public static Context appContext;
	private static Runnable successCallback = null;
	private static Runnable cancelCallback = null;

	/**
	 * Stays null until setupView inflates it; setupView uses that null check to build the layout
	 * only once, and PayPalHandler later looks up the button place inside it.
	 */
	View lineView = null;
	private TextView titleView;
	private TextView subtitleView;
	/**
	 * Package-visible so PayPalHandler can choose the real button style with the same condition
	 * that setupView used for the placeholder.
	 */
	boolean showTitle = true;
	private boolean showSubtitle = true;
	private String paymentDescription = null;

	private Handler callbackHandler;
	Activity activity;

	/**
	 * Message codes for uiHandler: PayPalInitRunnable sends INITSUCCESS, and PayPalPreapprovalTask
	 * sends its SUCCESS or FAILURE result.
	 */
	static final int FAILURE = 0;
	static final int SUCCESS = 1;
	static final int INITSUCCESS = 2;

	/**
	 * Set by PayPalPreapprovalCallback.onResult and reset to null on each failing path of
	 * PayPalPreapprovalTask and in postActivation's catch; it is the lookup key for
	 * getActivationId and is passed to the PayPal instance before checkout.
	 */
	static String preapprovalKey = null;
	/**
	 * Created on the first startPreapproval and reused afterwards; PayPalHandler hides it on
	 * SUCCESS and showFailure dismisses it.
	 */
	protected ProgressDialog progressDialog;
	
	String titleText;
	private String subtitleText;
	/**
	 * Frame that holds the placeholder button and the animated strip; PayPalHandler hides it once
	 * the real button is added.
	 */
	FrameLayout container;
	
	private String productId = null;
	private PayPalPreapprovalTask preapprovalTask = null;
	
	/**
	 * Created during field initialization on the constructing thread, so messages posted from the
	 * init thread and the task are handled on that thread's looper.
	 */
	Handler uiHandler = new PayPalHandler(this);
	
	PayPalResultDelegate observer;

	PayPal paypalService = null;

	/**
	 * Null until INITSUCCESS is handled; the handler's null check means the real button is added
	 * only once.
	 */
	CheckoutButton payButton = null;

	/* allocate a click handler for the button that will start up the service */
	private OnClickListener clickListener = new PayPalClickListener(this);

	/**
	 * setupView runs on the thread that owns uiHandler, and that is where INITSUCCESS is handled.
	 * The handler therefore cannot touch lineView or container until this constructor has returned
	 * with both built.
	 */
	public PayPalButtonView(Context context, Activity activity, Handler callbackHandler, String productId, boolean showTitle, boolean showSubtitle, String paymentDescription) {
		super(context);
		appContext = context;
		this.callbackHandler = callbackHandler;
		this.activity = activity;
		this.productId = productId;
		this.showTitle = showTitle;
		this.showSubtitle = showSubtitle;
		this.paymentDescription = paymentDescription;

		observer = new PayPalResultDelegate();
		PayPalResultDelegate.setCancelCallback();
		PayPalResultDelegate.setSuccessCallback();

		if (paypalService == null) {
			/* create the PayPal Service to talk to PayPal */
			paypalService = PayPal.getInstance();

			// The runnable replaces paypalService from its own thread and then posts INITSUCCESS.
			PayPalInitRunnable initRunnable = new PayPalInitRunnable(this);

			/* start the initialization of the PayPal service in another thread */
			new Thread(initRunnable).start();
		}

		/*
		 * a placeholder button is drawn until the real one has been created
		 * by the PayPal service, which then reports back to the UI thread
		 */
		setupView();
	}

	/**
	 * Returns null when there is no preapproval key or no stored account for it; otherwise it
	 * returns the account's activation id. PayPalPreapprovalTask uses this to decide whether a new
	 * key must be requested.
	 */
	public static String getActivationId()
	{
		String activationId = null;
		if (preapprovalKey != null)
		{
			com.brarinix.fenrinia.api.alertstore.AlertStore store = AlertStoreFactory.create(appContext);
			Log.d("TAG ACTIVATION_ID", "Contacted database with preapproval key");
			com.brarinix.fenrinia.api.storage.AccountProperties account = store.get(preapprovalKey);
			if (account != null)
			{
				Log.d("TAG ACTIVATION_ID", "Activation Id: " + account.getActivationId());
				activationId = account.getActivationId();
			}
		}
		return activationId;
	}
	
	protected static String getPreapprovalKey() {
		return preapprovalKey;
	}

	/**
	 * Writes the static field, so the new callback replaces the previous one for every instance.
	 */
	public final void setSuccessCallback(final Runnable r) {
		successCallback = r;
		PayPalResultDelegate.setSuccessCallback();
	}

	public final void setCancelCallback(final Runnable r) {
		cancelCallback = r;
		PayPalResultDelegate.setCancelCallback();
	}
	
	public static void runSuccessCallback() {
		successCallback.run();
	}

	/**
	 * Invoked by PayPalDialogListener when the user presses OK on the failure dialog.
	 */
	public static void runCancelCallback() {
		cancelCallback.run();
	}

	/**
	 * Guarded by a non-null appContext and a null lineView, so the SUCCESS branch of PayPalHandler
	 * calling it again does nothing once the line exists. One condition drives both the title and
	 * the placeholder: for example, showTitle true with a non-empty title gives a right-aligned
	 * 194x37 dp button; otherwise the button is centered at 278x43 dp.
	 */
	final void setupView() {
		if ((appContext != null) && (lineView == null)) {
			container = new FrameLayout(appContext);
			Button btn = new Button(appContext);
			lineView = inflate(appContext, R.layout.payment_gateway_line, null);
			titleView = (TextView) lineView.findViewById(R.id.tvPaymentTitle);
			subtitleView = (TextView) lineView.findViewById(R.id.tvPaymentSubtitle);
			
			titleText = getResources().getString(R.string.payment_paypal_title);
			subtitleText = getResources().getString(R.string.payment_paypal_subtitle);

			if (this.showTitle && !TextUtils.isEmpty(titleText)) {
				if (titleView != null) {
					titleView.setText(titleText);
					titleView.setVisibility(View.VISIBLE);
				}
			} else if (titleView != null) {
				titleView.setVisibility(View.GONE);
			}
			
			if (this.showSubtitle && !TextUtils.isEmpty(subtitleText)) {
				if (subtitleView != null) {
					subtitleView.setText(subtitleText);
					subtitleView.setVisibility(View.VISIBLE);
				}
			} else if (subtitleView != null) {
				subtitleView.setVisibility(View.GONE);
			}

			/* figure out the correct layout to do this right...*/
			final LinearLayout wrapper = (LinearLayout) lineView.findViewById(R.id.llPaymentLayoutWrapper);
			// The same params object is applied to the button place, the wrapper and this view's
			// child, so all three share the chosen gravity.
			final LinearLayout.LayoutParams wrapperParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			final RelativeLayout buttonPlace = (RelativeLayout) lineView.findViewById(R.id.rlPaymentButtonPlace);
			int gravity = Gravity.CENTER;
			int height, width;
			if (this.showTitle && !TextUtils.isEmpty(titleText)) {
				btn.setBackgroundResource(R.drawable.button_paypal_unabled_194_37);
				height = ViewUtils.dpToPx(37, appContext);
				width = ViewUtils.dpToPx(194, appContext);
				gravity = Gravity.RIGHT;
			} else {
				btn.setBackgroundResource(R.drawable.button_paypal_unabled_278_43);
				height = ViewUtils.dpToPx(43, appContext);
				width = ViewUtils.dpToPx(278, appContext);
			}
			wrapperParam.gravity = gravity;
			buttonPlace.setGravity(gravity);
			buttonPlace.setLayoutParams(wrapperParam);
			final LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The strip is laid out far wider than the frame, and the frame clips its children.
			// Only a button-sized window of the strip shows while the animation slides it 5000 px
			// left every 15 seconds, repeating indefinitely.
			final LinearLayout.LayoutParams btnLineParam = new LinearLayout.LayoutParams( 10000, height);
			final LinearLayout.LayoutParams btnLineStrip = new LinearLayout.LayoutParams( width, LinearLayout.LayoutParams.WRAP_CONTENT);
			lineParam.gravity = gravity;
			container.addView(btn, lineParam);

			/*
			 * Begin animation
			 */
			ImageView strip = new ImageView(appContext);
			strip.setBackgroundResource(R.drawable.btn_bg_continuous);
			TranslateAnimation stripAnimation = new TranslateAnimation(0, -5000, 0, 0);
			stripAnimation.setDuration(15000);
			stripAnimation.setRepeatCount(Animation.INFINITE);
			strip.startAnimation(stripAnimation);
			container.setClipChildren(true);
			container.addView(strip, btnLineParam);
			/*
			 * End animation
			 */
			buttonPlace.addView(container, btnLineStrip);
			wrapper.setLayoutParams(wrapperParam);

			/* add the final view */
			this.addView(lineView, wrapperParam);
		}
	}

	/**
	 * No active network (getActiveNetworkInfo returns null) goes straight to the failure dialog.
	 * Otherwise a non-cancelable progress dialog is shown, and it stays up until the handler's
	 * SUCCESS or FAILURE branch closes it.
	 */
	final void startPreapproval() {
		boolean netAvailable = false;
		
		// Check if there's a network connection
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		netAvailable = netInfo != null;
		// We continue only if we have a network avaliable
		if (netAvailable) {
			if (progressDialog != null) {
				progressDialog.show();
			} else {
				progressDialog = new ProgressDialog(appContext);
				progressDialog.setMessage(this.getResources().getString(R.string.connecting_to_paypal));
				progressDialog.setTitle(this.getResources().getString(R.string.getting_data_from_server));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			preapprovalTask = new PayPalPreapprovalTask(this);
			// A new task is created on every call; the argument is not read by doInBackground.
			preapprovalTask.execute(0);
		// if no network, show failure message
		} else {
			// First we stop the progress dialog
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Then we show a messge to the user explaining what happened
			showFailure(appContext.getString(R.string.error_paypal_post));
		}

	}

	/**
	 * PayPalHandler registers this view as the real button's click listener, so a tap on that
	 * button starts preapproval.
	 */
	@Override
	public final void onClick(final View v) {
		startPreapproval();
	}

	/**
	 * The OK button runs the shared cancel callback through PayPalDialogListener. Because the
	 * dialog is cancelable, a back press closes it without running that callback.
	 */
	final void showFailure(final String msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Log.e(getClass().getName(), "PayPalBtnView - showFailure");
		final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(appContext.getString(R.string.app_name));
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.ok, new PayPalDialogListener(this));
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns false on a null key or on any exception. A non-numeric app id from PlayIdUtils makes
	 * Integer.parseInt throw, which lands in the catch and clears preapprovalKey. The stored
	 * record marks the order as pending and uses the key as order id, foreign id and purchase
	 * token.
	 */
	public final boolean postActivation(final String key) {
		boolean ret = false;
		if (key != null) {
			try {
				final Context context = appContext;
				final PreferenceStore settings = SettingsFactory.create(context);
				final String prodId = productId;
				final AccountProperties account = new AccountProperties();
				
				account.setTime(TimeUtils.toMillis(Calendar.getInstance()));
				// This single millisecond value feeds both the date and purchaseTime, so the two
				// agree with each other.
				final long time = TimeUtils.toMillis(Calendar.getInstance());
				account.setDate(TimeUtils.fromMillis(time));
				account.setAppId(Integer.parseInt(PlayIdUtils.getAppId(prodId)));
				account.setProperty("partnerCode", "5");
				account.setProperty("email", settings.getString("deviceEmail"));
				account.setProperty("orderStatus", "pending");
				account.setProperty("orderId", key);
				account.setProperty("foreignId", key);
				// Stored as a decimal string of epoch milliseconds.
				account.setProperty("purchaseTime", time + "");
				account.setProperty("gatewayId", "5");
				account.setProperty("purchaseToken", key);
				
				// save account to database
				final AlertStore store = AlertStoreFactory.create(context);
				// The record is stored only after every property is set; an exception thrown here
				// also lands in the catch and returns false.
				store.put(account);
				store.save();
				ret = true;

			} catch (final Exception e) {
				Log.e(this.getClass().getName(), "ZMActivation post() ERROR: " + e.getMessage());
				e.printStackTrace();
				preapprovalKey = null;
			}
		} else {
			Log.e(getClass().getName(), "ZMActivation ERROR: preaproval key is null ");
		}

		return ret;
	}

}
