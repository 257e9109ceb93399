/*
 * Stand-in for the Google Maps v1 add-on's MapView: a plain map with no tiles. It keeps a centre
 * and a zoom level (1 to 21), projects points with Web-Mercator maths at that zoom (256 pixels
 * round the world at level 0), fills its background in a map or satellite colour, draws its
 * overlays in list order, pans when dragged and hands touches and taps to the overlays, the
 * last added first. Children (for instance zoom buttons) are laid out as in a FrameLayout.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	private static final double TILE_SIZE = 256;
	private static final double MAX_LATITUDE = 85.05112878;
	private static final double EQUATOR_METERS = 40075016.686;
	private static final int MAP_COLOUR = 0xFFE9E5DC;
	private static final int SATELLITE_COLOUR = 0xFF3D4B35;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new MercatorProjection();
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = MIN_ZOOM;
	private boolean satellite;
	/** A span asked for before the view had a size; applied once it has one. */
	private int[] pendingSpanE6;
	private int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		// The layout's apiKey attribute is not read here, while the add-on's MapView throws when a
		// layout gives no key.
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/** The key is not checked: there is no tile server to show it to. */
	public MapView(Context context, String apiKey) {
		super(context);
		init(context);
	}

	/**
	 * Any context works here, while the add-on's MapView throws unless it is created inside a
	 * MapActivity.
	 */
	private void init(Context context) {
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		postInvalidate();
	}

	/** This map has no built-in zoom buttons: zooming goes through getController(). */
	public void setBuiltInZoomControls(boolean on) {
	}

	void moveTo(GeoPoint point) {
		center = point;
		postInvalidate();
	}

	int zoomTo(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		postInvalidate();
		return zoom;
	}

	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0) {
			pendingSpanE6 = new int[] { latSpanE6, lonSpanE6 };
			return;
		}
		pendingSpanE6 = null;
		// Near the centre's latitude, Mercator stretches latitudes by 1 / cos(latitude).
		double stretch = 1 / Math.cos(Math.toRadians(clampLatitude(center.getLatitudeE6() / 1E6)));
		double lonTurns = Math.abs(lonSpanE6) / 1E6 / 360;
		double latTurns = Math.abs(latSpanE6) / 1E6 / 360 * stretch;
		int level = MAX_ZOOM;
		while (level > MIN_ZOOM
				&& (lonTurns * worldSize(level) > width || latTurns * worldSize(level) > height)) {
			level--;
		}
		zoomTo(level);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingSpanE6 != null) {
			zoomToSpan(pendingSpanE6[0], pendingSpanE6[1]);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Overlays get only the non-shadow pass here. The add-on's MapView calls every overlay's
		// draw twice, first with shadow true and then with it false.
		canvas.drawColor(satellite ? SATELLITE_COLOUR : MAP_COLOUR);
		for (Overlay overlay : snapshot()) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Overlay[] layers = snapshot();
		for (int i = layers.length - 1; i >= 0; i--) {
			if (layers[i].onTouchEvent(event, this)) {
				return true;
			}
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				downY = lastY = y;
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
					dragging = true;
				}
				if (dragging) {
					moveTo(projection.fromPixels(Math.round(getWidth() / 2f - (x - lastX)),
							Math.round(getHeight() / 2f - (y - lastY))));
					lastX = x;
					lastY = y;
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					dispatchTap(projection.fromPixels(Math.round(x), Math.round(y)));
				}
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void dispatchTap(GeoPoint point) {
		Overlay[] layers = snapshot();
		for (int i = layers.length - 1; i >= 0; i--) {
			if (layers[i].onTap(point, this)) {
				return;
			}
		}
	}

	/** Overlays may change the list while they draw or take a tap, so a copy is walked. */
	private Overlay[] snapshot() {
		return overlays.toArray(new Overlay[0]);
	}

	private static double worldSize(int level) {
		return TILE_SIZE * (1L << level);
	}

	private static double clampLatitude(double latitude) {
		return Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
	}

	private static double worldX(int lonE6, int level) {
		return (lonE6 / 1E6 + 180) / 360 * worldSize(level);
	}

	private static double worldY(int latE6, int level) {
		double sin = Math.sin(Math.toRadians(clampLatitude(latE6 / 1E6)));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(level);
	}

	/** Web-Mercator projection at the view's current centre, zoom and size. */
	private final class MercatorProjection implements Projection {

		@Override
		public Point toPixels(GeoPoint in, Point out) {
			Point pixel = out != null ? out : new Point();
			pixel.x = (int) Math.round(worldX(in.getLongitudeE6(), zoom)
					- worldX(center.getLongitudeE6(), zoom) + getWidth() / 2.0);
			pixel.y = (int) Math.round(worldY(in.getLatitudeE6(), zoom)
					- worldY(center.getLatitudeE6(), zoom) + getHeight() / 2.0);
			return pixel;
		}

		@Override
		public GeoPoint fromPixels(int x, int y) {
			double size = worldSize(zoom);
			double wx = worldX(center.getLongitudeE6(), zoom) + x - getWidth() / 2.0;
			double wy = worldY(center.getLatitudeE6(), zoom) + y - getHeight() / 2.0;
			wy = Math.max(0, Math.min(size, wy));
			double longitude = wx / size * 360 - 180;
			longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
			double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
			return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
		}

		@Override
		public float metersToEquatorPixels(float meters) {
			return (float) (meters / EQUATOR_METERS * worldSize(zoom));
		}
	}
}
