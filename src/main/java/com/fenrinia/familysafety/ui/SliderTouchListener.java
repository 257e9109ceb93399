/*
 * Drives the slider balloon from touch. Down shows it, move places it at the finger's raw screen
 * X, and up schedules it to hide later.
 */
package com.fenrinia.familysafety.ui;

import android.view.MotionEvent;
import android.view.View;

final class SliderTouchListener implements View.OnTouchListener
{

	private final ZmSliderBalloon balloon;

	SliderTouchListener(ZmSliderBalloon balloon) {
		this.balloon = balloon;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			this.balloon.showBox();
			break;

		case MotionEvent.ACTION_MOVE:
			// truncated to whole pixels
			float x = (int) event.getRawX();
			this.balloon.moveToX(x);
			break;

		case MotionEvent.ACTION_UP:
			this.balloon.scheduleHide();
			break;

		}
		// Consuming ACTION_DOWN is what keeps the move and up events coming to this listener.
		return true;
	}

}
