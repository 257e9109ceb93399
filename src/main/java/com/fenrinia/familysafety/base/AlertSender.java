package com.fenrinia.familysafety.base;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.brarinix.fenrinia.api.settings.SettingsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Texts a message to phone contacts: each chosen contact's mobile numbers get it as SMS.
 * Constructing an instance sets the static context that shouldIncludeLocation reads.
 */
public final class AlertSender {

	private static Context context;
	private String message;
	private List<Long> contactIds = new ArrayList<Long>();

	public AlertSender(Context context) {
		AlertSender.context = context.getApplicationContext();
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setContacts(List<Long> contactIds) {
		this.contactIds = contactIds;
	}

	/**
	 * True when the panic settings ask for the last location in the message.
	 */
	public static boolean shouldIncludeLocation() {
		return context != null && "true".equals(SettingsFactory.create(context).get("panicIncludeLocation"));
	}

	/**
	 * Sends the message to the mobile numbers of every contact; a failing number is logged and
	 * the others still get it.
	 */
	public void send() {
		android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
		for (Long contactId : contactIds) {
			for (String number : mobileNumbers(contactId)) {
				try {
					sms.sendTextMessage(number, null, message, null, null);
				} catch (Exception e) {
					Log.e(getClass().getName(), "send() to " + number + ": " + e.getMessage());
				}
			}
		}
	}

	private List<String> mobileNumbers(Long contactId) {
		List<String> numbers = new ArrayList<String>();
		Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = ?",
				new String[] { String.valueOf(contactId), String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) }, null);
		if (phones != null) {
			while (phones.moveToNext()) {
				numbers.add(phones.getString(0));
			}
			phones.close();
		}
		return numbers;
	}
}
