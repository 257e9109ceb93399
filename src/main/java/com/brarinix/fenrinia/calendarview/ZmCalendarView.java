package com.brarinix.fenrinia.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A month calendar: a header with the month and buttons to the previous and next month, then the
 * days in rows of weeks. A tap on a day selects it and runs the date-changed callback; days outside
 * the min..max range are greyed (the callback decides what a future day means).
 */
public class ZmCalendarView extends LinearLayout implements View.OnClickListener {

	private final Calendar displayed = Calendar.getInstance();
	private Calendar selected = Calendar.getInstance();
	private Calendar minDate = null, maxDate = null;
	private Runnable dateChangedCallback;
	private LinearLayout header;
	private TextView title, previous, next;
	private final TextView[] days = new TextView[42];

	public ZmCalendarView(Context context) {
		super(context);
		build();
	}

	public ZmCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		build();
	}

	private void build() {
		setOrientation(VERTICAL);
		header = new LinearLayout(getContext());
		previous = cell("<");
		title = cell("");
		next = cell(">");
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
		header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.setBackgroundColor(Color.DKGRAY);
		addView(header);
		LinearLayout names = new LinearLayout(getContext());
		String[] shortNames = new DateFormatSymbols().getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			names.addView(cell(shortNames[(i + displayed.getFirstDayOfWeek() - 1) % 7 + 1]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(names);
		for (int week = 0; week < 6; week++) {
			LinearLayout row = new LinearLayout(getContext());
			for (int i = 0; i < 7; i++) {
				TextView day = cell("");
				day.setOnClickListener(this);
				days[week * 7 + i] = day;
				row.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row);
		}
		refresh();
	}

	private TextView cell(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 8, 0, 8);
		view.setTextColor(Color.WHITE);
		return view;
	}

	/** Shows the month of the given date. */
	public void setDisplayedMonth(Calendar month) {
		displayed.setTimeInMillis(month.getTimeInMillis());
		refresh();
	}

	public void setMaxDate(Calendar max) {
		maxDate = (Calendar) max.clone();
		refresh();
	}

	public void setMinDate(Calendar min) {
		minDate = (Calendar) min.clone();
		refresh();
	}

	/** Selects the date and shows its month. */
	public void setSelectedDate(Calendar date) {
		selected = (Calendar) date.clone();
		setDisplayedMonth(date);
	}

	public Calendar getSelectedDate() {
		return (Calendar) selected.clone();
	}

	public void setHeaderColor(int color) {
		header.setBackgroundColor(color);
	}

	public void setDateChangedCallback(Runnable callback) {
		dateChangedCallback = callback;
	}

	@Override
	public void onClick(View v) {
		if (v == previous || v == next) {
			displayed.add(Calendar.MONTH, v == previous ? -1 : 1);
			refresh();
			return;
		}
		Object day = v.getTag();
		if (day == null) {
			return;
		}
		selected = (Calendar) displayed.clone();
		selected.set(Calendar.DAY_OF_MONTH, (Integer) day);
		refresh();
		if (dateChangedCallback != null) {
			dateChangedCallback.run();
		}
	}

	private void refresh() {
		if (title == null) {
			return;
		}
		title.setText(new SimpleDateFormat("MMMM yyyy").format(displayed.getTime()));
		Calendar first = (Calendar) displayed.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
		int count = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < days.length; i++) {
			int day = i - offset + 1;
			TextView view = days[i];
			if (day < 1 || day > count) {
				view.setText("");
				view.setTag(null);
				view.setBackgroundColor(Color.TRANSPARENT);
				continue;
			}
			first.set(Calendar.DAY_OF_MONTH, day);
			view.setText("" + day);
			view.setTag(day);
			boolean out = (minDate != null && before(first, minDate)) || (maxDate != null && before(maxDate, first));
			view.setTextColor(out ? Color.GRAY : Color.WHITE);
			boolean isSelected = first.get(Calendar.YEAR) == selected.get(Calendar.YEAR)
					&& first.get(Calendar.DAY_OF_YEAR) == selected.get(Calendar.DAY_OF_YEAR);
			view.setBackgroundColor(isSelected ? Color.rgb(52, 152, 219) : Color.TRANSPARENT);
		}
	}

	/** True when day a lies before day b. */
	private static boolean before(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) < b.get(Calendar.YEAR)
				|| (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR));
	}
}
