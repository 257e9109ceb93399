/*
 * For each touch event on the speedometer, first toggles the keyboard. It then updates the speed
 * from the touch point, measured against the centre stored on the speedometer.
 */
package com.fenrinia.familysafety.ui;

import android.view.MotionEvent;
import android.view.View;

final class SpeedometerTouchListener implements View.OnTouchListener
{
	private final ZmSpeedometer speedometer;
	
	SpeedometerTouchListener(ZmSpeedometer speedometer)
	{
		this.speedometer = speedometer;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{
		//hide keyboard when clicked on the speedometer
		this.speedometer.toggleKeyboard();
	
    	final float pointX = event.getX(); 
    	final float pointY = event.getY(); 
    	this.speedometer.updateSpeedFromTouch(pointX, pointY, this.speedometer.centerX, this.speedometer.centerY);
    	// Consuming the event keeps the move events arriving, so the speed follows a drag.
    	return true;

   	}
	
}
