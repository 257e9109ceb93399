/*
 * Negative button of the rating dialog: saves showAgain as false, opens a mail composer with the
 * app name as subject, then closes ratingDialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.fenrinia.familyGlobal.R;

/**
 * The user dislikes the app: opens a mail to give feedback and stops asking.
 */
final class RatingFeedbackClickListener implements View.OnClickListener
{
	private final Main main;

	RatingFeedbackClickListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(View v)
	{
		main.savePreference("boolean", "showAgain", "false");
		// ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps and leaves the
		// recipient empty.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		mail.putExtra(Intent.EXTRA_SUBJECT, main.getString(R.string.app_name));
		main.startActivity(mail);
		main.ratingDialog.dismiss();
	}
}
