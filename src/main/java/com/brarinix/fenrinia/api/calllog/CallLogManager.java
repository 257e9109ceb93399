package com.brarinix.fenrinia.api.calllog;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.brarinix.fenrinia.api.sms.PhoneEvent;
import com.brarinix.fenrinia.api.sms.SmsManager;
import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.storage.MonitoringDao;

/**
 * Keeps the family devices' call logs: sync() posts this phone's own calls newer than the last
 * posted, then downloads the calls newer than the stored ones (cmd calls), writes callsLastSyncTime
 * and reports 13 (done) or 14 (failed).
 */
public final class CallLogManager implements CallDataSource {

	private final Context context;
	private final MonitoringDao dao;

	private CallLogManager(Context context) {
		this.context = context.getApplicationContext();
		this.dao = DaoFactory.createMonitoringDao(this.context);
	}

	public static CallLogManager getInstance(Context context) {
		return new CallLogManager(context);
	}

	@Override
	public Cursor getCalls(String deviceId) {
		return dao.findByDevice(deviceId, "call");
	}

	/** The call at the cursor's row. */
	public PhoneEvent fromCursor(Cursor cursor) {
		return dao.toEvent(cursor);
	}

	public boolean sync() {
		SmsManager.post(context, "call", CallLog.Calls.CONTENT_URI, "callsLastPostTime",
				new String[] { "incoming", "outcoming", "missed" }, CallLog.Calls.NUMBER, CallLog.Calls.DURATION);
		return SmsManager.download(context, "calls", "call", "callsLastSyncTime", 13, 14);
	}
}
