/*
 * Mutable holder pairing a title and description with a map GeoPoint; the no-argument constructor
 * leaves all three fields null.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.maps.GeoPoint;

public final class MapPlace 
{
    public MapPlace ()
    { }
    public MapPlace (String title, String description, GeoPoint geoPoint)
    {
      this();
      this.title = title;
      this.description = description;
      this.geoPoint = geoPoint;
    }
    public String title;
    public String description;
    public GeoPoint geoPoint;
}
