/*
 * Builds a payment row for one gateway and drives its purchase flow. In mode 1 it inflates a
 * layout with an optional title and subtitle and a buy button styled in code; in other modes it
 * inflates a plain "next" button. Both click targets share BuyClickListener, which runs
 * ActivationTask to store a pending order through postPendingOrder and lets PaymentHandler react
 * to the result. The context, service key and success and failure actions are static, so every
 * instance and the static helpers see whatever the most recently constructed or configured view
 * set.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alertstore.AlertStore;
import com.brarinix.fenrinia.api.alertstore.AlertStoreFactory;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.AccountProperties;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.base.google.play.PlayIdUtils;
import com.fenrinia.familysafety.ui.payment.gwviews.observers.FortumoPayObserver;

import java.util.Calendar;

public final class FortumoButtonView extends LinearLayout {
   /**
    * Static and overwritten by each constructor; BuyClickListener, PaymentHandler and the static
    * helpers all read it, so they act on the latest view's context.
    */
   public static Context context = null;
   public static String serviceKey = null;
   private Handler callbackHandler;
   private boolean showTitle;
   private boolean showSubtitle;
   String sku;
   private Activity activity;
   private FortumoPayObserver payObserver;
   /**
    * Kept across instances: a new view passes whatever actions were set last to its observer
    * before any setter is called on it.
    */
   private static Runnable successAction = null;
   private static Runnable failureAction = null;
   private int mode;
   private View rootView;
   protected ProgressDialog progressDialog;
   ActivationTask activationTask;
   Handler handler;
   private int wideButtonWidth;
   private int narrowButtonWidth;
   private OnClickListener clickListener;

   public FortumoButtonView(Context ctx, Activity activity, Handler callbackHandler, String sku, boolean showTitle, boolean showSubtitle, String key, int mode) {
      super(ctx);
      this.showTitle = true;
      this.showSubtitle = true;
      this.sku = null;
      this.mode = 1;
      this.activationTask = null;
      // Receives the 0 or 1 status from ActivationTask on the thread that created this view.
      this.handler = new PaymentHandler(this);
      this.wideButtonWidth = 278;
      this.narrowButtonWidth = 194;
      // One listener instance serves both layouts, so the same flow runs in every mode.
      this.clickListener = new BuyClickListener(this);
      context = ctx;
      this.callbackHandler = callbackHandler;
      this.activity = activity;
      this.mode = mode;
      this.sku = sku;
      this.showTitle = showTitle;
      this.showSubtitle = showSubtitle;
      serviceKey = key;
      // The observer is given the static actions at construction; setSuccessAction and
      // setFailureAction later update both the static field and this observer.
      this.payObserver = new FortumoPayObserver();
      this.payObserver.setContext(context);
      this.payObserver.setFailureCallback(failureAction);
      this.payObserver.setSuccessCallback(successAction);
      // mode 1 shows the full gateway row; any other mode shows only the "next" button
      if(this.mode == 1) {
         // Without a context nothing is inflated and the view stays empty.
         if(context != null) {
            this.rootView = inflate(context, R.layout.payment_gateway_line, null);
            TextView titleView = (TextView)this.rootView.findViewById(R.id.tvPaymentTitle);
            TextView subtitleView = (TextView)this.rootView.findViewById(R.id.tvPaymentSubtitle);
            String title = this.getResources().getString(R.string.payment_fortumo_title);
            String subtitle = this.getResources().getString(R.string.payment_fortumo_subtitle);
            // The title is shown only when requested and the string is not empty; otherwise it is
            // hidden.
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
            Button buyButton = new Button(context);
            // The height is 50dp, and the width is replaced below.
            LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(50, context));
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // rowParams is shared by the wrapper, the button area and the row added to this view.
            wrapper.setLayoutParams(rowParams);
            int gravity;
            // With a visible title, the narrow 194dp button is placed to the right. Otherwise the
            // wide 278dp button is centred.
            if(this.showTitle && !TextUtils.isEmpty(title)) {
               gravity = Gravity.RIGHT;
               buyButton.setBackgroundResource(R.drawable.button_fortumo_194_37);
               buttonParams.width = ViewUtils.dpToPx(this.narrowButtonWidth, context);
            } else {
               gravity = Gravity.CENTER;
               buyButton.setBackgroundResource(R.drawable.button_fortumo_278_43);
               buttonParams.width = ViewUtils.dpToPx(this.wideButtonWidth, context);
            }

            buttonParams.gravity = gravity;
            buyButton.setLayoutParams(buttonParams);
            buyButton.setText(R.string.payment_fortumo_button);
            buyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            buyButton.setPadding(ViewUtils.dpToPx(10, context), 0, ViewUtils.dpToPx(10, context), 0);
            buyButton.setGravity(Gravity.CENTER);
            buyButton.setTextColor(context.getResources().getColor(R.color.white));
            buyButton.setTypeface(Typeface.DEFAULT_BOLD);
            buyButton.setOnClickListener(this.clickListener);
            // If the layout lacks the button area, the button is built but never added.
            if(buttonPlace != null) {
               rowParams.gravity = gravity;
               buttonPlace.setGravity(gravity);
               buttonPlace.setLayoutParams(rowParams);
               buttonPlace.addView(buyButton, buttonParams);
            }

            // The row is added with WRAP_CONTENT height, so this view grows to fit the inflated
            // layout.
            this.addView(this.rootView, rowParams);
         }
      } else {
         // The inflated view fills this layout and is itself the click target.
         LayoutParams fillParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         this.rootView = inflate(context, R.layout.btn_payment_next, null);
         this.rootView.setOnClickListener(this.clickListener);
         this.addView(this.rootView, fillParams);
      }

   }

   public final void setSuccessAction(Runnable action) {
      successAction = action;
      this.payObserver.setSuccessCallback(successAction);
   }

   public final void setFailureAction(Runnable action) {
      failureAction = action;
      this.payObserver.setFailureCallback(failureAction);
   }

   /**
    * A success action must have been set on some instance before this is called, since the field
    * starts as null.
    */
   public static void runSuccessAction() {
      successAction.run();
   }

   /**
    * The same precondition holds for the failure action.
    */
   public static void runFailureAction() {
      failureAction.run();
   }

   /**
    * Reads the stored activation under the key "fortumo" from the shared alert store. It returns
    * null when none exists and logs the id otherwise.
    */
   public static String getActivationId() {
      AccountProperties activation = AlertStoreFactory.getInstance(context).getActivation("fortumo");
      if(activation == null) {
         return null;
      } else {
         Log.d("TAG ACTIVATION_ID", "Activation Id: " + activation.getActivationId());
         return activation.getActivationId();
      }
   }

   // Stores a pending order record for the given foreign id
   public final boolean postPendingOrder(String foreignId) {
      // Stays false unless every step through commit succeeds.
      boolean posted = false;
      if(foreignId != null) {
         try {
            // The settings supply the device email recorded with the order.
            PreferenceStore preferences = SettingsFactory.create(context);
            String productSku = this.sku;
            AccountProperties properties = new AccountProperties();
            // The timestamp and the formatted date both come from the current time at the moment
            // of posting.
            properties.setTimestamp(TimeUtils.toTimestamp(Calendar.getInstance()));
            long purchaseTime = TimeUtils.toTimestamp(Calendar.getInstance());
            properties.setFormattedDate(TimeUtils.formatTimestamp(Long.valueOf(purchaseTime)));
            // The product id comes from the sku; a non-numeric result makes parseInt throw, which
            // the catch below turns into a false return.
            properties.setProductId(Integer.parseInt(PlayIdUtils.getProductId(productSku)));
            properties.putProperty("partnerCode", "7");
            properties.putProperty("email", preferences.getValue("deviceEmail"));
            properties.putProperty("orderStatus", "pending");
            properties.putProperty("foreignId", foreignId);
            properties.putProperty("purchaseTime", "" + purchaseTime);
            properties.putProperty("gatewayId", "7");
            AlertStore store = AlertStoreFactory.getInstance(context);
            // The activation is persisted only once commit runs; an exception from either call
            // leaves the result false.
            store.addActivation(properties);
            store.commit();
            posted = true;
         } catch (Exception e) {
            Log.e(this.getClass().getName(), "ZMActivation post() ERROR: " + e.getMessage());
            e.printStackTrace();
         }

         return posted;
      } else {
         Log.e(this.getClass().getName(), "ZMActivation ERROR: preaproval key is null ");
         return posted;
      }
   }

   /**
    * Does nothing when no dialog has been created yet; the dialog object is kept so the next tap
    * can show it again.
    */
   final void dismissProgress() {
      if(this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

   }
}
