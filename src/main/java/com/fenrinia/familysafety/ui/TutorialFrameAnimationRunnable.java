/*
 * Starts the frame animation that the image view holds as its background.
 */
package com.fenrinia.familysafety.ui;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

final class TutorialFrameAnimationRunnable implements Runnable
{

	private final ImageView view;

	private final ZmTutorialLayer layer;

	TutorialFrameAnimationRunnable(ZmTutorialLayer layer, ImageView view)
	{
		this.layer = layer;
		this.view = view;
	}

	@Override
	public final void run()
	{
		// The background must be an AnimationDrawable; any other drawable throws
		// ClassCastException, and null throws NullPointerException.
		AnimationDrawable frameAnimation = (AnimationDrawable)this.view.getBackground();
		frameAnimation.start();
	}

}
