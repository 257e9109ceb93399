/*
 * One class plays every step of a callback request, told apart by what. A click, whatever its
 * what, calls screen.requestCallback, while run switches on what.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.sync.DeviceCommandSync;

/**
 * The callback screen's tasks: DEVICE shows the device picked in the dropdown; SEND (the button)
 * starts the request; REQUEST sends it (on its own thread) and posts the answer back; SENT and
 * FAILED show it.
 */
final class CallbackRequestTask implements Runnable, View.OnClickListener {
	static final int DEVICE = 0, SEND = 1, REQUEST = 2, SENT = 3, FAILED = 4;
	final Callback screen;
	final int what;

	CallbackRequestTask(Callback screen, int what) {
		this.screen = screen;
		this.what = what;
	}

	@Override
	public final void onClick(View v) {
		screen.requestCallback();
	}

	@Override
	public final void run() {
		switch (what) {
		case DEVICE:
			screen.showSelectedDevice();
			break;
		case REQUEST:
			// The REQUEST step blocks on performSync, then posts a new task through
			// screen.handler, so showResult runs on the handler's thread, with true only for SENT.
			DeviceCommandSync command = new DeviceCommandSync(screen.context, 2);
			command.setTargetDeviceId(screen.device.getDeviceId());
			boolean sent = command.performSync();
			screen.handler.post(new CallbackRequestTask(screen, sent ? SENT : FAILED));
			break;
		default:
			screen.showResult(what == SENT);
		}
	}
}
