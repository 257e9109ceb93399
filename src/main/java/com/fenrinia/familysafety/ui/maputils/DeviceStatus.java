/*
 * Plain data holder with public mutable fields and no behaviour; nothing in it checks or links the
 * values.
 */
package com.fenrinia.familysafety.ui.maputils;

import com.brarinix.fenrinia.api.storage.DeviceConfig;

/**
 * What the map shows for one device at the slider's time: the device and the reading's values.
 * timestamp is in unix seconds.
 */
public final class DeviceStatus
{
	/**
	 * The device these reading values belong to.
	 */
	public DeviceConfig device;
	public int timestamp;
	public double latitude;
	public double longitude;
	public float speed;
	public float accuracy;
	public float signal;
	public float battery;
	public String batteryState;
	/** The reading's status ("n" not sent yet). */
	public String status;
}
