/*
 * Opens the panic widget dialog activity from the password screen when the panic control is
 * tapped.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.widget.WidgetDialogPanic;

/**
 * Click listener that opens the panic widget dialog from the password screen.
 */
final class PanicWidgetClickListener implements View.OnClickListener {
	final PasswordScreen screen;

	PanicWidgetClickListener(PasswordScreen passwordScreen) {
		this.screen = passwordScreen;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(screen, WidgetDialogPanic.class);
		// These flags are combined into the intent before it is started through the screen's
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		screen.context.startActivity(intent);
	}

}
