/*
 * On each global layout pass, compares the root view's height with the visible window frame and
 * sets the shared static keyboardEnabled flag from the gap.
 */
package com.fenrinia.familysafety.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class SpeedometerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private final ZmSpeedometer speedometer;
	
	SpeedometerLayoutListener(ZmSpeedometer speedometer)
	{
		this.speedometer = speedometer;
	}
	
	@Override
	public final void onGlobalLayout()
	{
	     Rect r = new Rect();
	     
	     this.speedometer.parentLayout.getWindowVisibleDisplayFrame(r);
	     // Example: root height 1920 and visible frame 0 to 1100 give a gap of 820, which is above
	     // 100, so the flag becomes true; a gap of exactly 100 gives false.
	     int heightDiff = this.speedometer.parentLayout.getRootView().getHeight() - (r.bottom - r.top);
	     if (heightDiff > 100) // if more than 100 pixels, its probably a keyboard...
	     {
	    	 ZmSpeedometer.keyboardEnabled = true;
	     }
	     else 
	     {
	    	 ZmSpeedometer.keyboardEnabled = false;
	     }

	}
	
}
