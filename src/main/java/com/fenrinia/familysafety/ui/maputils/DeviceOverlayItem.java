package com.fenrinia.familysafety.ui.maputils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.fenrinia.familysafety.ui.DeviceMarker;

/**
 * Map item whose marker is a bitmap snapshot of a DeviceMarker view.
 */
public final class DeviceOverlayItem extends OverlayItem
{
	private StateListDrawable stateDrawable;
	private DeviceMarker marker;
	private Context context;
	private Resources resources;

	private int selectedState = android.R.attr.state_selected;
	private int pressedState = android.R.attr.state_pressed;
	private int focusedState = android.R.attr.state_focused;
	
	public DeviceOverlayItem(GeoPoint point, String name, DeviceMarker device, Context context)
	{
		super(point, name, null);
		this.context = context;
		this.resources = context.getResources();
		this.marker = device;
		this.stateDrawable = this.createMarkerDrawable();
	}

	public final Drawable getMarker(int state)
	{
		if (this.stateDrawable == null)
			return null;

		// Only the flagged states go into the array, and unused slots stay 0.
		int statesIdx = 0;
		int states[] = new int[3];
		if((state & OverlayItem.ITEM_STATE_PRESSED_MASK) > 0)
			states[statesIdx++] = this.pressedState;
		if((state & OverlayItem.ITEM_STATE_SELECTED_MASK) > 0)
			states[statesIdx++] = this.selectedState;
		if((state & OverlayItem.ITEM_STATE_FOCUSED_MASK) > 0)
			states[statesIdx++] = this.focusedState;
		this.stateDrawable.setState(states);
		int width = this.stateDrawable.getIntrinsicWidth();
		int height = this.stateDrawable.getIntrinsicHeight();
		// Anchors the bottom centre of the image on the point, e.g. a 40x60 image gets bounds
		// (-20, -60, 20, 0).
		this.stateDrawable.setBounds(-width / 2, -height, width / 2, 0);
		return this.stateDrawable;
	}
	
	private final StateListDrawable createMarkerDrawable()
	{
		BitmapDrawable bitmapDrawable = null;
		
		if(this.marker != null)
		{
			// Marked selected before the snapshot, so the bitmap carries the selected look.
			this.marker.setSelected(true);
			this.marker.setDrawingCacheEnabled(true);
			// UNSPECIFIED lets the view take its natural size, and layout must follow before a
			// drawing cache can be built.
			this.marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			this.marker.layout(0, 0, this.marker.getMeasuredWidth(), this.marker.getMeasuredHeight());
			this.marker.buildDrawingCache(true);
			Bitmap markerBitmap = this.marker.getDrawingCache();
			if(markerBitmap != null)
			{
				Runtime rt = Runtime.getRuntime();
				// Below 50000 free bytes in the current heap no copy is made, and every state
				// below then holds null.
				if(rt.freeMemory() < 50000)
				{
					// Not enough free memory to copy the marker bitmap
				}
				else
				{
					// The cache bitmap is copied so the image survives after the drawing cache is
					// disabled.
					Bitmap deviceMarker = Bitmap.createBitmap(markerBitmap);
					if(deviceMarker != null)
					{
						deviceMarker.setDensity(new DisplayMetrics().densityDpi);
						bitmapDrawable = new BitmapDrawable(deviceMarker);
					}

					this.marker.setDrawingCacheEnabled(false);
				}
			}
			else
			{
				Log.e(this.getClass().getName(), "generateMarker(): ERROR: getDrawingCache is null");
				this.marker.setDrawingCacheEnabled(false);
			}
		}

		// All states share one bitmap. The empty state set comes last because the first matching
		// entry wins and it matches anything.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { this.selectedState }, bitmapDrawable);
		drawable.addState(new int[] { this.pressedState }, bitmapDrawable);
		drawable.addState(new int[] { this.focusedState }, bitmapDrawable);
		drawable.addState(new int[] {}, bitmapDrawable);
		
		return drawable;
	}
	
	public final Drawable getDeviceDrawable()
	{
		// Builds the drawable on demand only when it is still null.
		if(this.stateDrawable == null)
		{
			this.stateDrawable = this.createMarkerDrawable();
		}
		
		return this.stateDrawable;
	}
}
