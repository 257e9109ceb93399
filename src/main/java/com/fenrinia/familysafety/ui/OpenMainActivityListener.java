/*
 * Long-click listener that starts mainActivity from Main.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

/**
 * Long press on add device in a debug run: opens the debug screen.
 */
final class OpenMainActivityListener implements View.OnLongClickListener
{
	private final Main main;

	OpenMainActivityListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		main.startActivity(new Intent(main, mainActivity.class));
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
