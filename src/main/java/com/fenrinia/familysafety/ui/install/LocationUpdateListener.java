/*
 * Receives the location updates that ProximityCheckListener requests when no recent fix exists. On
 * the first usable one it completes the proximity setup and unregisters itself.
 */
package com.fenrinia.familysafety.ui.install;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenrinia.familysafety.base.ViewUtils;

final class LocationUpdateListener implements LocationListener
{
	final AlertsSetup owner;
	
	LocationUpdateListener(AlertsSetup container)
	{
		owner = container;		
	}
	
	@Override
	public final void onLocationChanged(Location fix)
	{
		// The delivered fix is not used directly. findRecentLocation picks the newest recent fix
		// across providers, and a null result means waiting for the next update.
		final Location bestLocation = owner.findRecentLocation();
		if (bestLocation == null) return;
		
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
	
		owner.addCurrentLocationToAlert();
		final String address = ViewUtils.getAddressText(owner.context, owner.findRecentLocation());
		
		if (TextUtils.isEmpty(address)) {
			owner.proximityAddressView.setVisibility(View.GONE);
		} else {
			owner.proximityAddressView.setText(address);
			owner.proximityAlert.setTitle(address);
			owner.proximityAddressView.setVisibility(View.VISIBLE);
		}
		
		// The box was unticked while waiting, so this change reruns ProximityCheckListener's
		// ticked path. removeUpdates then stops both the GPS and network requests, which share
		// this listener.
		owner.proximityCheckBox.setChecked(true);
		owner.locationManager.removeUpdates(this);
	}
	
	@Override
	public final void onProviderDisabled(String provider)   {}
	@Override
	public final void onProviderEnabled(String provider)    {}
	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{}
}
