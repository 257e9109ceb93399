/*
 * Spinner adapter that shows each row as two text lines, taken by position from two parallel
 * lists, while a third list supplies the objects returned by getItem. Callers must set the lists
 * before the spinner asks for rows. getCount reads the primary list without a null check, and
 * getView and getDropDownView index the secondary list at the same positions, so it needs at least
 * as many entries as the primary one.
 */
package com.fenrinia.familysafety.ui.install;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fenrinia.familyGlobal.R;

import java.util.List;

public final class TwoLineSpinnerAdapter extends BaseAdapter implements SpinnerAdapter
{
	Context context = null;
	List primaryTexts = null;
	List secondaryTexts = null;
	List items = null;
	
	public TwoLineSpinnerAdapter(Context context)
	{
		super();
		this.context = context;
	}
	
	@Override
	public final int getCount()
	{
		// Throws NullPointerException if setPrimaryTexts was never called; the primary list alone
		// fixes how many rows the spinner shows.
		return this.primaryTexts.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	public final void setPrimaryTexts(List itemList)
	{
		this.primaryTexts = itemList;
	}
	
	public final void setSecondaryTexts(List itemList)
	{
		this.secondaryTexts = itemList;
	}
	
	public final void setItems(List itemList)
	{
		this.items = itemList;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		
		// Reuses a recycled row when given one; otherwise inflates the two-line layout without a
		// parent.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.spinner_item_w_desc, null);
		}
		else
		{
			view = convertView;
		}
		
		TextView tvPrimary = (TextView) view.findViewById(R.id.textView1);
		if (tvPrimary != null && this.primaryTexts != null)
		{
			tvPrimary.setText((CharSequence) this.primaryTexts.get(position));
		}
		
		TextView tvSecondary = (TextView) view.findViewById(R.id.textView2);
		if (tvSecondary != null && this.secondaryTexts != null)
		{
			tvSecondary.setText((CharSequence) this.secondaryTexts.get(position));
		}
						
		return view;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.spinner_item_w_desc, null);
		}
		else
		{
			view = convertView;
		}
		
		TextView tvPrimary = (TextView) view.findViewById(R.id.textView1);
		if (tvPrimary != null && this.primaryTexts != null)
		{
			tvPrimary.setText((CharSequence) this.primaryTexts.get(position));
		}
		
		TextView tvSecondary = (TextView) view.findViewById(R.id.textView2);
		if (tvSecondary != null && this.secondaryTexts != null)
		{
			tvSecondary.setText((CharSequence) this.secondaryTexts.get(position));
		}
						
		return view;
	}
}
