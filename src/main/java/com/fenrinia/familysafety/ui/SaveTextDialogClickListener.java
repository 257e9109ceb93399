/*
 * Dialog button handler that reads the text typed into the given text view and saves it as the
 * alert on the owning screen.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

final class SaveTextDialogClickListener implements DialogInterface.OnClickListener {

	final AlertsAncestor owner;
	final TextView textView;
	
	SaveTextDialogClickListener(AlertsAncestor owner, TextView textView) {
		super();
		this.owner = owner;
		this.textView = textView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = textView.getText().toString();
		// An empty text skips the save, so pressing the button with nothing typed changes nothing.
		if(!TextUtils.isEmpty(text)) {
			this.owner.saveAlert(text);	
		}
	}

}
