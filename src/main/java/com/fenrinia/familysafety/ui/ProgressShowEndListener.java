/*
 * Animation listener with all three callbacks empty; attaching it changes nothing, and since it
 * holds no state one instance can be shared.
 */
package com.fenrinia.familysafety.ui;

import android.view.animation.Animation;

/**
 * End of the progress part's show; nothing follows it.
 */
final class ProgressShowEndListener implements Animation.AnimationListener
{
	@Override
	public final void onAnimationEnd(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
