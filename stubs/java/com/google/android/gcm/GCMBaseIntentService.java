/*
 * Stand-in for the GCM client library's GCMBaseIntentService: the IntentService that receives
 * pushes. A registration intent (action com.google.android.c2dm.intent.REGISTRATION) goes to
 * onError, onUnregistered or onRegistered by its extras "error", "unregistered" and
 * "registration_id"; a new id is kept for GCMRegistrar before onRegistered, and unregistering
 * clears it. Any other intent is a push, handed with its extras to onMessage. Nothing sends
 * these here, so a push is delivered by starting the service with such an intent.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	/**
	 * The sender ids are dropped; the GCM library keeps them for getSenderIds and for retrying
	 * registration.
	 */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String error = intent.getStringExtra("error");
			String unregistered = intent.getStringExtra("unregistered");
			String registrationId = intent.getStringExtra("registration_id");
			if (error != null) {
				onError(context, error);
			} else if (unregistered != null) {
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, unregistered);
			} else if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			}
		} else {
			// Every intent that is not a registration counts as a push here; the library passes
			// only RECEIVE intents to onMessage, sends deleted-message notices to
			// onDeletedMessages, and retries registration on its RETRY action.
			onMessage(context, intent);
		}
	}
}
