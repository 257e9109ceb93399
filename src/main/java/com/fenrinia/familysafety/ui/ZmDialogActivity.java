/*
 * Activity that uses its zm_dialog layout as a backdrop for one non-cancelable alert, built from
 * the "title" and "message" intent extras. The alert's OK button is handled by a
 * DialogDismissListener, which is given both this activity and the dialog.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.fenrinia.familyGlobal.R;

public class ZmDialogActivity extends Activity {
	
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MESSAGE = "message";
	
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zm_dialog);
		
		String title = null;
		String message = null;
		// Title and message both stay null when the intent carries no extras.
		if(getIntent().getExtras() != null) {
			message = getIntent().getStringExtra(EXTRA_MESSAGE);
			title = getIntent().getStringExtra(EXTRA_TITLE);
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder.create();
			dialog.setTitle(title);
			dialog.setCancelable(false);
			dialog.setMessage(message);
			dialog.setButton(AlertDialog.BUTTON_POSITIVE,getString(android.R.string.ok), new DialogDismissListener(this,dialog));		                    
			dialog.show();
		} catch (Exception ex) {
		}
    
	   
	 }
}
