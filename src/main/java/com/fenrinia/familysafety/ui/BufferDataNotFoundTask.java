/*
 * Runs when the buffer reports no readings for the shown time; it shows the no-data dialog and
 * hides the slider track.
 */
package com.fenrinia.familysafety.ui;

/**
 * The buffer found no readings for the shown time: tells so and hides the slider.
 */
final class BufferDataNotFoundTask implements Runnable
{
	private final Main main;

	BufferDataNotFoundTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		// Shows the dialog only if it exists and is not already showing, so repeated reports do
		// not reopen it.
		if (main.noDataDialog != null && !main.noDataDialog.isShowing())
			main.noDataDialog.show();
		main.sb.hideTrack();
	}
}
