/*
 * Shows a static screen with an HTML-formatted note and a back control, and reports its use to
 * Flurry analytics. onCreate builds the untitled view and wires the back layout to a
 * FinishDeviceClickListener bound to this activity. onStart opens a Flurry session and logs an
 * open event, and onStop ends that session, so each start is paired with a stop.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ZmApplication;

public class AddDevice extends Activity {

	private LinearLayout backButtonLayout;
	
	// buttons listener's

	private android.view.View.OnClickListener backClickListener = new FinishDeviceClickListener(AddDevice.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_device);
		
		// note text is HTML
		TextView tvNote = (TextView) findViewById(R.id.tvNote);
		tvNote.setText(Html.fromHtml(getString(R.string.how_add_member_note)));
		
		// update back button
		backButtonLayout = (LinearLayout) findViewById(R.id.llBackButton);
		backButtonLayout.setOnClickListener(backClickListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString( R.string.flurry_api_key ));
        // The session is tagged with a user id only when the settings store exists and holds a
        // "deviceId" entry.
        PreferenceStore ps = ((ZmApplication)getApplication()).getSettings(); 
        if(ps != null) {
        	String userId = ps.getString("deviceId");
        	if(userId!= null)
        		FlurryAgent.setUserId(userId);
        }
		FlurryAgent.logEvent("addDevice_actSelf_A_open");
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
