/*
 * Meant for a background thread: it constructs an AccountSession with Main.context and discards
 * it. It then posts main.refreshDataTask to the main looper, so the UI work runs there.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.os.Looper;
import com.fenrinia.familysafety.base.AccountSession;

/**
 * Reads the account's state again and refreshes what depends on it on the main thread.
 */
final class AlertSettingsLoader implements Runnable
{
	private final Main main;

	AlertSettingsLoader(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		new AccountSession(Main.context);
		// Posting to the main looper works from any thread, whichever one this runs on.
		new Handler(Looper.getMainLooper()).post(main.refreshDataTask);
	}
}
