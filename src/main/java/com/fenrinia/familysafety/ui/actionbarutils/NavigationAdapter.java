/*
 * Spinner adapter for action-bar list navigation over a list of NavigationItem entries. The list
 * is supplied by the caller and held by reference. The collapsed view shows only the title, and
 * drop-down rows show icon and title. Title, icon and item id all come from the item at the given
 * position.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fenrinia.familyGlobal.R;

import java.util.ArrayList;
import java.util.List;

public final class NavigationAdapter extends BaseAdapter implements
		SpinnerAdapter {

	/**
	 * The initial ArrayList is replaced by the constructor's list, so changes the caller makes to
	 * that list show up here.
	 */
	List items = new ArrayList();
	Context context;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public NavigationAdapter(Context context, List objects) {
		this.items = objects;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	private NavigationItem getItemAt(int position) {
		return (NavigationItem) items.get(position);
	}

	/**
	 * The id is the title resource id, so it names the section, not the position. A position past
	 * the end gives 0.
	 */
	@Override
	public long getItemId(int position) {
		return getTitleResId(position);
	}

	/**
	 * A position at or past the end returns 0 instead of throwing; a negative position still
	 * reaches items.get.
	 */
	public int getIconResId(int position) {
		return position >= items.size() ? 0 : getItemAt(position).iconResId;
	}

	private int getTitleResId(int position) {
		return position >= items.size() ? 0 : getItemAt(position).titleResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		// A recycled convertView is reused. A new one is inflated with no parent, so it gets no
		// layout params from the spinner.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = (TextView) inflater.inflate(
					R.layout.dropdown_navigation_title, null);
		} else {
			view = (TextView) convertView;
		}
		if (view != null) {
			view.setText(getTitleResId(position));
		}

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.dropdown_navigation_row,
					null);
		} else {
			row = convertView;
		}

		ImageView icon = (ImageView) row.findViewById(R.id.iv_icon_dropdown_nav);
		TextView title = (TextView) row
				.findViewById(R.id.tv_title_dropdown_nav);
		if (title != null) {
			title.setText(getTitleResId(position));
		}
		if (icon != null) {
			icon.setImageResource(getIconResId(position));
		}
		return row;
	}

}
