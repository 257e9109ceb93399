/*
 * Timer task that, when fired on the timer's thread, passes the balloon's hide step to the
 * balloon's handler to run there.
 */
package com.fenrinia.familysafety.ui;

import java.util.TimerTask;

final class BalloonHideTimerTask extends TimerTask
{

	final ZmSliderBalloon balloon;

	BalloonHideTimerTask(ZmSliderBalloon balloon)
	{
		this.balloon = balloon;
	}

	@Override
	public final void run() 
    {  
        balloon.handler.post(new BalloonHideRunnable(this));  
    }

}
