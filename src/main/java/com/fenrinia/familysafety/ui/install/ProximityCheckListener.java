/*
 * Reacts to the proximity alert box in AlertsSetup. Ticking it first checks that a location
 * provider is usable. It then either fills the alert from a fix at most five minutes old, or
 * requests live updates and shows a progress dialog until LocationUpdateListener takes over.
 * Failures untick the box again, and unticking only hides the address line.
 */
package com.fenrinia.familysafety.ui.install;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

final class ProximityCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final AlertsSetup owner;

    ProximityCheckListener(AlertsSetup container)
    {
        owner = container;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked) {

            final Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
            // Passing true restricts the choice to enabled providers, so null means none is usable
            // right now.
            final String bestProvider = owner.locationManager.getBestProvider(criteria, true);

            if (bestProvider == null) {
                Log.w("devtag", "No good Location provider found... ");

                AlertDialog.Builder dialog;
                final DialogInterface.OnClickListener okButtonListener = new LocationSettingsDialogListener(owner);

                dialog = new AlertDialog.Builder(owner.context);
                dialog.setMessage(R.string.gps_timeout_error);
                owner.alertDialog = dialog.create();
                // The single button opens the location settings through
                // LocationSettingsDialogListener.
                owner.alertDialog.setButton(owner.getString(R.string.location_settings_desc), okButtonListener);

                owner.alertDialog.show();

                // Unticking from inside this listener calls it again with false, which also hides
                // the address.
                owner.proximityCheckBox.setChecked(false);
                owner.proximityAddressView.setVisibility(View.GONE);
                return;
            }

            final Location recentLocation = owner.findRecentLocation();
            if (recentLocation == null) {
                Log.w("devtag", "No good Location found... ");
                // The box is unticked while waiting, so that LocationUpdateListener's later
                // setChecked(true) is a real change and runs the ticked path again.
                owner.proximityCheckBox.setChecked(false);

                boolean gpsEnabled;
                boolean networkEnabled;
                // A provider query that throws counts as disabled.
                try {
                    gpsEnabled = owner.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                    gpsEnabled = false;
                }

                try {
                    networkEnabled = owner.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                    networkEnabled = false;
                }

                if (networkEnabled) {
                    // A minimum time and distance of zero ask for every update;
                    // LocationUpdateListener removes itself after the first usable one.
                    owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, owner.locationListener);
                }

                if (gpsEnabled) {
                    owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, owner.locationListener);
                }

                // One dialog is reused across repeated ticks; only its message is set here.
                if (owner.progressDialog == null) {
                    owner.progressDialog = new ProgressDialog(owner.context);
                }
                owner.progressDialog.setMessage(owner.getString(R.string.waiting_for_gps_data));
                owner.progressDialog.show();

                owner.proximityAddressView.setVisibility(View.GONE);
                return;
            }

            owner.addCurrentLocationToAlert();
            // Same address handling as in AlertsSetup.onResume: a found address becomes the
            // alert's title and is shown, while an empty one hides the line and keeps the default
            // title.
            final String address = ViewUtils.getAddressText(owner.context, owner.findRecentLocation());
            if (TextUtils.isEmpty(address)) {
                owner.proximityAddressView.setVisibility(View.GONE);
                return;
            }

            owner.proximityAddressView.setText(address);
            owner.proximityAlert.setTitle(address);
            owner.proximityAddressView.setVisibility(View.VISIBLE);
        } else {
            owner.proximityAddressView.setVisibility(View.GONE);
        }

    }
}
