/*
 * Stand-in for com.google.android.gms.maps.MapView (play-services-maps): the map renderer needs the Google Play
 * services app, which this machine lacks. This is a plain view: a flat
 * background with the map's markers as pins and the titles of open info windows; a tap goes to its GoogleMap.
 * The lifecycle calls have no renderer to start or stop.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.Marker;

/** A view that shows a GoogleMap. */
public class MapView extends FrameLayout {
	private final GoogleMap map = new GoogleMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private float downX;
	private float downY;

	public MapView(@NonNull Context context) {
		this(context, null);
	}

	public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setWillNotDraw(false);
		setBackgroundColor(0xffe8ecdf);
	}

	/** Hands the map to the callback from the main looper, as the real view does once the map is loaded. */
	public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
		// Callable from any thread here; the real view requires the main thread and throws
		// otherwise.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	public void onCreate(@Nullable Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection projection = map.getProjection();
		float radius = 8 * density;
		paint.setTextSize(14 * density);
		for (Marker marker : map.markers) {
			Point p = projection.toScreenLocation(marker.getPosition());
			paint.setColor(0xffd93025);
			canvas.drawCircle(p.x, p.y, radius, paint);
			if (marker.isInfoWindowShown() && marker.getTitle() != null) {
				float w = paint.measureText(marker.getTitle()) + 2 * radius;
				paint.setColor(0xffffffff);
				canvas.drawRect(p.x - w / 2, p.y - 4 * radius, p.x + w / 2, p.y - radius, paint);
				paint.setColor(0xff202124);
				canvas.drawText(marker.getTitle(), p.x - w / 2 + radius, p.y - 2 * radius, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
				map.onTap(event.getX(), event.getY(), 8 * density);
			}
		}
		// Every touch is consumed but only a tap acts: drags and pinches neither pan nor zoom,
		// unlike the real view.
		return true;
	}
}
