/*
 * When the tutorial dialog is dismissed, stops any animation on the image view and resets its
 * background to the first geofence help drawable, loaded from the tutorial layer's resources.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.fenrinia.familyGlobal.R;

final class TutorialDismissListener implements DialogInterface.OnDismissListener 
{
    TutorialDismissListener (ZmTutorialLayer tutorialLayer, ImageView imageView)
    {
      this.tutorialLayer = tutorialLayer;
      this.imageView = imageView;
    }
    final ZmTutorialLayer tutorialLayer;
    final ImageView imageView;
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
      imageView.clearAnimation();
      imageView.setBackgroundDrawable(tutorialLayer.context.getResources().getDrawable(R.drawable.help_draw_geofence_1));
    }
}
