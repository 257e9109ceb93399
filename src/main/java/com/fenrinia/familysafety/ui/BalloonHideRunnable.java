package com.fenrinia.familysafety.ui;

final class BalloonHideRunnable implements Runnable
{

	private final BalloonHideTimerTask task;

	BalloonHideRunnable(BalloonHideTimerTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{

		// The pending delay ends before the balloon is hidden.
		task.balloon.delayPending = false;
		task.balloon.hideBox();
	}

}
