/*
 * Device setup form that collects the family member's name, phone number, age type and uninstall
 * protection. ChildNameWatcher and PhoneNumberWatcher keep childNameValid and phoneNumberValid
 * current, and updateNextButton enables Next only when both hold. Next starts SaveSetupTask on a
 * worker thread, which saves the settings and hands successRunnable and errorRunnable to
 * ZmApplication. Those runnables close the progress dialog and then either show an error or move
 * on to AlertsSetup or the main screen. The uninstall box mirrors whether this app's device admin
 * is active.
 */
package com.fenrinia.familysafety.ui.install;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.dataAcquirer.LocationAcquirer;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.base.ZmDeviceAdminReceiver;

import java.util.Arrays;

public class DeviceSetup extends Activity
{
    Context context;

    /**
     * SetupSuccessRunnable compares these by reference; deviceType is only ever set to these two
     * objects.
     */
    static final Integer TYPE_MAIN = Integer.valueOf(2);
    static final Integer TYPE_MESSENGER = Integer.valueOf(3);
    /**
     * Static, so every DeviceSetup shares it; it is separate from AlertsSetup.deviceType.
     */
    static Integer deviceType = TYPE_MAIN;

    /**
     * stored user preferences
     */
    PreferenceStore preferences;

    /**
     * if the uninstall protection is enabled
     */
    private boolean uninstallProtectionEnabled = false;

    /**
     * keeps info for current installation
     */
    DataCache sessionManager;

    /**
     * settings of the current device
     */
    DeviceConfig userSettings;

    /**
     * NextClickListener shows this dialog, and SetupSuccessRunnable or SetupErrorRunnable
     * dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Built and shown by SetupErrorRunnable.
     */
    AlertDialog errorDialog;

    /*
     * UI COMPONENTS
     */

    EditText childNameField;
    EditText phoneNumberField;
    private CheckBox uninstallProtectionCheckBox;

    Spinner ageSpinner;
    private Button nextButton;

    TextView phoneNumberErrorView;
    TextView childNameErrorView;

    /*
     * UI VALIDATIONS
     */

    boolean childNameValid = false;
    /**
     * Both flags start false. onCreate sets them from the pre-filled fields, and the watchers
     * update them on every edit.
     */
    boolean phoneNumberValid = false;

    /*
     * LISTENERS
     */

    private View.OnClickListener nextListener;

    //DEVICE ADMIN OBJECTS
    DevicePolicyManager devicePolicyManager;
    /**
     * Identifies ZmDeviceAdminReceiver when DevicePolicyManager is asked whether admin rights are
     * active.
     */
    ComponentName adminComponent;
    /**
     * Read by SetupSuccessRunnable: true sends the user on to AlertsSetup, false skips it.
     */
    boolean setupAlerts = true;

