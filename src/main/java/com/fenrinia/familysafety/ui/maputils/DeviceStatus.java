package com.fenrinia.familysafety.ui.maputils;

import com.brarinix.fenrinia.api.storage.DeviceConfig;

/**
 * What the map shows for one device at the slider's time: the device and the reading's values.
 * altitude, bearing and address carry the battery level, signal and battery state, as in
 * LocationReading; timestamp is in unix seconds.
 */
public final class DeviceStatus
{
	public DeviceConfig device;
	public int timestamp;
	public double latitude;
	public double longitude;
	public float speed;
	public float accuracy;
	public float bearing;
	public float altitude;
	public String address;
	/** The reading's status ("n" not sent yet). */
	public String status;
}
