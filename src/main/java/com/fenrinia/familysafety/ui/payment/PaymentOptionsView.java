/*
 * Scroll view that fills a vertical LinearLayout with payment option views chosen by itemToShow
 * and by the enable flags on AccountSession. Each option view gets primaryAction as its success
 * callback and secondaryAction as its failure or cancel callback. Those callbacks run the caller's
 * hooks and then navigate through PaymentNavigator. The display flags and the badge are read only
 * inside buildPaymentOptions, so callers set them before building. resumeCardView, pauseCardView
 * and stopCardView pass the host's lifecycle on to the card view's billing.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.ui.payment.gwviews.FortumoButtonView;
import com.fenrinia.familysafety.ui.payment.gwviews.GoogleBuyView;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalButtonView;

public final class PaymentOptionsView extends ScrollView {
	Context context;
	String activationId;

	AccountSession prefs;

	/**
	 * -1 builds all options, 1 the card view, 2 the store view, 3 the phone view, and any other
	 * value builds none.
	 */
	private int itemToShow = -1;

	/**
	 * Passed into each option view's constructor at build time, so disable calls affect only views
	 * built afterwards.
	 */
	private boolean showPhonePayment = true;
	private boolean showCardPayment = true;
	private boolean showBadge = false;
	private boolean greyDividers = false;

	/**
	 * When true, SecondaryPaymentRunnable still runs onSecondaryClick but skips the secondary
	 * screen.
	 */
	boolean suppressSecondaryScreen = false;

	/**
	 * Package-private so the runnables can run these hooks before they navigate.
	 */
	Runnable onSecondaryClick = null;
	Runnable onPrimaryClick = null;

	private LinearLayout container = null;
	/**
	 * The only option view whose billing the lifecycle methods drive.
	 */
	private GoogleBuyView creditCardView = null;
	private PayPalButtonView storeView = null;
	private FortumoButtonView phoneView = null;

	/**
	 * The first constructor sets 2, and the byte-argument one keeps the default of 1; the value is
	 * passed to the phone and card views.
	 */
	public int viewMode = 1;

	private Handler handler;
	private Activity activity;

	public PaymentOptionsView(Context mContext, Activity act, Handler han, AccountSession prefs) {
		super(mContext);

		context = mContext;
		this.prefs = prefs;
		handler = han;
		viewMode = 2;
		activity = act;
	}

	public PaymentOptionsView(Context mContext, Activity act, Handler han, AccountSession prefs, byte unused) {
		super(mContext);

		context = mContext;
		this.prefs = prefs;
		handler = han;
		activity = act;
	}

	/**
	 * These initializers run before the constructor body, which is fine because the runnables only
	 * keep a reference and read the fields later.
	 */
	private Runnable primaryAction = new PrimaryPaymentRunnable(
			this);

	private Runnable secondaryAction = new SecondaryPaymentRunnable(
			this);

	/**
	 * Static: the first activation id filled in is reused by every later instance for the life of
	 * the process.
	 */
	public static String cachedActivationId = null;

	public final void setItemToShow(int mItemToShow) {
		itemToShow = mItemToShow;
	}

	/*
	 * This method builds the payment forms which will be shown in the current view
	 */
	public final void buildPaymentOptions() {
		Log.i("Sam", "mContext " + context);
		// Nothing is built without a context.
		if (context != null) {
			Log.i("Sam", "1");
			// First set the parameters for the ScrollView
			LinearLayout.LayoutParams paramsSv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			Log.i("Sam", "paramsScrollView " + paramsSv);
			this.setLayoutParams(paramsSv);

			// Create the wrapper linear layout which will hold the payment views
			Log.i("Sam", "llPaymentWrapperSwitch " + container);
			// The container is created once; a second build adds the phone and card views again,
			// while the store view is added only once because of its null check.
			if (container == null) {
				LinearLayout.LayoutParams paramsLl = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				container = new LinearLayout(context);
				container.setOrientation(LinearLayout.VERTICAL);
				container.setLayoutParams(paramsLl);

				this.addView(container);
			}

			Log.i("Sam", "mShowBadge " + showBadge);
			if (showBadge) {
				// prepare the premium badge imageView
				LinearLayout.LayoutParams badgeParams = null;
				ImageView badgeView = new ImageView(context);
				badgeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.premium_badge));
				badgeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				badgeParams.height = ViewUtils.dpToPx(165, context);
				badgeParams.width = ViewUtils.dpToPx(136, context);
				badgeParams.topMargin = ViewUtils.dpToPx(10, context);
				badgeParams.bottomMargin = ViewUtils.dpToPx(10, context);
				badgeParams.gravity = Gravity.CENTER;
				badgeView.setScaleType(ScaleType.CENTER_INSIDE);
				// Index 0 keeps the badge on top, above anything already in the container.
				container.addView(badgeView, 0, badgeParams);
			}

			Log.i("Sam", "mItemToShow " + itemToShow);
			// With -1 the order is phone title, phone view, card title, card view, store view; the
			// titles are added even when their option is disabled.
			switch (itemToShow) {
				case -1:
					addTitleView(context.getString(R.string.pay_by_phone));
					addPhonePaymentView();
					addTitleView(context.getString(R.string.pay_by_credit_card));
					addCreditCardView();
					addStorePaymentView();
					break;
				case 1:
					addCreditCardView();
					break;
				case 2:
					addStorePaymentView();
					break;
				case 3:
					addPhonePaymentView();
					break;
				default:
					break;
			}

			// Runs after all children are added, because it counts and walks them.
			applyDividers();
		}
	}

	private void addTitleView(String title) {
		TextView tv = new TextView(context);
		tv.setText(title);
		tv.setTextSize(18);
		tv.setTextColor(context.getResources().getColor(R.color.blue_d));

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.height = ViewUtils.dpToPx(25, context);
		titleParams.width = ViewUtils.dpToPx(275, context);
		titleParams.topMargin = ViewUtils.dpToPx(15, context);
		// The negative margin pulls the following view 10dp closer to the title.
		titleParams.bottomMargin = ViewUtils.dpToPx(-10, context);
		titleParams.gravity = Gravity.CENTER;

		tv.setLayoutParams(titleParams);

		container.addView(tv);
	}

	/**
	 * Shows a 1dp divider, grey or white, in each child after the first that is a LinearLayout
	 * holding ivLineDivider; it does nothing with a single child, and titles and the badge, not
	 * being LinearLayouts, are left alone.
	 */
	private void applyDividers() {
		int nrOfPaymentOptions = container.getChildCount();
		if (nrOfPaymentOptions > 1) {
			for (int i = 0; i < nrOfPaymentOptions; i++) {
				if (i != 0) // skip the first child
				{
					View child = container.getChildAt(i);
					if (child instanceof LinearLayout) {
						LinearLayout llChild = (LinearLayout) child;
						// prepare the divider between the payment options
						ImageView lineDivider = (ImageView) llChild.findViewById(R.id.ivLineDivider);
						if (lineDivider != null) {
							lineDivider.setVisibility(View.VISIBLE);
							if (greyDividers) {
								lineDivider.setBackgroundColor(context.getResources().getColor(R.color.grey));
							} else {
								lineDivider.setBackgroundColor(context.getResources().getColor(R.color.white));
							}
							LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							dividerParams.height = ViewUtils.dpToPx(1, context);
							dividerParams.topMargin = ViewUtils.dpToPx(10, context);
							dividerParams.bottomMargin = ViewUtils.dpToPx(10, context);
							lineDivider.setLayoutParams(dividerParams);
						}
					}
				}
			}
		}
	}

	private void addPhonePaymentView() {
		if (prefs.isPhonePaymentEnabled()) {
			// Fills the shared id from the session only once; after that every view reuses it.
			if (cachedActivationId == null) {
				cachedActivationId = prefs.getActivationId();
			}

			phoneView = new FortumoButtonView(context, activity, handler, cachedActivationId, showPhonePayment, showCardPayment, activationId, viewMode);
			phoneView.setSuccessAction(primaryAction);
			phoneView.setFailureAction(secondaryAction);

			container.addView(phoneView);
		}
	}

	private void addStorePaymentView() {
		// Unlike the other two, the store view is created at most once per instance.
		if (prefs.isStorePaymentEnabled() && storeView == null) {
			if (cachedActivationId == null) {
				cachedActivationId = prefs.getActivationId();
			}

			storeView = new PayPalButtonView(context, activity, handler, cachedActivationId, showPhonePayment, showCardPayment, activationId);

			storeView.setSuccessCallback(primaryAction);
			storeView.setCancelCallback(secondaryAction);

			container.addView(storeView);
		}
	}

	private void addCreditCardView() {
		if (prefs.isCreditCardEnabled()) {
			if (cachedActivationId == null) {
				cachedActivationId = prefs.getActivationId();
			}

			creditCardView = new GoogleBuyView(context, activity, handler, cachedActivationId, showPhonePayment, showCardPayment, activationId, viewMode);
			creditCardView.setSuccessAction(primaryAction);
			creditCardView.setFailureAction(secondaryAction);
			container.addView(creditCardView);
		}
	}

	/**
	 * Each of these three methods does nothing if the card view was never built.
	 */
	public final void resumeCardView() {
		if (creditCardView != null) {
			creditCardView.registerBillingObserver();
		}
	}

	public final void pauseCardView() {
		if (creditCardView != null) {
			creditCardView.unregisterBillingObserver();
		}
	}

	public final void stopCardView() {
		if (creditCardView != null) {
			creditCardView.disposeBilling();
		}
	}

	public final void disablePhonePayment() {
		showPhonePayment = false;
	}

	public final void disableCardPayment() {
		showCardPayment = false;
	}

	public final void setOnSecondaryClick(Runnable job) {
		onSecondaryClick = job;
	}

	public final void setOnPrimaryClick(Runnable job) {
		onPrimaryClick = job;
	}

	public final void setSuppressSecondaryScreen(boolean suppress) {
		suppressSecondaryScreen = suppress;
	}
	
	public final void enableBadge() {
		showBadge = true;
	}
}
