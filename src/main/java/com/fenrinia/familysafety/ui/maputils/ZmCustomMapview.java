/*
 * MapView subclass that shows one tappable overlay per device, built from DeviceStatus records,
 * plus zoom buttons and a loading spinner taken from the hosting activity's layout.
 * addDeviceMarker reuses or inflates a DeviceMarker view per device id and fills in its status
 * and, when details are enabled, battery and signal. It then snapshots that view into a
 * DeviceOverlayItem and wraps it in a DeviceItemOverlay appended to the map's overlays.
 * initControls must run before updateZoomButtons or any touch, since it looks up the zoom views
 * and loads the shared animations those use.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Projection;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.DeviceMarker;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.ZmLoading;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map view that draws one overlay per device. The animations are static, so every instance of
 * this class shares them; the markers, marker views and zoom buttons are this view's own.
 */
public class ZmCustomMapview extends MapView
{
	// Data members
	private boolean detailsEnabled	= false;

	// Overlay controller
	private MapMarkerHandler overlayListener  = null;
	private Context context;
	
	// Map stuff
	private Map markers							= null;
	private static MapActivity mapActivity		= null;
	private ImageView zoomInButton				= null;
	private ImageView zoomOutButton				= null;
	/**
	 * Package-visible so ZoomTouchListener can show and animate it; null until initControls runs.
	 */
	LinearLayout zoomControls					= null;

	/**
	 * Loaded by the first initControls call and then shared by every map view; ZoomTouchListener
	 * reads them directly.
	 */
	static Animation zoomInAnimation	= null;
	static Animation zoomOutAnimation	= null;

	/**
	 * Cache of inflated DeviceMarker views keyed by device id, so repeated updates for a device
	 * reuse and restyle the same view.
	 */
	private HashMap markerViews = null;
		
	private ZmLoading loading;

	ZmCustomMapview self;
	
	public ZmCustomMapview(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		self = this;
	}

