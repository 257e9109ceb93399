/*
 * Plain holder whose fields are final and set once in the constructor; callers read them directly,
 * since there are no getters.
 */
package com.fenrinia.familysafety.ui;

import android.graphics.Bitmap;

/**
 * A phone contact that can receive the panic SMS: its id, name, mobile number and photo (null
 * when it has none). The fourth constructor argument is not kept.
 */
final class PanicContact {
	final long id;
	final String name;
	final String mobile;
	final Bitmap photo;

	PanicContact(long id, String name, String mobile, String unused, Bitmap photo) {
		this.id = id;
		this.name = name;
		this.mobile = mobile;
		this.photo = photo;
	}
}
