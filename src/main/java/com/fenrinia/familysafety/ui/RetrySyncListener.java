/*
 * View click handler that ignores the clicked view and always calls Main.reloadReadings.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * The refresh button: syncs again.
 */
final class RetrySyncListener implements View.OnClickListener
{
	private final Main main;

	RetrySyncListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(View v)
	{
		main.reloadReadings();
	}
}
