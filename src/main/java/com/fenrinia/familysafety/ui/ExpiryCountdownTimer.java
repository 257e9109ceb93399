/*
 * Counts down to an expiry time, rewriting a text view once a second as days, hours, minutes and
 * seconds with the given unit strings. When the timer ends, the text is replaced by the "expired"
 * string.
 */
package com.fenrinia.familysafety.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;

/**
 * Timer that counts down to the expiration time shown in the monitoring and alerts dashboards.
 * Every second the remaining time is displayed.
 */
final class ExpiryCountdownTimer extends CountDownTimer {
	final long targetTime;
	final TextView timerText;
	final android.content.Context dashboard;
	final String minuteUnit;
	final String hourUnit;
	final String dayUnit;
	final String secondUnit;
	/**
	 * Seconds left, counted down by one per tick independently of millisUntilFinished.
	 */
	int remainingSeconds;

	ExpiryCountdownTimer(android.content.Context dashboard, long millisInFuture, long targetTime, TextView targetTextView, String dayUnit,
			String hourUnit, String minuteUnit, String secondUnit) {
		// Ticks every 1000 ms until millisInFuture has elapsed.
		super(millisInFuture, 1000);
		this.dashboard = dashboard;
		this.targetTime = targetTime;
		this.timerText = targetTextView;
		this.dayUnit = dayUnit;
		this.hourUnit = hourUnit;
		this.minuteUnit = minuteUnit;
		this.secondUnit = secondUnit;
		remainingSeconds = TimeUtils.secondsUntil(targetTime);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Decremented before formatting, so the first tick already shows one second less than the
		// constructor computed.
		remainingSeconds--;

		// Example: 90061 seconds gives 1 day, (90061-86400)/3600 = 1 hour, (3661-3600)/60 = 1
		// minute and 90061%60 = 1 second.
		int days = (int) (remainingSeconds / (86400));
		int hours = (int) ((remainingSeconds - (days * 24 * 60 * 60)) / 3600);
		int minutes = (int) ((remainingSeconds - (days * 24 * 60 * 60) - hours * 60 * 60) / 60);
		int seconds = (int) (remainingSeconds % 60);

		timerText.setText(days + dayUnit + " " + hours + hourUnit + " " + minutes + minuteUnit + " " + seconds + secondUnit);
	}

	@Override
	public final void onFinish() {
		// Replaces the last countdown text once the full duration has elapsed.
		timerText.setText(dashboard.getString(R.string.expired_up));
	}
}