    //APP
    ZmApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.install_setup_device);

        Bundle extras = getIntent().getExtras();
        application = ((ZmApplication) getApplication());

        // containsKey is checked first so that a missing extra keeps the default of true rather
        // than getBoolean's false.
        if (extras != null && extras.containsKey("setupAlerts")) {
            setupAlerts = extras.getBoolean("setupAlerts");
        }

        devicePolicyManager = ((DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE));
        adminComponent = new ComponentName(this, ZmDeviceAdminReceiver.class);

        /**
         * Updates location
         */
        LocationAcquirer locationAcquirer = new LocationAcquirer(this);
        locationAcquirer.getLocationNowAsync();

        //Family Member name
        childNameField = ((EditText) findViewById(R.id.etChildName));
        childNameErrorView = (TextView) findViewById(R.id.tvPhoneNameError);

        if (childNameField != null) {
            // childNameWatcher is a field initializer declared further down, but Java runs
            // initializers before onCreate, so it is not null here.
            childNameField.addTextChangedListener(childNameWatcher);
        }

        //Phone number
        phoneNumberField = ((EditText) findViewById(R.id.etPhoneNumber));
        phoneNumberErrorView = (TextView) findViewById(R.id.tvPhoneNumberError);

        if (phoneNumberField != null) {
            phoneNumberField.addTextChangedListener(phoneNumberWatcher);
        }

        /*
         * Preferences and user settings
         */
        preferences = SettingsFactory.create(context);
        // Only "yes", in any letter case, turns the flag on; a missing value leaves it false.
        // refreshUninstallCheckBox later replaces the box state with the real admin state.
        final String aUninstallProtectionEnabled = preferences.getString("uiUninstallProtectionEnabled");
        if (aUninstallProtectionEnabled != null) {
            uninstallProtectionEnabled = aUninstallProtectionEnabled.equalsIgnoreCase("yes");
        }

        //Age of the user
        ageSpinner = (Spinner) findViewById(R.id.device_type_spinner);
        if (ageSpinner != null) {
            final TwoLineSpinnerAdapter adapter = new TwoLineSpinnerAdapter(this);

            adapter.setPrimaryTexts(Arrays.asList(getResources().getStringArray(R.array.childAgeArray)));
            adapter.setSecondaryTexts(Arrays.asList(getResources().getStringArray(R.array.childAgeDescArray)));
            // Three parallel string arrays from resources. SaveSetupTask casts the selected
            // spinner item to String and saves it as the user type.
            adapter.setItems(Arrays.asList(getResources().getStringArray(R.array.childAgeValuesArray)));

            ageSpinner.setAdapter(adapter);
            ageSpinner.setOnItemSelectedListener(new UserTypeSelectionListener(this));
        }

        //Current device settings
        sessionManager = ApiHandleFactory.getInstance(context);
        userSettings = sessionManager.getCurrent();

        // Pre-fills the form from the saved settings, so earlier values appear. The watchers are
        // already attached, so setText also runs them.
        final String readableName = userSettings.getName();
        if (readableName != null && childNameField != null) {
            childNameField.setText(readableName);
        }

        if (phoneNumberField != null) {
            phoneNumberField.setText(userSettings.getCfgProperty("phoneLineNumber"));
        }

        uninstallProtectionCheckBox = (CheckBox) findViewById(R.id.proximityCheckBox);
        if (uninstallProtectionCheckBox != null) {
            //Show uninstall protection box
            uninstallProtectionCheckBox.setChecked(uninstallProtectionEnabled);
            uninstallProtectionCheckBox.setOnCheckedChangeListener(uninstallListener);
        }

        nextListener = new NextClickListener(this);

        nextButton = (Button) findViewById(R.id.btnNext);
        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
        }

        // Recomputes name validity from whatever text the field now holds, pre-filled or empty,
        // and shows or hides the error label to match.
        childNameValid = false;
        if (childNameField != null) {
            childNameValid = !TextUtils.isEmpty(childNameField.getText().toString());
        }

        if (!childNameValid) {
            if (childNameErrorView != null) {
                childNameErrorView.setVisibility(View.VISIBLE);
            }
            updateNextButton();
        } else {
            if (childNameErrorView != null) {
                childNameErrorView.setVisibility(View.GONE);
            }
            updateNextButton();
        }

        // Without telephony the phone number is not asked for. The field, its label and its error
        // text are hidden, and the number counts as valid, so only the name gates Next.
        if (!ViewUtils.hasTelephony(context)) {
            phoneNumberValid = true;

            if (phoneNumberErrorView != null) {
                phoneNumberErrorView.setVisibility(View.GONE);
            }

            if (phoneNumberField != null) {
                phoneNumberField.setVisibility(View.GONE);
            }

            final TextView txtView = (TextView) findViewById(R.id.tvPhoneNumber);
            if (txtView != null) {
                txtView.setVisibility(View.GONE);
            }

            updateNextButton();
        } else {
            // With telephony, an empty pre-filled number keeps Next disabled and shows the error
            // label until PhoneNumberWatcher sees text.
            phoneNumberValid = false;
            if (phoneNumberField != null) {
                phoneNumberValid = !TextUtils.isEmpty(phoneNumberField.getText().toString());
            }

            if (!phoneNumberValid) {
                if (phoneNumberErrorView != null) {
                    phoneNumberErrorView.setVisibility(View.VISIBLE);
                }
            } else {
                if (phoneNumberErrorView != null) {
                    phoneNumberErrorView.setVisibility(View.GONE);
                }
            }

            updateNextButton();
        }

        updateNextButton();
        // Runs after the listener is attached, so if the admin state differs from the preference
        // value, the change reaches uninstallListener.
        refreshUninstallCheckBox();

        // The dialog can't be dismissed with Back; its only button opens the location settings.
        if (!ViewUtils.isGpsEnabled(context)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.gps_turned_on_title);
            builder.setMessage(R.string.gps_turned_on);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DeviceLocationSettingsListener(this));
            builder.show();
        }

    }


    @Override
    protected void onResume()
    {
        // Re-reads the admin state each time the screen returns, so the box reflects a grant or
        // refusal made while away from this screen.
        refreshUninstallCheckBox();
        super.onResume();
    }


    /**
     * Next is enabled only when both flags are true; if the button is missing from the layout,
     * nothing changes.
     */
    final void updateNextButton()
    {
        if (childNameValid && phoneNumberValid) {
            if (nextButton != null) {
                nextButton.setEnabled(true);
            }
        } else {
            if (nextButton != null) {
                nextButton.setEnabled(false);
            }
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so these listeners and runnables
     * already exist when onCreate and NextClickListener use them.
     */
    private TextWatcher childNameWatcher = new ChildNameWatcher(this);

    private TextWatcher phoneNumberWatcher = new PhoneNumberWatcher(this);

    private CompoundButton.OnCheckedChangeListener uninstallListener = new UninstallProtectionListener(this);

    // Success Scenario
    final Runnable successRunnable = new SetupSuccessRunnable(this);

    // Error Scenario
    final Runnable errorRunnable = new SetupErrorRunnable(this);

    /**
     * Refreshes the state of the checkbox related to the uninstall protection feature
     */
    private void refreshUninstallCheckBox()
    {
        // Returns without any change when the policy service or the checkbox is unavailable.
        if (devicePolicyManager == null) return;
        if (uninstallProtectionCheckBox == null) return;

        // The box shows the actual admin state, overriding the saved preference.
        final boolean isAdminActive = devicePolicyManager.isAdminActive(adminComponent);

        if (isAdminActive) {
            uninstallProtectionCheckBox.setChecked(true);
        } else {
            uninstallProtectionCheckBox.setChecked(false);
        }
    }

}
