/*
 * Radio group listener that keeps the picked map mode in Main's pendingMapMode until the dialog's
 * OK applies it.
 */
package com.fenrinia.familysafety.ui;

import android.widget.RadioGroup;
import com.fenrinia.familyGlobal.R;

/**
 * Remembers the map mode picked in the dialog until OK.
 */
final class MapModeChangeListener implements RadioGroup.OnCheckedChangeListener
{
	private final Main main;

	MapModeChangeListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Only rbSatellite gives "satellite"; any other checked id, including -1 when the group is
		// cleared, gives "map".
		main.pendingMapMode = checkedId == R.id.rbSatellite ? "satellite" : "map";
	}
}
