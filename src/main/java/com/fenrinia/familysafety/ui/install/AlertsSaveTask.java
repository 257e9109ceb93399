/*
 * Background job that FinishClickListener starts after the alerts are inserted. It writes every
 * stored alert to the debug log, then asks the alert store to refresh.
 */
package com.fenrinia.familysafety.ui.install;

import android.os.Looper;
import android.util.Log;

import com.brarinix.fenrinia.api.storage.Alert;

import java.util.List;

final class AlertsSaveTask implements Runnable
{
	final AlertsSetup owner;
	
	AlertsSaveTask(AlertsSetup container)
	{
		owner = container;
	}
	
	@Override
	public final void run()
	{
		// Gives this worker thread a Looper, which Android requires before any code running on it
		// creates a Handler.
		Looper.prepare();
		
		final List<Alert> all = owner.alertStore.findAll();
		for (Alert temp : all) {
			Log.d("devtag"," id: " + temp.getId() + " alertId: " + temp.getAlertId() 
					+ " status: " + temp.getStatus()
					+ " type: " + temp.getCategory() + " title: " + temp.getTitle() + " json: " + temp.getData().toString());
		}
		
		owner.alertStore.refresh();
	}

}
