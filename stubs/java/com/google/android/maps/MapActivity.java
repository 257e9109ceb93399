/*
 * Stand-in for the Google Maps v1 add-on's MapActivity: the activity that hosts a MapView. Here
 * it is a plain Activity that asks its subclasses whether they show a route.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
