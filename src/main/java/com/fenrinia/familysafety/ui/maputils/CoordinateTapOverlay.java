/*
 * Map overlay that reacts to taps in one of two modes fixed at construction. With sendLocation
 * false, it passes the tapped point in microdegrees to the registered MapCallback and logs it.
 * With sendLocation true, it builds a polygon from the callback's trail, or from an empty array
 * when no callback is set, and tests whether the tapped point lies inside. Either way the tap is
 * then passed on to the base overlay, whose result is returned.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.location.Location;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.brarinix.fenrinia.api.alerts.GeoPolygon;

import org.json.JSONArray;

public final class CoordinateTapOverlay extends Overlay
{
	private MapCallback callback;
	public boolean sendLocation = false;
	
	public CoordinateTapOverlay(boolean sendLocation)
	{
		this.sendLocation = sendLocation;
	}
	
	public final void setCallback(MapCallback callback)
	{
		this.callback = callback;
	}

    @Override
    public final boolean onTap(GeoPoint geopoint, MapView mapView)
    {
    	if(!this.sendLocation)
    	{
			try
			{
				if(this.callback != null)
				{
					// information about the geographic location of the pointer
					this.callback.onLocationTapped(geopoint.getLatitudeE6(), geopoint.getLongitudeE6());
				}
			}
			catch(Exception e)
			{
				Log.e(this.getClass().getName(), "Problem in get coords onTap");
			}
	
			Log.e(this.getClass().getName(),"A Localiza\u00e7\u00e3o \u00e9:" + geopoint.getLatitudeE6() + ", " + geopoint.getLongitudeE6());
    	}
    	else
    	{
    		JSONArray trail = new JSONArray();
    		
    		if(this.callback != null)
    		{
    			trail = this.callback.getTrail();
    		}
    		
    		GeoPolygon poly = new GeoPolygon(trail);

			// Converts microdegrees to degrees, e.g. 52370216 / 1E6 = 52.370216, then narrows to
			// float before it is set on the Location.
			float lat = (float)(geopoint.getLatitudeE6() / 1E6);
			float lng = (float)(geopoint.getLongitudeE6() / 1E6);
			
    		Location testLoc = new Location("Location 1");
    		testLoc.setLatitude(lat);
    		testLoc.setLongitude(lng);
    		
    		poly.contains(testLoc);
    	}

        return super.onTap(geopoint, mapView);
    }
}
