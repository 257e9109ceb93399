/*
 * Handles push messaging callbacks: each incoming message's extras are copied onto a new
 * DeviceMessageAction, which then runs. A new registration makes the data cache call postC2dmId.
 * Unregistration and errors are only logged.
 */
package com.fenrinia.familysafety.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.fenrinia.familysafety.notification.DeviceMessageAction;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives the pushes: a device command is carried out through a DeviceMessageAction, and a new
 * registration id is posted with this device's record.
 */
public class ZmGCMIntentService extends GCMBaseIntentService {

	public ZmGCMIntentService() {
		// The base class is built with the sender id that ProjectNumber returns.
		super(ProjectNumber.getProjectNumber());
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Each message gets its own action, built on the application instance rather than the
		// service context; an extra that is missing arrives as null.
		DeviceMessageAction action = new DeviceMessageAction(ZmApplication.instance);
		action.command = intent.getStringExtra("command");
		action.title = intent.getStringExtra("title");
		action.message = intent.getStringExtra("message");
		action.url = intent.getStringExtra("url");
		action.execute();
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The registrationId argument is not passed on; postC2dmId is called on the data cache
		// with no arguments.
		ApiHandleFactory.getDataCache(context).postC2dmId();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d(getClass().getName(), "onUnregistered: " + registrationId);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(getClass().getName(), "onError: " + errorId);
	}
}
