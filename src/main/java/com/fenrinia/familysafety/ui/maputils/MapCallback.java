/*
 * Callback through which an overlay reports tapped coordinates and fetches a trail.
 */
package com.fenrinia.familysafety.ui.maputils;

import org.json.JSONArray;

public interface MapCallback
{
	public void onLocationTapped(int latitude, int longitude);
	public JSONArray getTrail();
}
