/*
 * Click handler that makes the owning alerts screen open its alert information, whichever view was
 * clicked.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class ActionBarClickListener implements View.OnClickListener {

	final AlertsAncestor owner;
	
	ActionBarClickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.openAlertInfo();
	}
		
}
