/*
 * One Runnable class serving four roles, chosen by the what code. SmsHistory posts DEVICE from the
 * dropdown and starts SYNC on a new thread. SYNC registers the history's SYNCED and FAILED
 * instances with ZmApplication before calling the store's sync, and those two then restore the UI.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.brarinix.fenrinia.api.sms.SmsManager;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ZmApplication;

/**
 * The SMS history's tasks: DEVICE shows the device picked in the dropdown; SYNC downloads the SMS
 * (on its own thread); SYNCED and FAILED take its outcome, codes 9 and 10.
 */
final class SmsHistoryTask implements Runnable {
	static final int DEVICE = 0, SYNC = 1, SYNCED = 2, FAILED = 3;
	final SmsHistory history;
	final int what;

	SmsHistoryTask(SmsHistory history, int what) {
		this.history = history;
		this.what = what;
	}

	@Override
	public final void run() {
		switch (what) {
		case DEVICE:
			history.device = history.actionBarHelper.getSelectedDevice();
			((RelativeLayout) history.findViewById(R.id.rlPersonDevicePic)).removeAllViews();
			history.showDevice();
			history.loadConversations();
			break;
		case SYNC:
			// Lets this plain thread create Handlers; Looper.prepare throws if the thread already
			// has a Looper.
			Looper.prepare();
			// Registered before sync() is called, so both outcome tasks are in place by the time
			// the sync reports.
			ZmApplication.setTaskOne(history.listUpdateTask);
			ZmApplication.setTaskTwo(history.syncStateTask);
			SmsManager.getInstance(history).sync();
			break;
		// SYNCED and FAILED both stop the spinner and show the sync item again; only SYNCED
		// reloads the list and the last sync time.
		default:
			history.setSupportProgressBarIndeterminateVisibility(false);
			if (history.syncItem != null) {
				history.syncItem.setVisible(true);
			}
			if (what == SYNCED) {
				history.loadConversations();
				history.showLastSync();
			}
		}
	}
}
