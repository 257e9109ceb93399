/*
 * Runs the panic flow opened from the widget. If a device id exists, it shows either a countdown
 * dialog or, on a telephony device with no saved panic contacts, a no-contact dialog.
 * PanicCountdownTimer updates the countdown dialog on each tick. On finish it calls
 * sendPanicMessage, startAsyncTask and sendPanicAlert in that order, then finishes the activity.
 * The static panicActive flag makes any launch during an active flow close at once. The fields set
 * in onCreate are shared with the timer and listener classes of this package.
 */
package com.fenrinia.familysafety.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dataAcquirer.LocationAcquirer;
import com.brarinix.fenrinia.api.notification.NotificationStore;
import com.brarinix.fenrinia.api.notification.NotificationStoreFactory;
import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.readings.ReadingRepository;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.PushMessage;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.AlertSender;
import com.fenrinia.familysafety.ui.SplashScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class WidgetDialogPanic extends Activity {

    Context context;
    Dialog panicDialog;
    Dialog noContactDialog;

    /**
     * Default countdown length in milliseconds, used when uiPanicCancelTimeout is unset. It equals
     * a timeout of 10 under the (seconds + 1) * 1000 rule in showPanicDialog.
     */
    public int countdownMillis = 11000;
    /**
     * Tick period, and also the divisor PanicCountdownTimer uses to turn remaining milliseconds
     * into the displayed count.
     */
    public int tickIntervalMillis = 1000;
    CountDownTimer countdownTimer;

    Vibrator vibrator;

    TextView counterView;
    private Button cancelButton;

    private AccountSession accountSession;
    private PreferenceStore settings;
    Activity activity;
    NotificationStore messageSender;
    private ReadingRepository locationProvider;
    /**
     * Static, so it is shared by every launch. It is set when either dialog is shown and cleared
     * when the countdown finishes.
     */
    public static boolean panicActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A flow already in progress makes this launch close immediately, without any dialog.
        if (panicActive) {

            finish();
        } else {

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            context = this;
            activity = this;

            setContentView(R.layout.transparent_screen);

            accountSession = new AccountSession(context);
            settings = SettingsFactory.create(context);

            messageSender = NotificationStoreFactory.create(context);
            locationProvider = ReadingManager.getInstance(context);
            LocationAcquirer locationTask = new LocationAcquirer(context);
            // Requests a location in the background, so a newer reading may exist by the time
            // sendPanicAlert reads the last one.
            locationTask.getLocationNowAsync();

            // Without a device id the user is sent to SplashScreen, and panicActive is left unset.
            if (AccountSession.isDeviceIdMissing()) {

                Intent loginActivity = new Intent(context, SplashScreen.class);
                loginActivity.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                this.startActivity(loginActivity);
                finish();
            } else {
                // Devices without telephony skip the contact check and always get the countdown.
                // sendPanicAlert then sends nothing, leaving only the push message and the send
                // task.
                if (!hasTelephony()) {
                    panicActive = true;
                    showPanicDialog();
                } else if ((getPanicContacts() != null) && (getPanicContacts().size() > 0)) {
                    panicActive = true;
                    showPanicDialog();
                } else {

                    // The flag is set here too, so a launch while the no-contact dialog is up also
                    // closes at once.
                    panicActive = true;
                    if (noContactDialog == null) {
                        noContactDialog = new Dialog(context, R.style.ThemeDialogCustomZM);
                    }
                    if (!noContactDialog.isShowing()) {
                        noContactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        noContactDialog.setContentView(R.layout.no_contact_selected);
                        noContactDialog.setCanceledOnTouchOutside(true);
                        Button okButton = (Button) noContactDialog.findViewById(R.id.btnOk);
                        okButton.setOnClickListener(new NoContactOkListener(this));
                        noContactDialog.setOnCancelListener(new NoContactCancelListener(this));
                        noContactDialog.setOnDismissListener(new NoContactDismissListener(this));
                        noContactDialog.setCancelable(true);
                        noContactDialog.show();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {

        if ((panicDialog != null) && panicDialog.isShowing()) {
            panicDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Parses the panicContactsId setting as a JSON array of longs. It returns null only when
     * settings is null. A missing setting is stored as "[]" and gives an empty list. Unparsable
     * text is logged and gives an empty list. A single non-numeric entry is logged and skipped, so
     * "[12, \"x\", 7]" gives [12, 7].
     */
    private List getPanicContacts() {

        List<Long> selectedContacts;

        if (settings == null) {
            selectedContacts = null;
        } else {
            selectedContacts = new ArrayList<Long>();

            if (settings.get("panicContactsId") != null) {
                try {
                    JSONArray jArray = new JSONArray(settings.get("panicContactsId"));

                    for (int i = 0; i < jArray.length(); i++) {
                        try {
                            selectedContacts.add(jArray.getLong(i));
                        } catch (Exception ex) {
                            Log.e(getClass().getName(), "getSelectedContacts() b: " + ex.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    Log.e(getClass().getName(), "getSelectedContacts() a: " + ex.getMessage());
                }
            } else {
                settings.set("panicContactsId", "[]");
            }
        }
        return selectedContacts;
    }

    private void showPanicDialog() {

        // The dialog object is created once and reused; its layout, views and listeners are
        // applied on every call.
        if (panicDialog == null) {
            panicDialog = new Dialog(this, R.style.ThemeDialogCustomZM);
        }

        panicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        panicDialog.setContentView(R.layout.dialog_panic);
        panicDialog.setCanceledOnTouchOutside(true);

        cancelButton = (Button) panicDialog.findViewById(R.id.btnPanicCancel);
        counterView = (TextView) panicDialog.findViewById(R.id.tvPanicCounter);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Use the configured cancel timeout (in seconds), if any.
        long millisInFuture = countdownMillis;
        // The setting is a number of seconds, and one second is added: "5" gives (5 + 1) * 1000 =
        // 6000 ms. A non-numeric value makes parseLong throw NumberFormatException.
        String panicCancelTimeout = SettingsFactory.create(context).get("uiPanicCancelTimeout");
        if (panicCancelTimeout != null) {
            millisInFuture = (Long.parseLong(panicCancelTimeout) + 1) * 1000;
        }

        // start() returns the timer itself. It is kept so that onFinish can cancel it through the
        // owner.
        countdownTimer = new PanicCountdownTimer(this, millisInFuture, tickIntervalMillis).start();
        cancelButton.setOnClickListener(new PanicCancelButtonListener(this));
        panicDialog.setCancelable(true);
        panicDialog.show();
        panicDialog.setOnCancelListener(new PanicDialogCancelListener(this));
    }

    /**
     * Sends the panic text to the saved contacts through AlertSender. It runs only on telephony
     * devices, only with a context, and only when the contact list is non-null; an empty list
     * still reaches send.
     */
    public final void sendPanicAlert() {

        if (hasTelephony()) {
            if (context != null) {
                final List<Long> selectedContacts = getPanicContacts();
                if (selectedContacts != null) {
                    AlertSender sender = new AlertSender(context);
                    String panicMessage = getPanicMessage();
                    String location = "";

                    // Append a link to the last known location when enabled
                    if (AlertSender.shouldIncludeLocation()) {

                        // Requires a last reading with a location for the stored deviceId.
                        // Otherwise this line throws and no alert is sent.
                        Location deviceLocation = locationProvider.getLastReading(settings.get("deviceId")).getLocation();
                        String latitude = String.valueOf(deviceLocation.getLatitude());
                        String longitude = String.valueOf(deviceLocation.getLongitude());

                        // Each coordinate string is cut to its first 10 characters, for example
                        // "48.85661234567" becomes "48.8566123".
                        if (latitude.length() > 10)
                            latitude = String.valueOf(deviceLocation.getLatitude()).substring(0, 10);
                        if (longitude.length() > 10)
                            longitude = String.valueOf(deviceLocation.getLongitude()).substring(0, 10);

                        // The link is the panic_url string followed by latitude and longitude
                        // joined by a colon, after the description text and a space.
                        String url = context.getResources().getString(R.string.panic_url_desc) + " " + context.getResources().getString(R.string.panic_url) + latitude + ":" + longitude;
                        location = panicMessage + " " + url;
                    }

                    // location holds text only if the location branch ran; otherwise the plain
                    // panic message is sent.
                    boolean noLocation = location.equalsIgnoreCase("");
                    sender.setMessage(noLocation ? panicMessage : location);
                    sender.setContacts(selectedContacts);
                    sender.send();
                }
            }
        }
    }

    /**
     * Runs PanicSendTask on a new thread, so the timer's onFinish goes on without waiting for it.
     */
    public final void startAsyncTask() {

        PanicSendTask task = new PanicSendTask(this);
        new Thread(task).start();
    }

    /**
     * Builds a push message of type "panic" with status "n" and hands it to the NotificationStore
     * created in onCreate, so onCreate must have reached that point.
     */
    public final void sendPanicMessage() {

        PushMessage pushMessage = new PushMessage();
        pushMessage.setCreationTime(TimeUtils.getTimestamp(Calendar.getInstance()));
        pushMessage.setMessage(getPanicMessage());
        pushMessage.setTitle(context.getString(R.string.default_panic_title));
        pushMessage.setStatus("n");
        pushMessage.setType("panic");
        pushMessage.setSource("device-messenger");
        pushMessage.setContext(context.getApplicationContext());
        messageSender.send(pushMessage);
    }

    /**
     * Falls back to default_panic_message when uiPanicMessage is not set.
     */
    private String getPanicMessage() {

        String panicMessage = SettingsFactory.create(context.getApplicationContext()).get("uiPanicMessage");
        return panicMessage == null ? context.getString(R.string.default_panic_message) : panicMessage;
    }

    /**
     * Uses the context field, which onCreate sets only when no flow was already active.
     */
    private boolean hasTelephony() {

        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

}
