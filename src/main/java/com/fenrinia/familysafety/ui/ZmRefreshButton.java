/*
 * Layout acting as a sync button with three states, shown through the child ImageView btnImgSync.
 * In the syncing state, the sync icon rotates and the view is disabled. In the problem state, the
 * problem icon shows and the problem listener is attached. In the ready state, the sync icon shows
 * and the sync listener is attached. The setters only store listeners; a listener is attached when
 * showSyncProblem or showSyncReady next runs.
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

public class ZmRefreshButton extends LinearLayout {
	
	private OnClickListener syncClickListener = null;
	private OnClickListener problemClickListener = null;
	private int syncIcon = R.drawable.ic_b_sync;
	private int problemIcon = R.drawable.sync_problem;
	
	public ZmRefreshButton(Context context) {
		super(context);		
	}

	public ZmRefreshButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ZmRefreshButton(Context context, AttributeSet attrs, int defStyle) {
		super(context);
	}	
	
	/**
	 * Disabling the view stops it reacting to clicks while the sync animation plays; the listener
	 * attached by the previous state stays set.
	 */
	public final void startSync() {
		Animation rotation = AnimationUtils.loadAnimation(this.getContext(), R.anim.refresh_button_animation);
		Drawable myDrawable = getResources().getDrawable(this.syncIcon);
		ImageView btnImgSync = (ImageView) this.findViewById(R.id.btnImgSync);
		btnImgSync.setImageDrawable(myDrawable);
		btnImgSync.startAnimation(rotation);
		this.setEnabled(false);
	}
	
	public final void showSyncProblem() {
		this.setAnimation(null);
		Drawable myDrawable = getResources().getDrawable(this.problemIcon);
		ImageView btnImgSync = (ImageView) this.findViewById(R.id.btnImgSync);
		btnImgSync.setImageDrawable(myDrawable);		
		btnImgSync.clearAnimation();
		this.setOnClickListener(problemClickListener);
		this.setEnabled(true);	
	}	
	
	public final void showSyncReady() {
		Drawable myDrawable = getResources().getDrawable(this.syncIcon);
		ImageView btnImgSync = (ImageView) this.findViewById(R.id.btnImgSync);
		btnImgSync.setImageDrawable(myDrawable);		
		btnImgSync.clearAnimation();
		this.setOnClickListener(syncClickListener);
		this.setEnabled(true);	
	}	
	
	/**
	 * Takes effect only from the next showSyncReady call.
	 */
	public final void setSyncClickListener(OnClickListener onClickListener) {
		this.syncClickListener = onClickListener;
	}
	
	public final void setProblemClickListener(OnClickListener onClickListener) {
		this.problemClickListener = onClickListener;
	}
}
