/*
 * Draggable thumb on a time slider. The track box (seekBarBox) is positioned by its left margin,
 * and the balloon (timeBox) shows the chosen time. Positions map to a percentage between minLeft
 * and maxLeft. initBounds derives these bounds from dp margins, the screen width and the track's
 * current width. The percentage drives the previous and next hour buttons of ZmSliderDatePicker
 * near either end. Views, layout params, bounds and animations are static, so every instance
 * shares one thumb state, and bindViews must run before any positioning method.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ZmSliderBalloon extends RelativeLayout {
	
	private static Context context;
	public static int MODE = 0; 
	public static int pickerState = 0;	
	
	/**
	 * Loaded once by bindViews and then reused by every instance.
	 */
	public static Animation boxDisappearAnim = null,
							boxAppearAnim = null,
							balloonShowAnim = null,
							balloonHideAnim = null;

	/**
	 * Margins in dp, converted to pixels only in initBounds, so setLeftMarginDp and
	 * setRightMarginDp must be called before it.
	 */
	private static int leftMarginDp = 42; //initialize to default value
	private static int rightMarginDp = 42;	
	
	/**
	 * Pixel geometry. maxLeft is screenWidth minus balloonWidth minus rightOffset; for example,
	 * 1080 - 120 - 126 = 834. minBound and maxBound are the drag limits applied in moveToX.
	 */
	private static Integer minLeft = 0, rightOffset = 0, screenWidth = 0,
						    offset = 0, halfWidth = 0, balloonWidth = 0,
						    maxLeft = 0, maxBound = 0, minBound = 0;
	
	static LinearLayout timeBox;
	static RelativeLayout seekBarBox;
	public static TextView timeText;
	public static LayoutParams boxParams = null;
	public static LayoutParams trackParams = null;
	/**
	 * Record whether the previous and next hour buttons are shown, so updateZone calls show or
	 * hide only on a change.
	 */
	public Boolean lowZoneShown = false;
	public Boolean highZoneShown = false;
	ZmSliderDatePicker datePicker = null;
	/**
	 * Percentage range in which the time text is drawn in opaque white.
	 */
	private float lowerPercent = 0, upperPercent = 0;
	final Handler handler = new Handler();
	/**
	 * A cancelled java.util.Timer cannot schedule again, so scheduleHide creates a fresh one each
	 * time.
	 */
	private Timer delayTimer = new Timer();
	private TimerTask delayTask;
	boolean delayPending = false;
	
	public OnTouchListener touchListener = new SliderTouchListener(this);	
	private Runnable valueListener = null;
	
	public ZmSliderBalloon(Context context) {
		super(context);
		ZmSliderBalloon.context = context;		
	}

	public ZmSliderBalloon(Context context, AttributeSet attrs) {
		super(context, attrs);
		ZmSliderBalloon.context = context;		
	}
	 
	public ZmSliderBalloon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ZmSliderBalloon.context = context;
	}
	
	/**
	 * Attaches the touch listener and hides the balloon. The layout params and animations are
	 * captured only on the first call and then shared.
	 */
	public final void bindViews() {
		timeBox = (LinearLayout) findViewById(R.id.llSeekBarTimeBox);		
		seekBarBox = (RelativeLayout) findViewById(R.id.rlSeekBarTimeBox); 
		timeText = (TextView) findViewById(R.id.tvSeekbarTime);
				
		seekBarBox.setOnTouchListener(touchListener);
		if (boxParams == null) {
			boxParams = (LayoutParams) timeBox.getLayoutParams();
		}
		if (trackParams == null) {
			trackParams = (LayoutParams) seekBarBox.getLayoutParams();
		}
		timeBox.setVisibility(View.GONE); //hide box initially
		if (boxDisappearAnim == null) {
			boxDisappearAnim = AnimationUtils.loadAnimation(context, R.anim.seekbar_box_disappear);
		}
		if (boxAppearAnim == null) {
			boxAppearAnim = AnimationUtils.loadAnimation(context, R.anim.seekbar_box_appear);
		}
		if (balloonShowAnim == null) {
			balloonShowAnim = AnimationUtils.loadAnimation(context, R.anim.balloon_show);
		}
		if (balloonHideAnim == null) {
			balloonHideAnim = AnimationUtils.loadAnimation(context, R.anim.balloon_hide);
		}
	}	
	
	/**
	 * Returns the track's left margin, with negative values treated as 0.
	 */
	public static int getTrackLeftMargin() {
		LayoutParams rp = (LayoutParams)seekBarBox.getLayoutParams();
		int offset = 0;
		if (rp != null) {
			offset = rp.leftMargin > 0 ? rp.leftMargin : 0;
		}
		return offset;
	} 	

	public final void  setDatePicker(ZmSliderDatePicker picker) {
		this.datePicker = picker;		
	}
		
	//show the time that has been chosen
	public static void updateTimeText(Calendar cal) {		
		if (timeText != null) {
			// Follows the device's 24-hour setting: 14:05 shows as "14:05" in 24-hour mode and
			// "02:05" otherwise.
			String pattern = DateFormat.is24HourFormat(context) ? "kk:mm" : "hh:mm";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			String text = sdf.format(cal.getTime());
			timeText.setText(text);
		}
	}
	
	/**
	 * Multiplies the balloon background's colours by the given colour.
	 */
	public static void setBoxColor(int color) {
		Drawable background = timeBox.getBackground();
		background.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		timeBox.setBackgroundDrawable(background);
	}
	
	public final void setValueListener(Runnable valueListener) {
		this.valueListener = valueListener;
	}
	
	/**
	 * Cancels a pending delayed hide, and starts the show animation only when the balloon is not
	 * already shown.
	 */
	public final void showBox() {
		if (balloonShowAnim == null || timeBox == null) return;
		if (delayPending) {
			delayTimer.cancel();
			delayTimer.purge();
		}
		if (!timeBox.isShown()) {
			timeBox.startAnimation(balloonShowAnim);
			balloonShowAnim.setAnimationListener(new BalloonShowAnimationListener(this));
		}
	
	}
	
	/**
	 * BalloonHideTimerTask runs on the Timer's thread after 300 ms, unless showBox cancels it
	 * first.
	 */
	public final void scheduleHide() {
		delayPending = true;
		this.delayTask = new BalloonHideTimerTask(this);
		delayTimer = new Timer();
		// run the hide task after 300 ms
		delayTimer.schedule(delayTask, 300); 
	}
	
	public final void hideBox() {	
		if (balloonHideAnim == null || timeBox == null) return;
		timeBox.startAnimation(balloonHideAnim);
		balloonHideAnim.setAnimationListener(new BalloonHideAnimationListener(this));
	}

	/**
	 * x is the touch position. The thumb is centred on it by subtracting halfWidth and moved only
	 * when inside minBound..maxBound. Example: x = 500 and halfWidth = 60 give a margin of 440.
	 * The value listener runs even when the move is rejected.
	 */
	public final void moveToX(float x) {
		int basePos = (int) (x - halfWidth);	
		if (basePos >= minBound && basePos <= maxBound) {			
			trackParams.leftMargin = basePos;
			seekBarBox.setLayoutParams(trackParams);
			updateZone(false);
			float currentPercent = getPercent();
			// Inside the lower..upper range the text turns white; outside it the translucent
			// colour is restored.
			if (currentPercent >= lowerPercent && currentPercent <= upperPercent) {
				timeText.setTextColor(context.getResources().getColor(R.color.white));
				timeText.setShadowLayer(1, 2, 2, context.getResources().getColor(R.color.black));
			} else {
				resetTimeColor();
			}
		}
		if (this.valueListener != null) {
			this.valueListener.run();
		}
	}
	
	
	/**
	 * Uses integer percent arithmetic. Example: minLeft 126, maxLeft 834, margin 260 give offset
	 * 134 and width 708, so the percent is 18, which is 20 or less, and the previous hour button
	 * shows if the sun section is expanded. A percent of 80 or more shows the next hour button if
	 * the moon section is expanded. forceUpdate re-shows a button even when it is already up. A
	 * zero width skips everything and avoids a division by zero.
	 */
	public final void updateZone(boolean forceUpdate) {	
		offset = trackParams.leftMargin - minLeft; 
		int width = maxLeft - minLeft;
		if (width != 0) {
			int percent = offset*100/width;
			if (datePicker.sunExpanded) {
				if (percent <= 20) {
					if (!lowZoneShown || forceUpdate) {
						datePicker.showPrevHourButton();
						lowZoneShown = true;
					}
				} else {
					if (lowZoneShown != null && lowZoneShown == true) {
						datePicker.hidePrevHourButton();
						lowZoneShown = false;
					}
				}
			} 

			if (datePicker.moonExpanded) {
				if (percent >= 80) {
					if (!highZoneShown || forceUpdate) {
						datePicker.showNextHourButton();
						highZoneShown = true;
					}
				} else {
					if (lowZoneShown != null && highZoneShown == true) {
						datePicker.hideNextHourButton();
						highZoneShown = false;
					}
				}
			}
		}
	}
	
	/**
	 * minBound becomes minLeft whatever the percent; the percent is stored for text colouring and
	 * passed to the picker.
	 */
	public final void setLowerBound(float percent) {
		this.lowerPercent = percent;
		minBound = minLeft;		
		datePicker.setLeftMarginPercent(percent);			
	}	
	
	public final void setUpperBound(float percent) {
		this.upperPercent = percent;
		maxBound = maxLeft;
		datePicker.setRightMarginPercent(percent);
	}
	
	/**
	 * Reads seekBarBox's current width, so the track must already be laid out for halfWidth and
	 * maxLeft to be meaningful.
	 */
	public static void initBounds() {
		minLeft = ViewUtils.dpToPx(leftMarginDp, context);
		rightOffset = ViewUtils.dpToPx(rightMarginDp, context);
		screenWidth = (context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels);
		balloonWidth = seekBarBox.getWidth();
		halfWidth = balloonWidth/2;
		maxLeft = screenWidth - balloonWidth - rightOffset;
	}
	
	/**
	 * Same mapping as updateZone but in floating point; for example, a margin of 260 gives about
	 * 18.93.
	 */
	public static float getPercent() {
		return (float)(trackParams.leftMargin - minLeft)*100/(float)(maxLeft - minLeft);
	}
	
	public static void setLeftMarginDp(int margin) {
		leftMarginDp = margin;		
	} 
	
	public static void setRightMarginDp(int margin) {
		rightMarginDp = margin;
	}
	
	/**
	 * Clamps the percent to 0..100 and then maps it back to a margin. Example: 50% of width 708 is
	 * 354, plus minLeft 126, giving 480.
	 */
	public final void setPercent(float percent) {
		if (percent > 100) {
			percent = 100;
		} else if(percent < 0) {
			percent = 0;
		}
		
		if (maxLeft == null) {
			initBounds();
		}
		int width = maxLeft - minLeft;
		float fltPosition = ((float) width) / 100 * percent;
		int position = (int)fltPosition; 
		position += minLeft;	        
		trackParams.leftMargin = position;
		seekBarBox.setLayoutParams(trackParams);	        
		updateZone(false);
	}	
	
	public final void hideTrack() {
		// BoxDisappearAnimationListener handles what follows the fade-out.
		seekBarBox.startAnimation(boxDisappearAnim);//start smooth hiding animation
    	boxDisappearAnim.setAnimationListener(new BoxDisappearAnimationListener(this));	
	}
	
	public static void showTrack() {
		// The track is made visible before the appear animation, so the animation plays on a shown
		// view.
		seekBarBox.setVisibility(View.VISIBLE);
		seekBarBox.startAnimation(boxAppearAnim);	
	}
	
	/**
	 * Restores the default translucent white text with the same shadow that moveToX uses.
	 */
	public static void resetTimeColor() {
		timeText.setTextColor(context.getResources().getColor(R.color.white_translucent));
		timeText.setShadowLayer(1,2,2,context.getResources().getColor(R.color.black));
	}
}
