/*
 * When the tutorial dialog is cancelled, this listener stops the image view's animation and sets
 * the view's background back to the first geofence help drawable.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.fenrinia.familyGlobal.R;

final class TutorialCancelListener implements DialogInterface.OnCancelListener
{

	private final ImageView view;

	private final ZmTutorialLayer layer;

	TutorialCancelListener(ZmTutorialLayer layer, ImageView view)
	{
		this.layer = layer;
		this.view = view;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		this.view.clearAnimation();		
		// The drawable is loaded through the layer's context resources each time the dialog is
		// cancelled.
		this.view.setBackgroundDrawable(this.layer.context.getResources().getDrawable(R.drawable.help_draw_geofence_1));
	}

}
