/*
 * Do-nothing click listener; attached as is, a click has no effect.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * A click listener that does nothing; subclasses give the action.
 */
class EmptyClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
