/*
 * Runnable that swaps the wipe screen's progress dialog for an OK-only confirmation alert; it
 * matches WipeErrorDialogTask except for the message.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familyGlobal.R;

/**
 * Code 49: the server took the wipe.
 */
final class WipeSuccessDialogTask implements Runnable {
	final Wipe wipe;

	WipeSuccessDialogTask(Wipe wipe) {
		this.wipe = wipe;
	}

	@Override
	public final void run() {
		// The field is null when no progress dialog was created.
		if (wipe.progressDialog != null) {
			wipe.progressDialog.dismiss();
		}
		wipe.alertDialog = new AlertDialog.Builder(wipe).setTitle(R.string.wipe).setMessage(R.string.wipe_sent)
				.setPositiveButton(android.R.string.ok, null).create();
		wipe.alertDialog.show();
	}
}
