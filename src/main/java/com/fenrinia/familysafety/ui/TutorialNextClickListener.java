/*
 * Click listener whose only action is to dismiss the tutorial layer it was built with.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class TutorialNextClickListener implements View.OnClickListener
{

	private final ZmTutorialLayer layer;

	TutorialNextClickListener(ZmTutorialLayer layer)
	{
		this.layer = layer;
	}

	@Override
	public final void onClick(View v)
	{
		layer.dismiss();
	}

}
