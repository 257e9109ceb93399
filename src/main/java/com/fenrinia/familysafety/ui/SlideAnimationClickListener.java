/*
 * Each click slides the location shake button 50 pixels further right, starting from where the
 * previous click left it, and keeps the running offset in activity.scale.
 */
package com.fenrinia.familysafety.ui;

import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class SlideAnimationClickListener implements View.OnClickListener 
{
    SlideAnimationClickListener (mainActivity activity)
    {
      this.activity = activity;
    }
    final mainActivity activity;
    @Override
    public final void onClick(View view)
    {
    	Log.d("devtrace", "Xa: " + activity.scale);
    	TranslateAnimation animation = new TranslateAnimation(
    			activity.scale, activity.scale + 50, 0, 0);
    	// Fill-after holds the button at its end position; for example, scale 0 animates from 0 to
    	// 50, and the next click animates from 50 to 100.
    	animation.setFillAfter(true);
    	animation.setDuration(1000);
    	activity.locationShakeButton.startAnimation(animation);
    	activity.scale += 50;
    }
}
