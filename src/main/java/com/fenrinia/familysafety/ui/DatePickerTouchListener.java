/*
 * Date picker touch listener that acts only on finger-up. It closes the picker layout if that is
 * showing. Otherwise it passes the release to the shared static touch handler and hides each hour
 * button that is showing.
 */
package com.fenrinia.familysafety.ui;

import android.view.MotionEvent;
import android.view.View;

final class DatePickerTouchListener implements View.OnTouchListener
{
	private final ZmSliderDatePicker picker;

	DatePickerTouchListener(ZmSliderDatePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				// hide picker if open
				if (ZmSliderDatePicker.pickerLayout.isShown())
				{
					ZmSliderDatePicker.hidePicker();
				}
				else if (ZmSliderDatePicker.touchHandler != null)
				{
					ZmSliderDatePicker.touchHandler.onTouchUp();
					if (ZmSliderDatePicker.nextHourButton.isShown())
						this.picker.hideNextHourButton();
					if (ZmSliderDatePicker.prevHourButton.isShown())
						this.picker.hidePrevHourButton();
				}
				break;
			default:
				break;
		}
		// Returning true consumes every event, down and move included, so the view's own touch
		// handling never runs.
		return true;
	}
}
