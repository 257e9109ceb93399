/*
 * Runs a date picker strip. It has a date tab that slides a calendar up when touched, plus sun and
 * moon end caps, hour labels, a seek-bar slider and next/previous hour buttons. Views, animations,
 * the calendar and the Context are static, so every instance reads and writes the same set, and
 * the picker that ran initViews last is stored as touchHandler. The expected order is: construct
 * with an Activity, call bindActivity so the hour buttons exist, then initViews, then
 * createCalendarView before date or device methods need the calendar. Animations are built only
 * while their static field is null and are reused after that.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.brarinix.fenrinia.calendarview.ZmCalendarView;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

import java.util.Calendar;
import java.util.Date;

public class ZmSliderDatePicker extends LinearLayout {

	private static ImageView sunIcon, moonIcon, seekBarSliderIcon;

	private static Animation buttonsShowLeftAnim, buttonsShowRightAnim, buttonsHideRightAnim,
			buttonsHideLeftAnim;
	
	static Animation iconShowLeftAnim, iconShowRightAnim, iconHideRightAnim, iconHideLeftAnim;

	/**
	 * Layout params of the seek-bar slider icon, captured at the end of initViews; the margin
	 * setters write straight into this object.
	 */
	private static LinearLayout.LayoutParams seekBarParams;
	
	/**
	 * Overwritten by every constructor, so it holds the Context of the most recently created
	 * picker.
	 */
	private static Context appContext;

	// views
	static LinearLayout pickerLayout, tabDateLayout;

	private static LinearLayout sunLayout;

	private static LinearLayout moonLayout;

	private static LinearLayout seekBarLine;

	private static RelativeLayout tabDatePickerLayout, progressBarLayout;

	static RelativeLayout nextHourButton, prevHourButton;

	static ImageView nextButtonAlpha, prevButtonAlpha;
	
	private static ImageView arrowImage;

	/**
	 * Both values are dp and are converted with ViewUtils.dpToPx when the animations are built:
	 * slideDistance is the calendar slide, hourGapOffset the band the tab moves across when the
	 * progress bar appears.
	 */
	private static final Integer slideDistance = 400, hourGapOffset = 26;

	/**
	 * currentSunOffset is the dp pivot of the sun scale animations and switches between the wide
	 * and narrow values.
	 */
	private static Integer currentSunOffset = 66, wideOffset = 142, narrowOffset = 66;

	private static ScaleAnimation pickerShowAnim = null, pickerHideAnim = null,
			progressHideAnim = null, progressShowAnim = null, sunScaleOutAnim = null,
			sunScaleInAnim = null;

	private static TranslateAnimation pickerSlideUpAnim = null, tabSlideDownAnim = null,
			tabShowSlideAnim = null, tabHideSlideAnim = null;

	static TextView leftHourText, rightHourText;

	private static TextView personNameText, lastConnectText;

	private static RelativeLayout devicePicLayout;

	private static ZmCalendarView calendarView;

	static ZmSliderBalloon balloon = null;

	/**
	 * A single listener instance, attached to pickerHideAnim on each hidePicker call.
	 */
	private static Animation.AnimationListener calendarHideListener = new DatePickerVisibilityAnimationListener();

	// #########################################################
	// MEMBER VARIABLES:
	// #########################################################

	Main activity;

	private TextView titleText = null;

	/**
	 * These flags decide the widths chosen in updateSunWidth and updateMoonWidth; an end cap stays
	 * wide while either its expanded flag or its hour flag is true.
	 */
	public boolean sunExpanded = true, moonExpanded = true, leftHourShown = false,
			rightHourShown = false;

	public View.OnClickListener sunClickListener = new DatePickerSunClickListener(this), 
				moonClickListener = new DatePickerMoonClickListener(this),
				leftHourClickListener = new DatePickerMonitoringClickListener(this), 
				rightHourClickListener = new DatePickerMessengerClickListener(this);

	/**
	 * Passed to the messenger screen by openMessenger; it stays null until setDeviceId is called.
	 */
	String deviceId = null;

	private View.OnTouchListener pickerTouchListener = new DatePickerTouchListener(this);

	/**
	 * Opens the calendar when the date tab is tapped; the picker whose views were set up last.
	 */
	static ZmSliderDatePicker touchHandler = null;
	
	ActionBarNavigator actionHelper;

	/**
	 * The context must be an Activity, because it is cast for ActionBarNavigator and any other
	 * Context throws ClassCastException.
	 */
	public ZmSliderDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		appContext = context;
		actionHelper = new ActionBarNavigator((Activity) context);
	}

	public ZmSliderDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context;
		actionHelper = new ActionBarNavigator((Activity) context);
	}

	public ZmSliderDatePicker(Context context) {
		super(context);
		appContext = context;
		actionHelper = new ActionBarNavigator((Activity) context);
	}

	/**
	 * Looks up the picker's child views, wires the click and touch listeners, and builds the
	 * shared animations on first use.
	 */
	public final void initViews() {

		pickerLayout = (LinearLayout) findViewById(R.id.llDatePickerLayout);
		tabDateLayout = (LinearLayout) findViewById(R.id.llTabDateWithProgress);

		tabDatePickerLayout = (RelativeLayout) findViewById(R.id.rlTabDatePicker);
		progressBarLayout = (RelativeLayout) findViewById(R.id.rlProgressBar);

		arrowImage = (ImageView) findViewById(R.id.ivArrowDatePicker);

		sunLayout = (LinearLayout) findViewById(R.id.llSun);
		moonLayout = (LinearLayout) findViewById(R.id.llMoon);
		sunLayout.setOnClickListener(sunClickListener);
		moonLayout.setOnClickListener(moonClickListener);

		sunIcon = (ImageView) findViewById(R.id.ivSun);
		moonIcon = (ImageView) findViewById(R.id.ivMoon);

		seekBarSliderIcon = (ImageView) findViewById(R.id.ivSeekBarSlider);

		personNameText = (TextView) findViewById(R.id.tvPersonName);
		lastConnectText = (TextView) findViewById(R.id.tvLastConnectData);
		devicePicLayout = (RelativeLayout) findViewById(R.id.rlPersonDevicePic);

		seekBarLine = (LinearLayout) findViewById(R.id.llSeekBarSliderLine);

		titleText = (TextView) findViewById(R.id.tvTextDatePickerTitle);

		leftHourText = (TextView) findViewById(R.id.tvLeftHour);
		rightHourText = (TextView) findViewById(R.id.tvRightHour);
		leftHourText.setOnClickListener(leftHourClickListener);
		rightHourText.setOnClickListener(rightHourClickListener);

		tabDateLayout.setOnTouchListener(pickerTouchListener);
		// The newest picker to run initViews replaces any earlier one as the shared touch target.
		touchHandler = this;
		
		// nextButtonAlpha and prevButtonAlpha are found by bindActivity, so that call must come
		// first or these lines throw NullPointerException.
		nextButtonAlpha.setOnClickListener(new DatePickerNextClickListener(this));
		prevButtonAlpha.setOnClickListener(new DatePickerPreviousClickListener(this));

		if (pickerShowAnim == null) {
			// showing the picker
			// its initial anchor point is at the bottom
			pickerShowAnim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, -0.3f, // anchor X at -30% of the width (yes, minus)
					Animation.RELATIVE_TO_SELF, 1.0f); // anchor Y at 100% from the top, starts from bottom

			// X scale stays at 1.0, so only the height grows from 0 to full, pivoting on the
			// bottom edge; fill-after holds the full-size frame after the 150 ms run.
			pickerShowAnim.setDuration(150);
			pickerShowAnim.setInterpolator(new LinearInterpolator());
			pickerShowAnim.setFillEnabled(true);
			pickerShowAnim.setFillAfter(true);
		}

		if (pickerHideAnim == null) {
			// hiding the picker
			pickerHideAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, -0.3f, // anchor X at -30% of the width
					Animation.RELATIVE_TO_SELF, 1.0f); // anchor Y at 100% from the top, starts from bottom

			pickerHideAnim.setDuration(150);
			pickerHideAnim.setInterpolator(new LinearInterpolator());
			pickerHideAnim.setFillEnabled(true);
			pickerHideAnim.setFillAfter(true);
			pickerHideAnim.setFillBefore(true);
		}
		
		if(sunScaleInAnim == null) {
			// This constructor takes absolute pixel pivots: x 0 and y set to currentSunOffset dp.
			// That value is read only when the animation is first built, so later offset switches
			// do not reach it.
			sunScaleInAnim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 0f, 
					ViewUtils.dpToPx(currentSunOffset, appContext));
			// here the anchor point is given at the left side 
			
			sunScaleInAnim.setDuration(100);
			sunScaleInAnim.setInterpolator(new LinearInterpolator());
			sunScaleInAnim.setFillEnabled(true);
			sunScaleInAnim.setFillAfter(true);
		}
		
		if(sunScaleOutAnim == null) {
			sunScaleOutAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0f, 
					ViewUtils.dpToPx(currentSunOffset, appContext));
			sunScaleOutAnim.setDuration(100);
			sunScaleOutAnim.setInterpolator(new LinearInterpolator());
			sunScaleOutAnim.setFillEnabled(true);
			sunScaleOutAnim.setFillAfter(true);
			sunScaleOutAnim.setFillBefore(true);
		}

		// Starts the date tab slideDistance dp below its place and moves it back to 0, in step
		// with the 150 ms picker scale.
		if (pickerSlideUpAnim == null) {
			pickerSlideUpAnim = new TranslateAnimation(
					0, 0,
					ViewUtils.dpToPx(slideDistance, appContext), 0
			);
			pickerSlideUpAnim.setDuration(150);
			pickerSlideUpAnim.setInterpolator(new LinearInterpolator());
			pickerSlideUpAnim.setFillEnabled(true);
			pickerSlideUpAnim.setFillAfter(true);
			pickerSlideUpAnim.setFillBefore(true);
		}
		
		// Moves the tab from the 26 dp gap position down by the full slide distance while the
		// picker closes.
		if (tabHideSlideAnim == null) {
			tabHideSlideAnim = new TranslateAnimation(0, 0,
					ViewUtils.dpToPx(hourGapOffset, appContext), ViewUtils.dpToPx(slideDistance, appContext));
			tabHideSlideAnim.setDuration(150);
			tabHideSlideAnim.setInterpolator(new LinearInterpolator());
			tabHideSlideAnim.setFillEnabled(true);
			tabHideSlideAnim.setFillBefore(true);
			tabHideSlideAnim.setFillBefore(true);
		}
		
		if (progressShowAnim == null) {

			// Pivot at 1 px horizontally and hourGapOffset dp vertically; the height grows from 0
			// to full in 100 ms, the same length as the tab slide it runs with.
			progressShowAnim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 
					ViewUtils.dpToPx(hourGapOffset, appContext));

			progressShowAnim.setInterpolator(new LinearInterpolator());
			progressShowAnim.setDuration(100);
			progressShowAnim.setFillEnabled(true);
			progressShowAnim.setFillAfter(true);
			progressShowAnim.setFillBefore(true);
		}

		if (progressHideAnim == null) {
			progressHideAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0f, 
					ViewUtils.dpToPx(hourGapOffset, appContext));

			progressHideAnim.setInterpolator(new LinearInterpolator());
			progressHideAnim.setDuration(100);
			progressHideAnim.setFillEnabled(true);
			progressHideAnim.setFillAfter(true);
			progressHideAnim.setFillBefore(true);
		}

		// The two tab translations cover the same 26 dp band as the progress pivot, so the tab and
		// the progress bar move together.
		if (tabSlideDownAnim == null) {
			// slide the tab down
			tabSlideDownAnim = new TranslateAnimation(0, 0, 0,
					ViewUtils.dpToPx(hourGapOffset, appContext));
			tabSlideDownAnim.setDuration(100);
			tabSlideDownAnim.setInterpolator(new LinearInterpolator());
			tabSlideDownAnim.setFillEnabled(true);
			tabSlideDownAnim.setFillAfter(true);
		}

		if (tabShowSlideAnim == null) {
			// slide the tab back up
			tabShowSlideAnim = new TranslateAnimation(0, 0,
					ViewUtils.dpToPx(hourGapOffset, appContext), 
						0);
			tabShowSlideAnim.setDuration(100);
			tabShowSlideAnim.setInterpolator(new LinearInterpolator());
			tabShowSlideAnim.setFillEnabled(true);
			tabShowSlideAnim.setFillAfter(true);
		}

		// The XML animations are loaded from resources once and shared by all pickers.
		if (buttonsShowRightAnim == null) {
			buttonsShowRightAnim = AnimationUtils.loadAnimation(appContext, R.anim.buttons_progress_show_right);
		}

		if (buttonsShowLeftAnim == null) {
			buttonsShowLeftAnim = AnimationUtils.loadAnimation(appContext, R.anim.buttons_progress_show_left);
		}

		if (buttonsHideRightAnim == null) {
			buttonsHideRightAnim = AnimationUtils.loadAnimation(appContext,	R.anim.buttons_progress_hide_right);
		}

		if (buttonsHideLeftAnim == null) {
			buttonsHideLeftAnim = AnimationUtils.loadAnimation(appContext, R.anim.buttons_progress_hide_left);
		}
		
		if (iconShowRightAnim == null) {
			iconShowRightAnim = AnimationUtils.loadAnimation(appContext, R.anim.icon_progress_show_right);
		}

		if (iconShowLeftAnim == null) {
			iconShowLeftAnim = AnimationUtils.loadAnimation(appContext, R.anim.icon_progress_show_left);
		}

		if (iconHideRightAnim == null) {
			iconHideRightAnim = AnimationUtils.loadAnimation(appContext,	R.anim.icon_progress_hide_right);
		}

		if (iconHideLeftAnim == null) {
			iconHideLeftAnim = AnimationUtils.loadAnimation(appContext, R.anim.icon_progress_hide_left);
		}

		seekBarParams = (LinearLayout.LayoutParams) seekBarSliderIcon
				.getLayoutParams();
	}

	/**
	 * Use this method to increase the sun floating range when the picker is wide
	 */
	public static void useWideOffset() {
		// Has an effect only if called before the sun animations are first built in initViews.
		currentSunOffset = wideOffset;
	}

	/**
	 * Use this method to decrease the sun movement range when the picker is narrow
	 */
	public static void useNarrowOffset() {
		currentSunOffset = narrowOffset;
	}

	/**
	 * Call this method with a Main activity to bind it to this picker
	 */
	public final void bindActivity(Main main) {
		// The hour buttons are looked up in the activity, not inside this view, and the lookup
		// must happen before initViews uses the alpha buttons.
		this.activity = main;
		nextHourButton = (RelativeLayout) this.activity
				.findViewById(R.id.rlNextHourButton);
		prevHourButton = (RelativeLayout) this.activity
				.findViewById(R.id.rlPrevHourButton);
		nextButtonAlpha = (ImageView) this.activity
				.findViewById(R.id.ivNextButtonAlpha);
		prevButtonAlpha = (ImageView) this.activity
				.findViewById(R.id.ivPrevButtonAlpha);
	}

	/**
	 * Set the selected date of the date picker
	 * 
	 * @param calendar
	 *          the calendar
	 */
	public final void setSelectedDate(Calendar calendar) {
		// A null calendar is ignored; the title uses the locale's short date format.
		if (calendar != null) {
			Date sel = new Date(calendar.getTimeInMillis());
			String date = DateFormat.getDateFormat(appContext).format(sel);
			if (titleText != null) {
				titleText.setText(date);
			}
			if (calendarView != null) {
				calendarView.setSelectedDate(calendar);
			}
		}
	}

	public static Calendar getSelectedCalendar() {
		// Starts at the current moment and is returned unchanged when no calendar view exists.
		Calendar cal = Calendar.getInstance();
		if (calendarView != null) {
			cal.setTime(calendarView.getSelectedDate().getTime());
			// Builds a year-month-day key with a 0-based month; both keys use the same format, so
			// the string comparison compares days.
			String timeSelected = cal.get(Calendar.YEAR) + "-" + cal.get(
					Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);

			Calendar currentCal = Calendar
					.getInstance();
			String timeCurrent = currentCal.get(Calendar.YEAR) + "-"
					+ currentCal.get(Calendar.MONTH) + "-"
					+ currentCal.get(Calendar.DAY_OF_MONTH);

			// use 12:00 unless the selected day is today and it is still before noon
			if (!timeCurrent.equalsIgnoreCase(timeSelected)
					|| currentCal.get(Calendar.HOUR_OF_DAY) >= 12) {
				// Example: a past day, or today once the time is 14:10, gives 12:00:00.000 of the
				// selected day.
				cal.set(Calendar.HOUR_OF_DAY, 12);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
			} else {
				// Reached only for today before noon, so the current time is copied; at 09:30:15
				// the result is today 09:30:15.
				if (timeCurrent.equalsIgnoreCase(timeSelected)
						&& currentCal.get(Calendar.HOUR_OF_DAY) <= 12) {
					cal.set(Calendar.HOUR_OF_DAY, currentCal.get(Calendar.HOUR_OF_DAY));
					cal.set(Calendar.MINUTE, currentCal.get(Calendar.MINUTE));
					cal.set(Calendar.SECOND, currentCal.get(Calendar.SECOND));
					cal.set(Calendar.MILLISECOND, currentCal.get(Calendar.MILLISECOND));
				}
			}
		}
		return cal;
	}

	/* ##### SEEK BAR SLIDER BEGIN ##### */

	public static void setLeftMarginPercent(float percent) {
		// The product is truncated before the integer division: width 400 px at 37.5% gives
		// (int)15000 / 100 = 150 px.
		int res = (int) (seekBarLine.getWidth() * percent) / 100;
		seekBarParams.leftMargin = res;
	}

	public static void setRightMarginPercent(float percent) {
		// The margin is measured from the right end: width 400 px at 25% gives 400 - 100 = 300 px.
		int res = (seekBarLine.getWidth() - (int) ((percent / 100) * seekBarLine
				.getWidth()));
		seekBarParams.rightMargin = res;
	}

	/* ##### SEEK BAR SLIDER END ##### */

	/**
	 * Show the avatar, name, color and dates of the given device in the picker
	 */
	public final void setDevice(DeviceConfig device) {
		// A null device is logged and nothing in the picker changes.
		if (device == null) {
			Log.e(this.getClass().getName(), "Device == null, returning");
			return;
		}

		if (device != null) {
			// set the avatar
			DeviceAvatar avatar = (DeviceAvatar) LayoutInflater.from(
					appContext.getApplicationContext()).inflate(R.layout.device_avatar,
					null);
			// The avatar is inflated without a parent, given 2 dp padding and has its image forced
			// to 56 by 56 dp before it is added to the picture slot.
			avatar.setPadding(ViewUtils.dpToPx(2, appContext),
					ViewUtils.dpToPx(2, appContext), ViewUtils.dpToPx(2, appContext), ViewUtils.dpToPx(2, appContext));
			avatar.setDevice(device);

			ImageView img = (ImageView) avatar
					.findViewById(R.id.device_avatar_imageview);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img
					.getLayoutParams();

			lp.width = ViewUtils.dpToPx(56, appContext);
			lp.height = ViewUtils.dpToPx(56, appContext);

			if (devicePicLayout != null) {
				devicePicLayout.addView(avatar);
			}
		}

		String name = device.getName();
		if (name != null && personNameText != null) {
			personNameText.setText(name);
		}

		// set the color on the calendar
		int selColor = device.getColor();

		if (calendarView != null) {
			calendarView.setHeaderColor(selColor);
		}

		// set the time when the device was last connected
		int time = device.getLastCommunicationTime();
		// A non-positive communication time is shown as " -" instead of a date.
		if (time <= 0) {
			lastConnectText.setText(" -");
		} else {
			// The time is converted by TimeUtils.toMillis and shown as locale date plus locale
			// time.
			Date sel = new Date(TimeUtils.toMillis(time));
			String timeStr = DateFormat.getTimeFormat(appContext).format(sel);
			String date = DateFormat.getDateFormat(appContext).format(sel);
			if (lastConnectText != null) {
				lastConnectText.setText(date + " " + timeStr);
			}
		}
		
		Calendar deviceCalendar = Calendar.getInstance();
		// The device's creation time becomes the calendar's minimum date.
		long creationTime = TimeUtils.toMillis(device.getCtime());
		
		deviceCalendar.setTimeInMillis(creationTime);
		
		if (calendarView != null) {
			calendarView.setMinDate(deviceCalendar);
		}
		
	}

	/**
	 * Set the device id that will be used in the messenger
	 */
	public final void setDeviceId(String devid) {
		deviceId = devid;
	}

	/**
	 * Open the messenger launcher with the specified device id
	 */
	public final void openMessenger() {
		// The deviceId extra is added only after setDeviceId has given a non-null id; the screen
		// starts from the stored Context.
		Intent intent = new Intent(appContext, FamilyMessengerScreen.class);
		if (deviceId != null) {
			intent.putExtra("deviceId", deviceId);
		}
		appContext.startActivity(intent);
	}

	public static void setBalloon(ZmSliderBalloon balloon) {
		ZmSliderDatePicker.balloon = balloon;
	}

	public static boolean isPickerShown() {
		// isShown is true only when this layout and all of its ancestors are visible and attached
		// to a window.
		return pickerLayout.isShown();
	}

	public static void showProgress() {
		// Made visible before the scale starts so the grow animation can be seen; the tab slides
		// back up in step.
		progressBarLayout.setVisibility(View.VISIBLE);
		progressBarLayout.startAnimation(progressShowAnim);
		tabDatePickerLayout.startAnimation(tabShowSlideAnim);
		progressShowAnim.setAnimationListener(new ProgressShowEndListener());
	}

	public static void hideProgress() {
		// Runs the shrink and the tab slide down together, then marks the bar invisible.
		progressBarLayout.startAnimation(progressHideAnim);
		tabDatePickerLayout.startAnimation(tabSlideDownAnim);
		progressBarLayout.setVisibility(View.INVISIBLE);
	}

	public final void showPicker() {
		// Opens the calendar: it scales up from the bottom while the tab slides up from below.
		pickerLayout.setVisibility(View.VISIBLE);
		pickerLayout.startAnimation(pickerShowAnim);
		tabDateLayout.startAnimation(pickerSlideUpAnim);
		pickerShowAnim.setAnimationListener(new PickerShowEndListener(this));
	}

	/**
	 * The date tab was tapped: opens the calendar.
	 */
	final void onTouchUp() {
		showPicker();
	}

	public static void postToCalendar(Runnable r) {
		// Hands r to the calendar as its date-changed callback; nothing happens before
		// createCalendarView has run.
		if (calendarView != null) {
			calendarView.setDateChangedCallback(r);
		}
	}

	public final void createCalendarView() {

		LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and stored in the shared field, so this calendar replaces any
		// earlier one for every picker.
		calendarView = (ZmCalendarView) inflater.inflate(R.layout.zm_calendar, null);

		if (calendarView != null) {

			Calendar cal = Calendar.getInstance();
			calendarView.setDisplayedMonth(cal);
			Calendar maxCal = Calendar.getInstance();
			// The maximum date is the current moment, and the calendar opens on the current month
			// with today selected.
			calendarView.setMaxDate(maxCal);

			calendarView.setSelectedDate(Calendar.getInstance());

			LinearLayout clayout = (LinearLayout) this
					.findViewById(R.id.datePickerBgBox);

			// Placed inside this view's datePickerBgBox container.
			clayout.addView(calendarView);
		}
	}

	public static void hidePicker() {
		// Uses only the shared views and animations, so it closes the calendar of whichever picker
		// ran initViews last.
		pickerLayout.startAnimation(pickerHideAnim);
		pickerHideAnim.setAnimationListener(calendarHideListener);
		tabDateLayout.startAnimation(tabHideSlideAnim);
	}

	/**
	 * Per-instance flags for the shared hour buttons; they stop a show or hide from restarting
	 * while already in that state.
	 */
	private boolean nextButtonShown = false, prevButtonShown = false;

	public final void showNextHourButton() {
		if (!nextButtonShown) {
			nextHourButton.startAnimation(buttonsShowRightAnim);
			nextHourButton.setVisibility(View.VISIBLE);
			buttonsShowRightAnim.setAnimationListener(new DatePickerNextHourShowListener(this));
			nextButtonShown = true;
		}
	}

	public final void hideNextHourButton() {
		if (nextButtonShown) {
			// The alpha overlay is made visible before the hide animation runs.
			nextButtonAlpha.setVisibility(View.VISIBLE);
			nextHourButton.startAnimation(buttonsHideRightAnim);
			buttonsHideRightAnim.setAnimationListener(new DatePickerNextHourHideListener(this));
			nextButtonShown = false;
		}
	}

	public final void showPrevHourButton() {
		if (!prevButtonShown) {
			prevHourButton.startAnimation(buttonsShowLeftAnim);
			prevHourButton.setVisibility(View.VISIBLE);
			buttonsShowLeftAnim.setAnimationListener(new DatePickerPrevHourShowListener(this));
			prevButtonShown = true;
		}
	}

	public final void hidePrevHourButton() {
		if (prevButtonShown) {
			prevHourButton.startAnimation(buttonsHideLeftAnim);
			buttonsHideLeftAnim.setAnimationListener(new DatePickerPrevHourHideListener(this));
			prevButtonShown = false;
		}
	}

	public final void collapseSun() {
		sunExpanded = false;
		// A collapsed sun has no click listener, so taps on it do nothing until expandSun restores
		// sunClickListener.
		sunLayout.setOnClickListener(null);
		updateSunWidth();
	}

	public final void expandSun() {
		sunExpanded = true;
		sunLayout.setOnClickListener(sunClickListener);
		updateSunWidth();
	}

	public final void collapseMoon() {
		moonExpanded = false;
		moonLayout.setOnClickListener(null);
		updateMoonWidth();
	}

	public final void expandMoon() {
		moonExpanded = true;
		moonLayout.setOnClickListener(moonClickListener);
		updateMoonWidth();
	}

	public final void hideLeftHour() {
		leftHourShown = false;
		// The sun icon comes back in place of the hour text, and the balloon's left margin returns
		// to 15 dp from the 42 dp used while an hour is shown.
		sunIcon.setVisibility(View.VISIBLE);
		leftHourText.setVisibility(View.GONE);
		leftHourText.setText("");
		updateSunWidth();
		ZmSliderBalloon.setLeftMarginDp(15);
	}

	public final void hideRightHour() {
		rightHourShown = false;
		// Mirrors hideLeftHour on the moon side; the balloon's right margin goes back to 18 dp.
		moonIcon.setVisibility(View.VISIBLE);
		rightHourText.setVisibility(View.GONE);
		rightHourText.setText("");
		updateMoonWidth();
		ZmSliderBalloon.setRightMarginDp(18);
	}

	public final void showLeftHour(String str) {
		leftHourShown = true;
		// The hour text replaces the sun icon in white, and the balloon's left margin widens to 42
		// dp to clear it.
		sunIcon.setVisibility(View.GONE);
		leftHourText.setText(str);
		leftHourText.setTextColor(Color.WHITE);
		leftHourText.setVisibility(View.VISIBLE);
		updateSunWidth();
		ZmSliderBalloon.setLeftMarginDp(42);
	}

	public final void showRightHour(String str) {
		rightHourShown = true;
		// The hour text replaces the moon icon, and the balloon's right margin widens to 45 dp.
		moonIcon.setVisibility(View.GONE);
		rightHourText.setText(str);
		rightHourText.setTextColor(Color.WHITE);
		rightHourText.setVisibility(View.VISIBLE);
		updateMoonWidth();
		ZmSliderBalloon.setRightMarginDp(45);
	}

	private void updateSunWidth() {
		// 55 dp when the hour is shown or the sun is expanded, otherwise 30 dp; a collapsed sun
		// that still shows an hour stays at 55 dp.
		if (leftHourShown || sunExpanded) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sunLayout.getLayoutParams();
			lp.width = ViewUtils.dpToPx(55, appContext);
			sunLayout.setLayoutParams(lp);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sunLayout.getLayoutParams();
			lp.width = ViewUtils.dpToPx(30, appContext);
			sunLayout.setLayoutParams(lp);
		}
		sunLayout.invalidate();
	}

	private void updateMoonWidth() {
		// Same rule as the sun, with 60 dp wide and 35 dp narrow.
		if (rightHourShown || moonExpanded) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moonLayout.getLayoutParams();
			lp.width = ViewUtils.dpToPx(60, appContext);
			moonLayout.setLayoutParams(lp);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moonLayout.getLayoutParams();
			lp.width = ViewUtils.dpToPx(35, appContext);
			moonLayout.setLayoutParams(lp);
		}
		moonLayout.invalidate();
	}

}