	public ZmCustomMapview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		self = this;
	}

	public ZmCustomMapview(Context context, String apiKey)
	{
		super(context, apiKey);
		this.context = context;
		self = this;
	}
	
	public final void setOverlayListener(MapMarkerHandler listener)
	{
		this.overlayListener = listener;
	}
	
	public final void initControls(Main parentActivity)
	{
		this.zoomControls = (LinearLayout) parentActivity.findViewById(R.id.llZoomControls);
		
		// Devices reporting multitouch get the zoom buttons hidden; the buttons still receive
		// listeners and enabled state below.
		Boolean doubleTouchEnabled = this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);

		this.zoomInButton = (ImageView)this.zoomControls.findViewById(R.id.ivZoomInMap);
		this.zoomOutButton = (ImageView)this.zoomControls.findViewById(R.id.ivZoomOutMap);
	
		if(doubleTouchEnabled)
		{
			this.zoomInButton.setVisibility(View.GONE);
			this.zoomOutButton.setVisibility(View.GONE);
		}

		if(zoomInAnimation == null)
		{
			zoomInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.map_zoom_in);
		}

		if(zoomOutAnimation == null)
		{
			zoomOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.map_zoom_out);
		}

		this.self.setOnTouchListener(new ZoomTouchListener(this));
		this.zoomInButton.setOnClickListener(new ZoomInClickListener(this));
		this.zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));

		this.updateZoomButtons();
		
		loading = (ZmLoading)parentActivity.findViewById(R.id.mapLoading);
		loading.setVisibility(View.GONE);
	}
	
	public final void showLoading()
	{
		// Falls back to searching this view's own children when initControls has not set the
		// field; if that also finds nothing, startSpinner throws NullPointerException.
		if(loading == null)
		{
			loading = (ZmLoading)findViewById(R.id.mapLoading);
		}
		
		loading.startSpinner();
		loading.setVisibility(View.VISIBLE);
		this.postInvalidate();
	}
	
	public final void hideLoading()
	{
		if(loading == null)
		{
			loading = (ZmLoading)findViewById(R.id.mapLoading);
		}
		
		loading.stopSpinner();
		loading.setVisibility(View.GONE);
		this.postInvalidate();
	}	
	
	public final void addDevices(List list)
	{
		if(list != null)
		{
			Iterator it = list.iterator();
			while(it.hasNext())
			{
				DeviceStatus deviceStatus = (DeviceStatus)it.next();
				if(deviceStatus != null)
				{	
					this.addDeviceMarker(deviceStatus);
				}
			}
		}
	}
	
	public final void enableDetails()
	{
		this.detailsEnabled = true;
	}
	
	public final void disableDetails()
	{
		this.detailsEnabled = false;
	}
	
	public final void addDeviceMarker(DeviceStatus deviceStatus)
	{
		// Create a new markers HashMap if null
		if(markers == null)
		{
			this.markers = new HashMap();
		}
		
		// deviceStatus is dereferenced without a check; addDevices skips null entries before
		// calling here.
		DeviceConfig device = deviceStatus.device;
		
		double latitude = deviceStatus.latitude;
		double longitude = deviceStatus.longitude;
		
		// Create a MapMarker
		DeviceMarker layout = null;
		
		DeviceConfig markerDevice = deviceStatus.device;

		DeviceMarker deviceMarker = null;

		if(markerDevice == null)
		{
			Log.e(this.getClass().getName(), "getDeviceMarker() device == null");
		}
		else
		{
			if(markerViews == null)
			{
				markerViews = new HashMap();
			}
			
			// A cache miss inflates device_marker and fills it with the device config once; later
			// calls only update status and details.
			deviceMarker = (DeviceMarker)markerViews.get(markerDevice.getDeviceId());

			if(deviceMarker == null)
			{
				// Not in the cache, create it and cache it now
				LayoutInflater inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE ); 
				deviceMarker = (DeviceMarker)inflater.inflate(R.layout.device_marker, null);
				
				deviceMarker.setDevice(markerDevice); // Populate the view
				markerViews.put(markerDevice.getDeviceId(), deviceMarker); // Add it to global cache
			}

			deviceMarker.setStatus(deviceStatus.status);

			// With details off, the marker hides battery and signal. With details on, the battery
			// state picks the display: "discharging" shows the level, "usbCharging" the USB icon,
			// and any other non-null state the charging icon. A null state leaves the cached
			// view's battery display as it was.
			if (!detailsEnabled)
				deviceMarker.hideDetails();
			else
			{
				String bState = deviceStatus.batteryState;
				if (bState != null)
				{
					if (bState.equalsIgnoreCase("discharging"))
						deviceMarker.showBatteryLevel(deviceStatus.battery);
					else if (bState.equalsIgnoreCase("usbCharging"))
						deviceMarker.showUsbCharging();
					else deviceMarker.showCharging();
				}
				deviceMarker.setSignal(deviceStatus.signal);
				deviceMarker.showDetails();
			}

			Log.d(this.getClass().getName(), "getDeviceMarker() returning view for " + markerDevice.getName() + " battery: " + deviceStatus.battery + " bState: " + deviceStatus.batteryState + " signal: " + deviceStatus.signal);
		}

		layout = deviceMarker;		
		
		DeviceOverlayItem deviceOverlayItem = null;
		
		if(layout == null)
		{
			Log.e(this.getClass().getName(), "getDeviceOverlayItem() layout == null");
		}
		else
		{
			// Unused test location
			new GeoPoint(-23598519, -46682558);
			// Degrees become microdegrees by multiplying by 1E6 and truncating toward zero, e.g.
			// 12.5 gives 12500000.
			GeoPoint point = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
			Log.d(this.getClass().getName(), "getDeviceOverlayItem() Lat: " + latitude + " Lon: " + longitude);
			// device is non-null here, since a marker view exists only when deviceStatus.device
			// was non-null.
			deviceOverlayItem = new DeviceOverlayItem(point, device.getName(), layout, this.context);
		}
		DeviceOverlayItem item = deviceOverlayItem;

		if(item == null)
		{
			Log.e(this.getClass().getName(), "addDeviceMaker() item == null");
		}
		else
		{
			DeviceConfig overlayDevice = deviceStatus.device;

			if(overlayDevice == null)
			{
				Log.e(this.getClass().getName(), "addDeviceMarker() ERROR: device == null");
			}
			else
			{
				List overlays = this.getOverlays();
				// The overlay uses the item's snapshot drawable and is tagged with the device id.
				DeviceItemOverlay itemOverlay = new DeviceItemOverlay(item.getDeviceDrawable(), overlayDevice.getDeviceId());

				if(this.overlayListener != null)
				{
					itemOverlay.setOverlayListener(this.overlayListener);
				}
			
				itemOverlay.addItem(item);
			
				// A second call for the same id replaces this map entry, but the earlier overlay
				// stays in getOverlays until clearOverlays.
				markers.put(overlayDevice.getDeviceId(), itemOverlay);
			
				overlays.add(itemOverlay);

				invalidate();
			}
		}
	}	

	public final void clearOverlays()
	{
		// Removes every overlay from the map but leaves markers and markerViews as they are, so
		// cached marker views are reused by the next addDeviceMarker.
		this.getOverlays().clear();
		this.invalidate();
	}

	public final void animateTo(double latitude, double longitude)
	{
		MapController controller = this.getController();
		GeoPoint point = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
		controller.animateTo(point);
	}

	public final boolean isOnScreen(double lat, double lon)
	{
		// Projects the point to screen pixels and tests it against this view's current drawing
		// rectangle.
		Projection projection = this.getProjection();
		Rect rectangle = new Rect();
		Point pixels = new Point();
		GeoPoint geo = new GeoPoint((int)(lat*1E6), (int)(lon*1E6));
		projection.toPixels(geo, pixels);
		this.getDrawingRect(rectangle);
		return rectangle.contains(pixels.x, pixels.y);
	}

	public final void updateZoomButtons()
	{
		int zoomLevel = this.self.getZoomLevel();

		boolean enableZoomOut = true;
		boolean enableZoomIn = true;

		// Zoom out is disabled at level 1 and zoom in at level 21; the button fields must already
		// be set by initControls.
		if(zoomLevel == 1)
		{
			enableZoomOut = false;
		}

		if(zoomLevel == 21)
		{
			enableZoomIn = false;
		}

		this.zoomOutButton.setEnabled(enableZoomOut);
		this.zoomInButton.setEnabled(enableZoomIn);
	}
}
