/*
 * Stand-in for com.google.android.gms.maps.Projection (play-services-maps): turns map points into view pixels and
 * back, in the Web Mercator projection with a world 256 dp wide at zoom level 0 and twice as wide at each level.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/** The mapping between the map and a view of width x height pixels, centred on the camera target. */
public final class Projection {
	private final double worldPx;
	private final double centerX;
	private final double centerY;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height, float density) {
		this.worldPx = 256.0 * density * Math.pow(2.0, camera.zoom);
		this.centerX = worldX(camera.target);
		this.centerY = worldY(camera.target);
		this.width = width;
		this.height = height;
	}

	private double worldX(LatLng point) {
		return (point.longitude + 180.0) / 360.0 * worldPx;
	}

	private double worldY(LatLng point) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, point.latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldPx;
	}

	public Point toScreenLocation(LatLng location) {
		return new Point((int) Math.round(worldX(location) - centerX + width / 2.0),
				(int) Math.round(worldY(location) - centerY + height / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double x = centerX + point.x - width / 2.0;
		double y = centerY + point.y - height / 2.0;
		double longitude = x / worldPx * 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldPx))));
		return new LatLng(latitude, longitude);
	}

	public VisibleRegion getVisibleRegion() {
		LatLng nearLeft = fromScreenLocation(new Point(0, height));
		LatLng nearRight = fromScreenLocation(new Point(width, height));
		LatLng farLeft = fromScreenLocation(new Point(0, 0));
		LatLng farRight = fromScreenLocation(new Point(width, 0));
		return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
	}
}
