/*
 * Map overlay that draws a list of GeoPoints in one of three ways chosen at construction: a
 * pulsing circle with a flag around the head point (animated), a stroked line with optional start
 * and end markers, or a filled area. Every draw ends by invalidating the map view, so the overlay
 * redraws continuously, which is what advances the pulse. The pulse radius and its last-update
 * time are static, so all animated instances share one pulse.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public final class TrackPathOverlay extends Overlay
{
	private int color = Color.BLACK;
	private int alpha = 40;
	private List points;
	private Projection projection;
	private Paint paint;
	private Path path;
	private boolean filled = false;
	private boolean showEndMarker = true;
	private boolean showStartMarker = true;
	private boolean animated = false;
	/**
	 * Circle radius in metres for animated mode; the short constructor sets it to 0.
	 */
	private float radius = 300;
	private static Timestamp lastTick = new Timestamp(System.currentTimeMillis());
	private static int offset = 0;
	
	private Context context;

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		// The path is rebuilt from scratch on each draw, since screen positions change as the map
		// pans and zooms.
		this.path.reset();

		if (this.animated)
		{
			super.draw(canvas, mapView, true);

			// Animated mode consumes the point list. Each draw removes the head until one point
			// remains, so the circle steps along the track one point per frame and then stays on
			// the last point. The caller's list is modified and must not be empty.
			if (this.points.size() > 1)
				this.points.remove(0);

			Projection projection = mapView.getProjection();
			Point sPoint = new Point();
			GeoPoint gPoint = new GeoPoint(
						((GeoPoint)this.points.get(0)).getLatitudeE6(),
						((GeoPoint)this.points.get(0)).getLongitudeE6());
			projection.toPixels(gPoint, sPoint);
			
			float circleRadius = projection.metersToEquatorPixels(this.radius);

			this.paint.reset();
			this.paint.setColor(this.color);
			this.paint.setAlpha(this.alpha);
			this.paint.setAntiAlias(true);
			this.paint.setStyle(Style.FILL_AND_STROKE);
			canvas.drawCircle(sPoint.x, sPoint.y, circleRadius, this.paint);
			
			this.paint.reset();
			this.paint.setColor(this.color);
			this.paint.setAlpha(200);
			this.paint.setStrokeWidth(4);
			this.paint.setAntiAlias(true);
			this.paint.setStyle(Style.STROKE);
			canvas.drawCircle(sPoint.x, sPoint.y, circleRadius, this.paint);

			// Grow the pulsing circle over time
			Timestamp now = new Timestamp(System.currentTimeMillis());
			
			long diffTime = now.getTime() - lastTick.getTime();
			// Once more than 5 ms have passed, the pulse grows by 3 metres, and it wraps to 0 on
			// reaching radius. With radius 300 it runs 0, 3, ..., 297 and then resets, about 100
			// steps per cycle.
			if (diffTime > 5)
			{
				lastTick = now;
				offset += 3;
			}
			
			if (offset >= this.radius)
				offset = 0;
			
			float pulseRadius = projection.metersToEquatorPixels(offset);
			Paint pulsePaint = new Paint();
			pulsePaint.setColor(this.context.getResources().getColor(R.color.black_translucent));
			pulsePaint.setAntiAlias(true);
			pulsePaint.setStyle(Style.STROKE);
			canvas.drawCircle(sPoint.x, sPoint.y, pulseRadius, pulsePaint);
			
			// Add the flag
			Bitmap bmpFlag = BitmapFactory.decodeResource(context.getResources(), R.drawable.flag_shadow_2);
			bmpFlag.setDensity(new DisplayMetrics().densityDpi);
			Bitmap bmpFlag_s = Bitmap.createScaledBitmap(bmpFlag, 90, 90, true);
			// The 90x90 flag's left edge sits 6 px left of the point and its bottom 4 px below it.
			// For a point at (200,300) the flag covers (194,214) to (284,304).
			canvas.drawBitmap(bmpFlag_s, sPoint.x - 6, sPoint.y - 90 + 4, null);
		} else
		{
			super.draw(canvas, mapView, true);

			this.paint.reset();
			this.paint.setDither(true);
			this.paint.setStrokeJoin(Paint.Join.MITER);
			this.paint.setStrokeCap(Paint.Cap.BUTT);

			List<Point> allPoints = new ArrayList<Point>();
			projection = mapView.getProjection();

			// Two or more points give a path; one point gives only the end marker; an empty list
			// draws nothing.
			if (this.points.size() > 1)
			{
				for (int i = 0; i < this.points.size(); i++)
				{
					allPoints.add(new Point());
					projection.toPixels((GeoPoint) this.points.get(i),
							allPoints.get(i));
				}

				this.path.moveTo(allPoints.get(0).x, allPoints.get(0).y);
				Integer lastX_ = null, lastY_ = null;
				for (int i = 1; i < allPoints.size(); i++)
				{
					path.lineTo(allPoints.get(i).x, allPoints.get(i).y);

					if (i == allPoints.size() - 1)
					{
						lastX_ = allPoints.get(i).x;
						lastY_ = allPoints.get(i).y;
					}
				}

				if (!this.filled)
				{
					// These are the shared path and paint fields, so the stroke settings made here
					// carry into drawDots, which overrides them.
					Path innerPath = this.path;
					Paint innerPaint = this.paint;
					innerPaint.setStrokeWidth(4);
					innerPaint.setColor(this.color);
					innerPaint.setStyle(Paint.Style.STROKE);
					innerPaint.setAlpha(255);
					canvas.drawPath(innerPath, innerPaint);

					if (null != lastX_ && null != lastY_ && this.showEndMarker)
						this.drawDots(canvas, lastX_, lastY_, this.paint);

					if (this.showStartMarker)
					{
						// Add the flag
						float startX = allPoints.get(0).x;
						float startY = allPoints.get(0).y;

						Bitmap bmpFlag = BitmapFactory.decodeResource(context
								.getResources(), R.drawable.xmark);
						bmpFlag.setDensity(new DisplayMetrics().densityDpi);
						Bitmap bmpFlag_s = Bitmap.createScaledBitmap(bmpFlag,
								28, 28, true);
						// Offsets of 14 centre the 28x28 start mark on the first point.
						canvas.drawBitmap(bmpFlag_s, startX - 14, startY - 14, null);
					}
				} else
				{
					Path innerPath = this.path;
					Paint innerPaint = this.paint;
					innerPaint.setColor(this.color);
					// Filling treats the open path as closed between its last and first points,
					// giving an area.
					innerPaint.setStyle(Paint.Style.FILL);
					innerPaint.setAlpha(this.alpha);
					canvas.drawPath(innerPath, innerPaint);					
				}
			} else if (this.points.size() == 1)
			{
				// only one point
				allPoints.add(new Point());
				projection.toPixels((GeoPoint) this.points.get(0), allPoints
					.get(0));

				if (this.showEndMarker)
					this.drawDots(canvas, allPoints.get(0).x, allPoints.get(0).y, this.paint);
			}
		}
		
		mapView.invalidate();
	}

	public TrackPathOverlay(Context context, List points, int color, int alpha, boolean filled, boolean showEndMarker, boolean showStartMarker, boolean animated, float radius)
	{
		this.configure(context, points, color, alpha, filled, showEndMarker, showStartMarker, animated, radius);
	}

	public TrackPathOverlay(Context context, List points, int color, boolean filled)
	{
		this.configure(context, points, color, 90, filled, false, false, false, 0);
	}
	
	private void configure(Context context, List points, int color, int alpha, boolean filled, boolean showEndMarker, boolean showStartMarker, boolean animated, float radius)
	{
		this.paint = new Paint();
		this.path = new Path();
		this.color = color;
		this.alpha  = alpha;
		this.points = points;
		this.filled = filled;
		this.context = context;
		this.showEndMarker = showEndMarker;
		this.showStartMarker = showStartMarker;
		this.animated = animated;
		this.radius = radius;
	}

	/*
	 * draw the end marker as two concentric circles on the given canvas
	 */
	private void drawDots(Canvas canvas, float sX, float sY, Paint paint)
	{
		// Every caller passes this.paint, so paint and this.paint are one object. The later FILL
		// settings therefore apply to both circles, which are drawn solid black with radii of 4
		// and 7 dp.
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAlpha(255);

		this.paint.setDither(true);
		this.paint.setStrokeJoin(Paint.Join.MITER);
		this.paint.setStrokeCap(Paint.Cap.BUTT);

		this.paint.setColor(Color.BLACK);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAlpha(255);

		float radius1 = ViewUtils.dpToPx(4, this.context);
		float radius2 = ViewUtils.dpToPx(7, this.context);

		canvas.drawCircle(sX, sY, radius1, paint);
		canvas.drawCircle(sX, sY, radius2, this.paint);
	}
}
