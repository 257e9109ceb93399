package com.fenrinia.familysafety.base;

import android.graphics.Bitmap;

/**
 * All fields start null. getOwnerInfo fills in what it finds, and any field may stay null.
 */
public final class OwnerInfo {
	@SuppressWarnings("unused")
	final AccountSession owner;
	public String contactId;
	public Bitmap photo;
	public String contactName;
	public String phoneNumber;
	public String accountEmail;
	
	public OwnerInfo(AccountSession owner) {
		this.owner = owner;
		contactId = null;
		photo = null;
		contactName = null;
		phoneNumber = null;
		accountEmail = null;
	}
}
