package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.readings.ReadingRepository;
import com.brarinix.fenrinia.api.storage.DeviceStatus;
import com.brarinix.fenrinia.api.util.TimeUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as a container and middle layer between the Readings Activity and the API dataset.<br/>
 * Provides a facade for fetching (from the API), container (for holding the data).
 * 
 */
public final class ReadingsBuffer
{
    /**
     * All state is static, so every instance shares one buffer. A new instance replaces the
     * context and callbacks but keeps the loaded readings.
     */
    private static Context appContext = null;

    private static int bufferStart = 0;
    private static int bufferEnd = 0;
    private static int latestTime = 0;
    /**
     * 86400 seconds is 24 hours, centred on the requested time: 12 hours either side.
     */
    private static int windowSeconds = 86400; // window size (seconds)
    @SuppressWarnings("unused")
    private static int counter = 0;
    
    /**
     * These callbacks run through the handler, on the thread whose looper it was bound to.
     */
    static Runnable onStart = null;
    static Runnable onComplete = null;
    static Runnable onUpdate = null;
    static Runnable onEmpty = null;


    /**
     * Data Container for the locations:
     * <deviceId>, <Map [unixTime, <LocationReading {lat, lon, acc, spd}>] >
     */
    static Map readingsByDevice = null;
    /**
     * These hold each device's earliest and latest timestamp from the most recent stored list
     * only. storeReadings clears them on every non-null list.
     */
    private static Map maxValues = null;
    private static Map minValues = null;
    
    /**
     * This is a plain flag shared by readers and the fetch thread. While it is set, readers return
     * null, false or 0 instead of waiting.
     */
    static boolean locked = false;
    
    public static ReadingRepository readingsApi = null;
    
    /**
     * Creates a new instance of {@link ReadingsBuffer}
     * 
     * @param mContext The Activity context.
     * @param tStartCode The code to run when fetching data from the API.
     * @param tCompleteCode The code to run when fetching data from the API is complete.
     * @param tUpdateCode The code to run if the data contained in the buffer has been updated.
     * @param tEmptyCode The code to run if the fetch of new data empty results.
     */
    public ReadingsBuffer(
        Context mContext,
        Runnable tStartCode,
        Runnable tCompleteCode,
        Runnable tUpdateCode,
        Runnable tEmptyCode)
    {
        appContext = mContext;
        readingsApi = ReadingManager.getInstance(appContext);
        onStart = tStartCode;
        onComplete = tCompleteCode;
        onUpdate = tUpdateCode;
        onEmpty = tEmptyCode;
        // The maps are created only once and survive later instances.
        if(readingsByDevice==null){
        	readingsByDevice = new HashMap();
        }
        if(minValues == null){
        	minValues = new HashMap();
        }
        if(maxValues == null){
        	maxValues = new HashMap();
        }
           
    }

    /**
     * Returns the last requested centre, even when that load was skipped for being in the future.
     */
    public static int getCenter(){
    	return latestTime;
    }
    /**
     * Loads readings from the API that fall into the specified buffer.<br/>
     * The time is the center of the buffer.
     * 
     * @param time Represents and unix timestamp.
     */
    public void loadReadingsAround(int time)
    {
    	latestTime = time;
        Calendar now = Calendar.getInstance();
        int currentUnixTime = TimeUtils.toSeconds(now);
        
        // if the latest time is in the future, then no point to get readings, they haven't been recorded yet
        if (time > currentUnixTime) {
        	return;
        }
        
        // Example: time 100000 gives the window 56800 to 143200.
        int buffer = ReadingsBuffer.windowSeconds/2;	//HALF BUFFER
       	ReadingsBuffer.bufferStart = latestTime - buffer;
        ReadingsBuffer.bufferEnd = latestTime + buffer;
        
        // load only up to present time
        if (bufferEnd>currentUnixTime) {
        	bufferEnd = currentUnixTime;
        }
        
        // debug mode
        Calendar bufferStartCal = Calendar.getInstance();
        bufferStartCal.setTimeInMillis(TimeUtils.toMillis(bufferStart));
        Calendar bufferEndCal = Calendar.getInstance();
        bufferEndCal.setTimeInMillis(TimeUtils.toMillis(bufferEnd));
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(TimeUtils.toMillis(time));
        String sBufferStart = bufferStartCal.get(Calendar.YEAR) + "-" + (bufferStartCal.get(Calendar.MONTH)+1)+ "-" + bufferStartCal.get(Calendar.DATE) + " " + bufferStartCal.get(Calendar.HOUR_OF_DAY) + ":" + bufferStartCal.get(Calendar.MINUTE)+ ":" + bufferStartCal.get(Calendar.SECOND);
        String sBufferEnd = bufferEndCal.get(Calendar.YEAR) + "-" + (bufferEndCal.get(Calendar.MONTH)+1)+ "-" + bufferEndCal.get(Calendar.DATE) + " " + bufferEndCal.get(Calendar.HOUR_OF_DAY) + ":" + bufferEndCal.get(Calendar.MINUTE)+ ":" + bufferEndCal.get(Calendar.SECOND);
        String sTimeCal = timeCal.get(Calendar.YEAR) + "-" + (timeCal.get(Calendar.MONTH)+1)+ "-" + timeCal.get(Calendar.DATE) + " " + timeCal.get(Calendar.HOUR_OF_DAY) + ":" + timeCal.get(Calendar.MINUTE)+ ":" + timeCal.get(Calendar.SECOND);

        Log.i("lReadingsDebug", "querying: " + bufferStart + " |<--- " + time + " -->| " + bufferEnd);
        Log.i("lReadingsDebug", "querying: " + sBufferStart + " |<--- " + sTimeCal + " -->| " + sBufferEnd);

        // The fetching of the readings is done in a Thread.
        
        ReadingsFetchTask task = new ReadingsFetchTask(this, ReadingsBuffer.bufferStart, ReadingsBuffer.bufferEnd);
        Thread t = new Thread(task);
        t.start();
    }

