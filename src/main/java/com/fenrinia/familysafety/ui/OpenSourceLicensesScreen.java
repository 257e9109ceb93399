/*
 * Activity that builds its layout in code: a padded TextView holding one string resource, wrapped
 * in a ScrollView so long text scrolls.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrinia.familyGlobal.R;

/**
 * Shows the licences of the open source libraries the app uses (Settings, open source licences).
 */
public class OpenSourceLicensesScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.open_source_licenses);
		TextView text = new TextView(this);
		// 12 dp in pixels: density 2.0 gives 24 and 1.5 gives 18; the cast truncates, so 1.33
		// gives 15.96 and then 15.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(R.string.open_source_licenses_text);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
