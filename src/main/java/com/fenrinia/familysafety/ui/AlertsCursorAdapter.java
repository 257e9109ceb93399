/*
 * Turns each cursor row into an alert list row. newView inflates the row layout, and bindView
 * reads the row into an Alert through the AlertDao from AlertApiClient, then shows its title and
 * dims one of two direction icons according to its category. The row layout's tag is a map of
 * alertId, id and alertType. Both icons carry that layout as their tag, so the one shared
 * ProximityIconClickListener can reach the row's data from whichever icon was tapped. Taps and
 * long taps on the row go to listeners built for that alert.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.alertdao.AlertDao;
import com.brarinix.fenrinia.api.storage.Alert;
import com.fenrinia.familyGlobal.R;

import java.util.HashMap;
import java.util.Map;

public final class AlertsCursorAdapter extends CursorAdapter 
{
	Context context = null;
	AlertDao alertRepository;
	private int rowLayoutId;
	private View.OnClickListener iconClickListener = new ProximityIconClickListener(this);
	
	/**
	 * Keeps the context for inflation and fetches the alert DAO once, so each bind reuses it.
	 */
	public AlertsCursorAdapter(Context context,Cursor cursor)
	{
		super(context, cursor);
		this.context = context;
		alertRepository = AlertApiClient.getInstance(context);
		rowLayoutId = R.layout.localization_alerts_line;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// when the view will be created for first time,
		// we need to tell the adapters, how each item will look
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflates with the context stored by the constructor, not the one passed in.
		return inflater.inflate(rowLayoutId, null);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// The cursor is already positioned by CursorAdapter; fromCursor reads the row at that
		// position.
		Alert alert = alertRepository.fromCursor(cursor);

		RelativeLayout mAlertLayout = (RelativeLayout) view.findViewById(R.id.rlEditAlert);
		TextView alertTitle = (TextView) view.findViewById(R.id.tvAlertTitle);
		ImageView outIcon = (ImageView) view.findViewById(R.id.ivIconOut);
		ImageView inIcon = (ImageView) view.findViewById(R.id.ivIconIn);
		
		alertTitle.setText(alert.getTitle());
		// The tag map holds only strings, so the numeric id is converted with String.valueOf
		// before it is stored.
		Map<String, String> mapTag = new HashMap<String, String>();
		mapTag.put("alertId", alert.getAlertId());
		mapTag.put("id", String.valueOf(alert.getId()));
		mapTag.put("alertType", String.valueOf(alert.getCategory()));
		// getClose is matched case-insensitively, while getAway below must match exactly. Either
		// way, the opposite icon is darkened to alpha 90 of 255.
		if (alert.getCategory().equalsIgnoreCase("getClose")) {
			outIcon.setColorFilter(Color.BLACK,PorterDuff.Mode.MULTIPLY);
			outIcon.setAlpha(90);
			inIcon.setColorFilter(null);
			inIcon.setAlpha(255);
		}
		else if (alert.getCategory().equals("getAway")) {
			inIcon.setColorFilter(Color.BLACK,PorterDuff.Mode.MULTIPLY);
			inIcon.setAlpha(90);
			outIcon.setColorFilter(null);
			outIcon.setAlpha(255);
		}
		else {
			inIcon.setColorFilter(null);
			inIcon.setAlpha(255);
			outIcon.setColorFilter(null);
			outIcon.setAlpha(255);
		}
		// The icons are tagged with the layout rather than the map, so a listener reaches the map
		// in two steps: view tag, then layout tag.
		mAlertLayout.setTag(mapTag);
		inIcon.setTag(mAlertLayout);
		outIcon.setTag(mAlertLayout);
		inIcon.setOnClickListener(iconClickListener);
		outIcon.setOnClickListener(iconClickListener);
		mAlertLayout.setOnClickListener(new EditProximityAlertClickListener(this, alert));
		mAlertLayout.setOnLongClickListener(new ProximityLongClickListener(this, alert));
	}
}