    /**
     * Returns 0 while locked, when the key has no readings, or when no minimum was recorded. 0 is
     * therefore ambiguous.
     */
    public static int getMinValue(String deviceId){
    	if(hasReadings(deviceId) && minValues.containsKey(deviceId)){
    		return ((Integer)minValues.get(deviceId)).intValue();
    	}
    	return 0;
    }
    public static int getMaxValue(String deviceId){
    	if(hasReadings(deviceId) && maxValues.containsKey(deviceId)){
    		return ((Integer)maxValues.get(deviceId)).intValue();
    	}
    	return 0;
    }
    /**
     * Returns TRUE if there are <i>any</i> readings loaded in the buffer.
     * 
     * @return boolean
     */
    public static boolean hasReadings(String deviceId)
    {
    	if(locked){
    		return false;
    	}
    	if(!readingsByDevice.containsKey(deviceId)){
    		return false;
    	}
    	Map tempMap = (Map)readingsByDevice.get(deviceId);
    	if(tempMap == null){
    		return false;
    	}
        return tempMap.size() > 0;
    }


    /**
     * Returns the reading with the smallest timestamp at or after time. Example: keys 10, 20 and
     * 30 with time 15 return 20. The map is unordered, so every entry is scanned.
     */
    public static LocationReading findReadingAtOrAfter(String deviceId, int time) {
        LocationReading reading = null;

        if(locked){
        	return null;
        }

    	if(readingsByDevice.get(deviceId) == null) {
    		return null;
    	}

        // Times before the window start return null without scanning.
        if (time < ReadingsBuffer.bufferStart ) {
            return null;
        }

        synchronized (readingsByDevice) {
            // The flag makes other readers and the fetch thread back off during the scan. It is
            // cleared after the loop.
            ReadingsBuffer.locked = true;
            for (Object timestampObject : ((Map)readingsByDevice.get(deviceId)).keySet()) {
                Integer timestamp = (Integer) timestampObject;
                LocationReading r = (LocationReading) ((Map)readingsByDevice.get(deviceId)).get(timestamp);

                if  (reading == null) {
                    if (timestamp >= time) {
                        reading = r;
                    }
                }

                if  (reading != null) {
                    if (timestamp >= reading.timestamp || timestamp < time) {
                        reading = reading;
                    }
                    else {
                        reading = r;
                    }
                }
            }
            ReadingsBuffer.locked = false;
        }

        // return the finding
        return reading;
    }
    
