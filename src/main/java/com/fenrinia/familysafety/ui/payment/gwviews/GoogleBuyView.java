/*
 * Builds a purchase row for the Google Play subscription flow, laid out like the other gateway
 * rows: mode 1 inflates a title, subtitle and styled buy button, and other modes inflate a plain
 * "next" button. Either click target runs GoogleBuyClickListener, which requests the purchase
 * through this view's BillingService. A PlayBillingObserver created with the activity and handler
 * carries the success and failure actions. The host must register the observer with
 * PurchaseResponseHandler, and must later unregister it and unbind the service.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.base.google.play.BillingService;
import com.fenrinia.familysafety.base.google.play.PurchaseResponseHandler;
import com.fenrinia.familysafety.ui.payment.gwviews.observers.PlayBillingObserver;

public final class GoogleBuyView extends LinearLayout {
   private Context context;
   Activity activity;
   private Handler handler;
   BillingService billingService;
   private PlayBillingObserver billingObserver;
   private boolean showTitle = true;
   private boolean showSubtitle = true;
   String activationId = null;
   String sku = null;
   private Runnable successAction = null;
   private Runnable failureAction = null;
   private int mode = 1;
   private View rootView;
   private int wideButtonWidth = 278;
   private int narrowButtonWidth = 194;
   /**
    * Field initializers run before the constructor body, so the listener already holds this view;
    * sku and activationId are read only at click time.
    */
   private OnClickListener clickListener = new GoogleBuyClickListener(this);

   public GoogleBuyView(Context ctx, Activity activity, Handler handler, String sku, boolean showTitle, boolean showSubtitle, String activationId, int mode) {
      super(ctx);
      this.context = ctx;
      this.handler = handler;
      this.activity = activity;
      this.sku = sku;
      this.showTitle = showTitle;
      this.showSubtitle = showSubtitle;
      this.activationId = activationId;
      this.mode = mode;
      // Each view creates its own BillingService and hands it the context before any purchase can
      // be requested.
      this.billingService = new BillingService();
      this.billingService.setContext(this.context);
      // The observer receives the same activity and handler passed to this view.
      this.billingObserver = new PlayBillingObserver(this.activity, this.handler);
      // Both actions are still null here because the fields start null; the setters below pass the
      // real actions to the observer later.
      this.billingObserver.setFailureCallback(this.failureAction);
      this.billingObserver.setSuccessCallback(this.successAction);
      // mode 1 shows the full gateway row; any other mode shows only the "next" button
      if(this.mode == 1) {
         // Without a context nothing is inflated and the view stays empty.
         if(this.context != null) {
            this.rootView = inflate(this.context, R.layout.payment_gateway_line, null);
            TextView titleView = (TextView)this.rootView.findViewById(R.id.tvPaymentTitle);
            TextView subtitleView = (TextView)this.rootView.findViewById(R.id.tvPaymentSubtitle);
            String title = this.getResources().getString(R.string.payment_google_title);
            String subtitle = this.getResources().getString(R.string.payment_google_subtitle);
            // The title is shown only when requested and not empty.
            if(this.showTitle && !TextUtils.isEmpty(title)) {
               if(titleView != null) {
                  titleView.setText(title);
                  titleView.setVisibility(View.VISIBLE);
               }
            } else if(titleView != null) {
               titleView.setVisibility(View.GONE);
            }

            if(this.showSubtitle && !TextUtils.isEmpty(subtitle)) {
               if(subtitleView != null) {
                  subtitleView.setText(subtitle);
                  subtitleView.setVisibility(View.VISIBLE);
               }
            } else if(subtitleView != null) {
               subtitleView.setVisibility(View.GONE);
            }

            RelativeLayout buttonPlace = (RelativeLayout)this.rootView.findViewById(R.id.rlPaymentButtonPlace);
            LinearLayout wrapper = (LinearLayout)this.rootView.findViewById(R.id.llPaymentLayoutWrapper);
            Button buyButton = new Button(this.context);
            // The height is 50dp.
            LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(50, this.context));
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // rowParams is shared by the wrapper, the button area and the row added to this view.
            wrapper.setLayoutParams(rowParams);
            int gravity;
            // With a visible title the button is narrow, right-aligned and fully styled in code;
            // otherwise it is wide and centred, keeps the drawable's own look and has only its
            // text set.
            if(this.showTitle && !TextUtils.isEmpty(title)) {
               buttonParams.width = ViewUtils.dpToPx(this.narrowButtonWidth, this.context);
               gravity = Gravity.RIGHT;
               buyButton.setBackgroundResource(R.drawable.btn_bg_pink_flat);
               buyButton.setText(R.string.signup_premium);
               buyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
               buyButton.setPadding(ViewUtils.dpToPx(10, this.context), 0, ViewUtils.dpToPx(10, this.context), 0);
               buyButton.setGravity(Gravity.CENTER);
               buyButton.setTextColor(this.context.getResources().getColor(R.color.white));
               buyButton.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
               buttonParams.width = ViewUtils.dpToPx(this.wideButtonWidth, this.context);
               gravity = Gravity.CENTER;
               buyButton.setBackgroundResource(R.drawable.btn_google_wallet);
               buyButton.setText(R.string.payment_google_button);
            }

            buttonParams.gravity = gravity;
            buyButton.setLayoutParams(buttonParams);
            buyButton.setOnClickListener(this.clickListener);
            // If the layout lacks the button area, the button is built but never added.
            if(buttonPlace != null) {
               rowParams.gravity = gravity;
               buttonPlace.setGravity(gravity);
               buttonPlace.setLayoutParams(rowParams);
               buttonPlace.addView(buyButton, buttonParams);
            }

            this.addView(this.rootView, rowParams);
         }
      } else {
         // The inflated view fills this layout and is itself the click target.
         LayoutParams fillParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         this.rootView = inflate(this.context, R.layout.btn_payment_next, null);
         this.rootView.setOnClickListener(this.clickListener);
         this.addView(this.rootView, fillParams);
      }

   }

   /**
    * Passes this view's observer to PurchaseResponseHandler; unregisterBillingObserver takes no
    * argument, so it does not name which observer is removed.
    */
   public final void registerBillingObserver() {
      PurchaseResponseHandler.register(this.billingObserver);
   }

   public final void unregisterBillingObserver() {
      PurchaseResponseHandler.unregister();
   }

   /**
    * No purchase should be requested through this view after its BillingService is unbound.
    */
   public final void disposeBilling() {
      this.billingService.unbind();
   }

   /**
    * Updates both the field and the observer, so actions set after construction are the ones the
    * observer holds.
    */
   public final void setSuccessAction(Runnable action) {
      this.successAction = action;
      this.billingObserver.setSuccessCallback(this.successAction);
   }

   public final void setFailureAction(Runnable action) {
      this.failureAction = action;
      this.billingObserver.setFailureCallback(this.failureAction);
   }
}
