/*
 * Callback screen built on the device that PopupActivity holds. onCreate gives the device dropdown
 * a CallbackRequestTask in DEVICE mode as its callback and puts one in SEND mode on the button.
 * requestCallback shows a progress dialog and runs a REQUEST-mode task on a new thread, and
 * showResult closes that dialog and reports whether the request was sent. showSelectedDevice swaps
 * the shown avatar for the dropdown's current choice.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.MenuItem;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.actionbarutils.DeviceNavigationDropdown;

/**
 * Asks the device held by PopupActivity to call this phone back: the server passes the command
 * (type 2) on to that phone.
 */
public class Callback extends PopupActivity {

	DeviceNavigationDropdown actionBarHelper;
	ProgressDialog progressDialog;
	AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callback);
		initViews();
		// Uses the device field inherited from PopupActivity as the dropdown's initial device, so
		// super.onCreate must run before this line.
		actionBarHelper = new DeviceNavigationDropdown(5, this, device.getDeviceId(), false);
		// The callback is set before setup, so the dropdown has it from the start.
		actionBarHelper.setCallback(new CallbackRequestTask(this, CallbackRequestTask.DEVICE));
		actionBarHelper.setup();
		actionBarHelper.setTitle(getString(R.string.callback));
		((Button) findViewById(R.id.btnCallback)).setOnClickListener(new CallbackRequestTask(this, CallbackRequestTask.SEND));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Sends the request on its own thread; the answer comes back to showResult. */
	final void requestCallback() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.getting_data_from_server));
		progressDialog.show();
		// A new thread for every request; the progress dialog stays open until showResult
		// dismisses it.
		new Thread(new CallbackRequestTask(this, CallbackRequestTask.REQUEST)).start();
	}

	final void showResult(boolean sent) {
		// Guarded in case showResult runs without requestCallback having created the dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The OK button has a null listener, so it only closes the dialog.
		alertDialog = new AlertDialog.Builder(this).setMessage(sent ? R.string.callback_sent : R.string.callback_error)
				.setPositiveButton(android.R.string.ok, null).create();
		alertDialog.show();
	}

	final void showSelectedDevice() {
		// Replaces the inherited device with the dropdown's choice, and the old avatar is cleared
		// before showDevice adds the new one.
		device = actionBarHelper.getSelectedDevice();
		((RelativeLayout) findViewById(R.id.rlPersonDevicePic)).removeAllViews();
		showDevice();
	}
}
