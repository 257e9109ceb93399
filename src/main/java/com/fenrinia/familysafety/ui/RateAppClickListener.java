/*
 * Positive button of the rating dialog: saves showAgain as false, opens the market details page
 * for this package, then closes Main's ratingDialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The user likes the app: opens its store page and stops asking.
 */
final class RateAppClickListener implements View.OnClickListener
{
	private final Main main;

	RateAppClickListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(View v)
	{
		// Saved first, so the choice is kept even if the store page cannot be opened.
		main.savePreference("boolean", "showAgain", "false");
		main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + main.getPackageName())));
		main.ratingDialog.dismiss();
	}
}
