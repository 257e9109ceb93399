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
     * timestamp is in unix seconds and is the buffer key.
     */
    public float battery;
    public float accuracy;
    public float speed;
    public float signal;
    // time params
    public int timestamp;
    // text params
    public String batteryState;
}
