/*
 * Layout holding a loading indicator: a descendant ImageView with id ivLoading. startSpinner sets
 * the sync drawable and starts the rotating refresh animation on it; stopSpinner sets the same
 * drawable and clears the animation.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrinia.familyGlobal.R;

public class ZmLoading extends LinearLayout {
	
	public ZmLoading(Context context) {
		super(context);	
	}

	public ZmLoading(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public ZmLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context);		
	}	
	
	/**
	 * The image view is looked up on every call, so ivLoading must exist among the inflated
	 * children, or this throws NullPointerException.
	 */
	public final void startSpinner() {
		Animation rotation = AnimationUtils.loadAnimation(this.getContext(), R.anim.refresh_button_animation);
		Drawable myDrawable = getResources().getDrawable(R.drawable.sync);
		ImageView spinner = (ImageView) this.findViewById(R.id.ivLoading);
		spinner.setImageDrawable(myDrawable);
		spinner.startAnimation(rotation);
	}
	
	public final void stopSpinner() {
		Drawable myDrawable = getResources().getDrawable(R.drawable.sync);		
		ImageView spinner = (ImageView) this.findViewById(R.id.ivLoading);
		spinner.setImageDrawable(myDrawable);
		spinner.clearAnimation();		
	}
}
