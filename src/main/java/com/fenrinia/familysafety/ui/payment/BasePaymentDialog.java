/*
 * Base dialog for the payment screens. The constructor takes the account session and settings from
 * the hosting activity's application, writes the session's activation id into a shared static, and
 * builds a PaymentOptionsView set to one payment option. onCreate records the display size so
 * resizeLayout can later stretch the content to full screen. onStart and onStop register and
 * unregister the card view's billing observer. cancel and dismiss dispose billing and run the
 * optional dismiss callback before the window closes.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ZmApplication;

public class BasePaymentDialog extends Dialog {
	protected Context context;
	protected Activity activity;
	protected Handler handler;
	protected PaymentPricing pricing;
	protected PreferenceStore settings;
	protected AccountSession prefs;
	protected ZmApplication application;
	protected LinearLayout layout;
	protected PaymentOptionsView optionsView;

	/**
	 * Static, so every new dialog overwrites it and the latest value is shared by all instances.
	 */
	public static String activationId = "";

	/**
	 * Stays empty when the constructor gets null text.
	 */
	protected String text = "";
	protected Runnable onDismissAction = null;
	protected boolean closeOnFinish = false;

	/**
	 * Zero until onCreate reads the display metrics, so resizeLayout called earlier would set a
	 * zero size.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Forwarded to the options view: 1, 2 or 3 picks a single option, and -1 shows them all.
	 */
	private int itemToShow = 1;

	public BasePaymentDialog(final Context mContext, final Activity mActivity, final int paymentGateway, String dialogTxt, Runnable onDismiss, boolean shouldClose) {
		super(mContext, R.style.ThemeTutorialCustomZM);

		context = mContext;
		activity = mActivity;
		itemToShow = paymentGateway;
		onDismissAction = onDismiss;
		closeOnFinish = shouldClose;

		if (dialogTxt != null) {
			text = dialogTxt;
		}

		// Requires the activity's application to be a ZmApplication, or the cast throws
		// ClassCastException.
		application = (ZmApplication) mActivity.getApplication();
		prefs = new AccountSession(application);
		settings = application.getSettings();

		activationId = prefs.getActivationId();
		pricing = new PaymentPricing(mContext);

		handler = new Handler();

		// Shares this dialog's handler and session; this constructor neither builds its content
		// nor attaches it to a layout.
		optionsView = new PaymentOptionsView(context, activity, handler, prefs);
		optionsView.setItemToShow(itemToShow);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Must come before any content view is set, which is why it runs before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		super.onCreate(savedInstanceState);
	}

	/**
	 * Edits the existing layout params of rlLayout in place to the recorded display size; does
	 * nothing if the current content has no such view.
	 */
	protected final void resizeLayout() {
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rlLayout);
		if (null != rl) {
			ViewGroup.LayoutParams params = rl.getLayoutParams();
			params.height = height;
			params.width = width;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		optionsView.resumeCardView();
	}

	@Override
	protected void onStop() {
		super.onStop();

		optionsView.pauseCardView();
	}

	@Override
	public void cancel() {
		// Billing is disposed and the callback run before the dialog is actually cancelled.
		optionsView.stopCardView();
		
		if (onDismissAction != null) {
			onDismissAction.run();
		}
		
		super.cancel();
	}

	@Override
	public void dismiss() {
		optionsView.stopCardView();
    	
    	if (onDismissAction != null) {
			onDismissAction.run();
		}
		
		super.dismiss();
	}
}
