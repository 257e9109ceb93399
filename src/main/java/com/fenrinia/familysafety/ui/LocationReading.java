package com.fenrinia.familysafety.ui;

/**
 * Handy data container for a specific measurement from a certain point in time.
 * 
 */
public final class LocationReading
{
    // location data
    public double latitude;
    public double longitude;
    /**
     * altitude, bearing and address hold battery, signal and battery state. timestamp is in unix
     * seconds and is the buffer key.
     */
    public float altitude;
    public float accuracy;
    public float speed;
    public float bearing;
    // time params
    public int timestamp;
    // text params
    public String address;
}
