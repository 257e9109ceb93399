package com.brarinix.fenrinia.api.readings;

import com.brarinix.fenrinia.api.storage.DeviceStatus;

import java.util.List;

/**
 * The locally stored readings of the family's devices.
 */
public interface ReadingRepository {

	/** How many readings are stored. */
	int getCount();

	/** The readings of every device whose timestamp (s) lies in start..end, both included. */
	List getReadings(int start, int end);

	/** The newest reading of the device, or null when it has none. */
	DeviceStatus getLastReading(String deviceId);
}
