/*
 * Moves from the sign selection screen to SignUpScreen. The NO_HISTORY flag keeps the sign-up
 * screen off the back stack once left, and finish removes the selection screen.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

final class SignUpClickListener implements android.view.View.OnClickListener {
	final SelectSignScreen activity;

	SignUpClickListener(final SelectSignScreen host) {
		activity = host;
	}

	@Override
	public final void onClick(View view) {
		Intent nextScreen = new Intent(activity.getApplication(),SignUpScreen.class);
		nextScreen.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(nextScreen);
		activity.finish();
	}
}
