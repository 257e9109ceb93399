/*
 * After each edit of the speed field, parses the text as a float and rounds it. It clamps the
 * result to the speedometer's minSpeed and maxSpeed, showing a toast when a limit is reached,
 * applies the speed, and moves the cursor to the end of the text.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fenrinia.familyGlobal.R;

final class SpeedometerSpeedTextWatcher implements TextWatcher
{
	
	private final ZmSpeedometer speedometer;
	
	SpeedometerSpeedTextWatcher(ZmSpeedometer speedometer)
	{
		this.speedometer = speedometer;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) 
	{
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
	}

	@Override
	public final void afterTextChanged(Editable s) 
	{
		String value = s.toString();
    	// Empty text returns at once: no speed is applied, no toast is shown and the cursor does
    	// not move.
    	if (!TextUtils.isEmpty(value)) 
    	{
            // Fallback for text that fails to parse, so input such as "-" or "." is treated as
            // minSpeed and gets the minimum toast.
            int speed = ZmSpeedometer.minSpeed;
            try 
            {
                // Rounds half up: "42.5" gives 43 and "42.4" gives 42.
                speed = Math.round(Float.valueOf(value).floatValue());
            }
            catch(Exception e)
            {}
            // A value equal to minSpeed also shows the toast. The upper limit is maxSpeed, and
            // reaching it clamps the same way.
            if (speed <= ZmSpeedometer.minSpeed ) 
            {
            	// Message is the localized label, a space, the limit, then the unit string with no
            	// space before it.
            	String toastStr = this.speedometer.getContext().getString(R.string.minimum_speed)
            		+ " " + ZmSpeedometer.minSpeed + ZmSpeedometer.units;
            	this.speedometer.showToast(toastStr);
            	this.speedometer.applySpeed(ZmSpeedometer.minSpeed);
            	
            } 
            else if (speed >= ZmSpeedometer.maxSpeed) 
            {
            	String toastStr = this.speedometer.getContext().getString(R.string.maximum_speed)
            			+ " " + ZmSpeedometer.maxSpeed + ZmSpeedometer.units;
            	this.speedometer.showToast(toastStr);
            	this.speedometer.applySpeed(ZmSpeedometer.maxSpeed);
            }
            else 
            {
            	this.speedometer.applySpeed(speed);
            }

            // The cursor is set from the length of the text as it was when this callback started.
            this.speedometer.speedEdit.setSelection(value.length());
            
    	}
	
	}
	
}
