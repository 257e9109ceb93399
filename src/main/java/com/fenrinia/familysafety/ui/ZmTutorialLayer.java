/*
 * Full-screen dialog that shows one of three tutorials chosen by tutorialType: 1 shows the
 * geofence alert with a frame animation, 2 shows the SMS words, and 0 or any other value shows the
 * localization one. onCreate reads the screen size, inflates the chosen layout, stretches it to
 * that size, sets fonts and click listeners, then stores the app's version name in the preferences
 * under trackingKey. Settings that shape the layout, such as setLeftMarginFromWidth, must be
 * called before the dialog is first shown, because they are only read in onCreate.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.fonts.FontLoader;

public class ZmTutorialLayer extends Dialog {

    private int tutorialType = 0;
    /**
     * Overwritten in onCreate by the chosen tutorial; types 1 and 2 both use the geofence key.
     */
    public String trackingKey = "localizationTutorialOpened";
    private PreferenceStore apiPreferences;
    private AccountSession settings;
    /**
     * Left margin of the hand image in pixels; it stays 0 unless setLeftMarginFromWidth runs
     * before onCreate.
     */
    private int leftMargin = 0;
    private int screenWidth = 0;

    private int screenHeight = 0;
    Context context;
    private Activity activity;

    private ZmApplication app;

    /**
     * The three constructors differ only in which Dialog constructor they call; each caches the
     * application, an AccountSession and the preference store.
     */
    protected ZmTutorialLayer(Context context, int theme, Activity activity, int tutorialType) {
        super(context, theme);
        this.context = context;
        this.activity = activity;
        // The activity's application must be a ZmApplication, or this cast throws
        // ClassCastException.
        app = (ZmApplication) this.activity.getApplication();
        settings = new AccountSession(app);
        apiPreferences = app.getSettings();
        this.tutorialType = tutorialType;
    }

    protected ZmTutorialLayer(Context context, Activity activity, int tutorialType) {
        super(context);
        this.context = context;
        this.activity = activity;
        app = (ZmApplication) this.activity.getApplication();
        settings = new AccountSession(app);
        apiPreferences = app.getSettings();
        this.tutorialType = tutorialType;
    }

    protected ZmTutorialLayer(Context context, Activity activity, int tutorialType, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.activity = activity;
        app = (ZmApplication) this.activity.getApplication();
        settings = new AccountSession(app);
        apiPreferences = app.getSettings();
        this.tutorialType = tutorialType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before any setContentView, and each branch below calls one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // get the window manager.
        WindowManager wm = getWindow().getWindowManager();
        // get display object.
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);

        // Read before the switch so that resizeLayout can stretch each layout to these values.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        switch (tutorialType) {
        case 0:
            trackingKey = "localizationTutorialOpened";
            showLocalizationTutorial();
            break;
        case 1:
            trackingKey = "geofenceTutorialOpened";
            setContentView(R.layout.tutorial_geofence_alert);
            resizeLayout();
            LinearLayout llTutorialLayout = (LinearLayout) findViewById(R.id.llCloseTutorial);
            // The geofence layout's close area uses the skip listener, while type 2 uses the ok
            // listener and type 0 the next listener.
            View.OnClickListener listener = new TutorialSkipClickListener(this);
            llTutorialLayout.setOnClickListener(listener);

            Typeface typeface = FontLoader.loadFont(Typeface.BOLD, context);

            TextView tvTitle = (TextView) findViewById(R.id.tvClose);
            TextView tvDesc = (TextView) findViewById(R.id.tvDesc);

            tvTitle.setTypeface(typeface);
            tvDesc.setTypeface(typeface);

            ImageView ivTutorialAnimation = (ImageView) findViewById(R.id.ivTutorialAnimation);
            // The view's background is an animation resource; the runnable given this view is
            // posted to its queue, so it runs after onCreate returns rather than inside it.
            ivTutorialAnimation.setBackgroundResource(R.anim.add_alert_animation);

            Runnable frameAnimation = new TutorialFrameAnimationRunnable(this, ivTutorialAnimation);
            ivTutorialAnimation.post(frameAnimation);

            // Both the cancel and the dismiss listener receive the animated view, so either way of
            // closing the dialog reaches it.
            OnCancelListener cancelListener = new TutorialCancelListener(this, ivTutorialAnimation);
            OnDismissListener dismissListener = new TutorialDismissListener(this, ivTutorialAnimation);
            setOnCancelListener(cancelListener);
            setOnDismissListener(dismissListener);

            trackVersion();
            break;
        case 2:
            trackingKey = "geofenceTutorialOpened";
            setContentView(R.layout.tutorial_sms_words);
            resizeLayout();
            LinearLayout llTutorialOkLayout = (LinearLayout) findViewById(R.id.llCloseTutorial);
            View.OnClickListener okListener = new TutorialOkClickListener(this);
            llTutorialOkLayout.setOnClickListener(okListener);

            Typeface typefaceOk = FontLoader.loadFont(Typeface.BOLD, context);

            TextView tvOkTitle = (TextView) findViewById(R.id.tvClose);
            TextView tvLineW1 = (TextView) findViewById(R.id.tvLineWord1);
            TextView tvLineW2 = (TextView) findViewById(R.id.tvLineWord2);
            TextView tvAddWords = (TextView) findViewById(R.id.tvAddWord);

            ImageView ivLine1 = (ImageView) findViewById(R.id.ivLine1);
            ImageView ivLine2 = (ImageView) findViewById(R.id.ivLine2);
            // setLayerType exists only from API 11; from then on these two lines draw in software
            // rather than through hardware acceleration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ivLine1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ivLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            tvOkTitle.setTypeface(typefaceOk);
            tvLineW1.setTypeface(typefaceOk);
            tvLineW2.setTypeface(typefaceOk);
            tvAddWords.setTypeface(typefaceOk);

            trackVersion();
            break;
        default:
            trackingKey = "localizationTutorialOpened";
            showLocalizationTutorial();
            break;
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Save current version for current tutorial
     * 
     */
    private void trackVersion() {
        try {
            // Throws NameNotFoundException only if the package is unknown; in that case nothing is
            // tracked and the error is logged.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String currentVersion = pInfo.versionName;

			/* Track current version */
            apiPreferences.setTrackedVersion(trackingKey, currentVersion);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(this.getClass().getName(), e.getMessage());
        }
    }

    /**
     * Set the layout height and width to the screen size
     */
    private void resizeLayout() {
        /* Set Layout Height and Width to Entire Screen */
        RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.rlLayout);
        // Layouts without an rlLayout view keep their own size.
        if (rlLayout != null) {
            rlLayout.getLayoutParams().height = screenHeight;
            rlLayout.getLayoutParams().width = screenWidth;
        }
    }

    public void setLeftMarginFromWidth(int leftMargin) {
        // Stored minus 28 dp as converted by ViewUtils.dpToPx; the value is applied only when the
        // localization tutorial is built.
        this.leftMargin = leftMargin - ViewUtils.dpToPx(28, context);
    }

    private void showLocalizationTutorial() {
        setContentView(R.layout.tutorial_localization);
        resizeLayout();
        LinearLayout llTutorialLayout = (LinearLayout) findViewById(R.id.llCloseTutorial);
        View.OnClickListener listener = new TutorialNextClickListener(this);
        llTutorialLayout.setOnClickListener(listener);

        Typeface typeface = FontLoader.loadFont(Typeface.BOLD, context);

        TextView tvTitle = (TextView) findViewById(R.id.tvClose);
        TextView tvDesc = (TextView) findViewById(R.id.tvDesc);
        TextView tvMoreOption = (TextView) findViewById(R.id.tvMoreOptions);

        LinearLayout llHandImg = (LinearLayout) findViewById(R.id.llHandImg);

        // The params are edited in place, and the margins take effect when the dialog is first
        // laid out.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llHandImg.getLayoutParams();
        params.leftMargin = leftMargin;

        // Free or trial accounts get a 117 dp bottom margin on the hand image; other accounts keep
        // the layout's own value.
        if (settings.isFreeOrTrial()) {
            params.bottomMargin = ViewUtils.dpToPx(117, context);
        }

        tvTitle.setTypeface(typeface);
        tvDesc.setTypeface(typeface);
        tvMoreOption.setTypeface(typeface);

        // Tracked here rather than in onCreate, so type 0 and the default case both record the
        // version.
        trackVersion();
    }
}