    /**
     * Returns the reading with the largest timestamp at or before time. Example: keys 10, 20 and
     * 30 with time 25 return 20. Times after the window end return null.
     */
    public static LocationReading findReadingAtOrBefore(String deviceId, int time) {
        LocationReading reading = null;

        if(locked){
        	return null;
        }

        if(readingsByDevice.get(deviceId) == null) {
            return null;
        }

        if (time > ReadingsBuffer.bufferEnd ) {
            return null;
        }
        synchronized (readingsByDevice) {
            ReadingsBuffer.locked = true;

            for (Object timestampObject : ((Map)readingsByDevice.get(deviceId)).keySet()) {
                Integer timestamp = (Integer) timestampObject;
                LocationReading r = (LocationReading) ((Map)readingsByDevice.get(deviceId)).get(timestamp);
                if  (reading == null) {
                    if (timestamp <= time ) {
                        reading = r;
                    }
                }

                if  (reading != null) {
                    if (timestamp <= reading.timestamp || timestamp > time) {
                        reading = reading;
                    }
                    else {
                        reading = r;
                    }
                }
            }

            ReadingsBuffer.locked = false;
        }

        // return the finding
        return reading;
    }

    
    /**
     * Free's up some memory space by trimming the buffer of readings outside the current buffering window.<br/>
     * This method attempts to help keep memory usage to a minimum by recreating the buffer from a 
     * selected portion of itself.
     */
    public static void trimBuffer()
    {
        if (ReadingsBuffer.readingsByDevice != null) {
            Map newBuffer = new HashMap();
            int count = 0;
            for (Object deviceObject : ReadingsBuffer.readingsByDevice.keySet()) {
                String deviceId = (String) deviceObject;
                if (readingsByDevice.get(deviceId) != null) {

                    newBuffer.put(deviceId, new HashMap());

                    for (Object timestampObject : ((Map) readingsByDevice.get(deviceId)).keySet()) {
                        Integer timestamp = (Integer) timestampObject;
                        if  (timestamp >= ReadingsBuffer.bufferStart && timestamp <= ReadingsBuffer.bufferEnd) {
                            ((Map) newBuffer.get(deviceId)).put(timestamp, ((Map) readingsByDevice.get(deviceId)).get(timestamp));
                            count++;
                        }

                    }
                }
            }

            ReadingsBuffer.readingsByDevice = newBuffer;
            Log.w("ReadingsBuffer", " buffer elements: " + count);

        }
    }

    /**
     * Parses an API location list and formats reading points for the Location Buffer.
     * 
     * @param list List of {@link DeviceStatus} that hold information about the location.
     */
    public static void storeReadings(List list)
    {
    	if(list != null){
    		if(ReadingsBuffer.minValues != null){
    			ReadingsBuffer.minValues.clear();
    		}
    		if(ReadingsBuffer.maxValues != null){
    			ReadingsBuffer.maxValues.clear();
    		}
    		for(Iterator iterator = list.iterator(); iterator.hasNext();){
    			DeviceStatus deviceStatus = (DeviceStatus)iterator.next();
    			if(null!=deviceStatus) {
	    			Location location = deviceStatus.getLocation();
	    			if(location != null){
	        			String device = deviceStatus.getForeignId();
	        			if(device!=null){
	                        LocationReading r = new LocationReading();
	                        r.latitude = location.getLatitude();
	                        r.longitude = location.getLongitude();
	                        r.accuracy = location.getAccuracy();
	                        r.speed = location.getSpeed();
	                        r.timestamp = deviceStatus.getTimestamp();
	                        // altitude, bearing and address carry battery level, signal and
	                        // battery state, not location values.
	                        r.battery = deviceStatus.getBattery();
	                        r.signal = deviceStatus.getSignal();
	                        r.batteryState = deviceStatus.getBatteryState();
	                        
	                        if(ReadingsBuffer.readingsByDevice.get(device) == null){
	                        	ReadingsBuffer.readingsByDevice.put(device, new HashMap());
	                        }
	                        // Min and max are tracked per device, from the timestamps of this list
	                        // only.
	                        if(ReadingsBuffer.minValues.get(device) == null){
	                        	// write the value
	                        	ReadingsBuffer.minValues.put(device, r.timestamp);
	                        }else if(((Integer)ReadingsBuffer.minValues.get(device)).intValue() > r.timestamp){
	                        	// write the min value for this device
	                        	ReadingsBuffer.minValues.put(device, r.timestamp);
	                        }
	                        if(ReadingsBuffer.maxValues.get(device) == null){
	                        	ReadingsBuffer.maxValues.put(device, r.timestamp);
	                        }else if(((Integer)ReadingsBuffer.maxValues.get(device)).intValue() < r.timestamp){
	                        	// write the max value for this device
	                        	ReadingsBuffer.maxValues.put(device, r.timestamp);
	                        }
	                        ((Map) ReadingsBuffer.readingsByDevice.get(device)).put(deviceStatus.getTimestamp(), r);
	        			}
	    			}
    			}
    		}
    	}

	}

	/**
	 * The handler binds to the looper of the thread that first initializes this class. That thread
	 * must already have a looper.
	 */
	static final Handler handler = new BufferHandler();
    
}
