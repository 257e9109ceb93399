/*
 * Calls onSyncFinished and then onSyncFailed on Main, then runs Main's readingsSuccessTask
 * directly on the current thread.
 */
package com.fenrinia.familysafety.ui;

/**
 * The syncs ended: shows ready or problem on the refresh button and reloads the readings.
 */
final class SyncDoneTask implements Runnable
{
	private final Main main;

	SyncDoneTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.onSyncFinished();
		main.onSyncFailed();
		main.readingsSuccessTask.run();
	}
}
