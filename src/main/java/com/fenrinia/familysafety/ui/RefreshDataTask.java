/*
 * Runnable that only calls Main's updateAdsVisibility, so the check can be posted to run later.
 */
package com.fenrinia.familysafety.ui;

/**
 * After the upgrade dialog: shows or hides the upgrade button and ads for the account's state.
 */
final class RefreshDataTask implements Runnable
{
	private final Main main;

	RefreshDataTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.updateAdsVisibility();
	}
}
