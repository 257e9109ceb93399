/*
 * Touch listener for AddAlertInfo that asks the input method manager to hide the soft keyboard,
 * using the title field's window token.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch outside the text fields of AddAlertInfo hides the keyboard; the touch goes on.
 */
final class HideKeyboardOnTouchListener implements View.OnTouchListener {

	final AddAlertInfo info;

	HideKeyboardOnTouchListener(AddAlertInfo info) {
		this.info = info;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) info.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token only identifies the window, so this hides the keyboard whichever field has
		// focus; it runs on every touch event, not only on down.
		imm.hideSoftInputFromWindow(info.alertTitleEdit.getWindowToken(), 0);
		return false;
	}
}
