/*
 * ImageView that clips its drawing to a circle or rounded rectangle. onDraw renders the image into
 * an off-screen bitmap, draws the shape into a second one, composites the image onto the shape
 * with SRC_IN and draws the result. With neither mode on, or when a bitmap cannot be allocated, it
 * draws normally.
 */
package com.qualavik.appframework.controls;

import app.resources.StyleableIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

	public int radiusX;
	public int radiusY;
	public boolean asCircle;
	
	/**
	 * Returns an ARGB_8888 bitmap, or null when allocation fails even after one System.gc() retry;
	 * callers then fall back to plain drawing.
	 */
	public static Bitmap createBitmapSafe(int width, int height) {
		try {
			return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError oom) {
			// run gc and try again
			System.gc();
			try {
				return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} catch (Throwable ex) {
				// giveup
			}
		} catch (Throwable ex) {
		}
		return null;
	}
	
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (attrs == null) return;
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RoundImageView);
		// One attribute sets both radii; the default 0 leaves rounding off unless asCircle is set.
		this.radiusX = this.radiusY = a.getDimensionPixelSize(StyleableIds.RoundImageView_radius, 0);
		this.asCircle = a.getBoolean(StyleableIds.RoundImageView_asCircle, false);
		
		a.recycle();
	}
	
	public int getRadiusX() { return radiusX; }
	public int getRadiusY() { return radiusY; }
	
	public boolean isAsCircle() { return asCircle; }
	public void setAsCircle(boolean circle) { asCircle = circle; }
	
	public void setRadiusX(int x) { radiusX = x; }
	public void setRadiusY(int y) { radiusY = y; }
	public void setRadius(int x) { radiusX = radiusY = x; }
	
	//region draw 
	@Override
	public void onDraw(Canvas g) {
		final float width = getWidth();
		final float height = getHeight();
				
		if (width == 0 || height == 0) 
			return;
		
		// Any exception while drawing is swallowed, leaving this frame without the image.
		try {
			// asCircle takes precedence, and only radiusX gates rounding, so a view with only
			// radiusY set draws unclipped.
			if (asCircle) {
				int intWidth = (int)width;
				int intHeight = (int)height;
				
				Bitmap mask = createBitmapSafe(intWidth, intHeight);
				if (mask != null) {
					Canvas gBmp = new Canvas(mask);
					super.onDraw(gBmp);
					
					Bitmap result = createBitmapSafe(intWidth, intHeight);
					if (result != null) {
						gBmp.setBitmap(result);
						Paint p = new Paint();
						p.setAntiAlias(true);
						p.setFilterBitmap(true);
						p.setDither(true);
						
						// The radius is width/2, so on a 200x100 view the circle is centred at
						// (100,50) with radius 100 and reaches past the top and bottom, curving
						// only the sides.
						gBmp.drawCircle(width / 2, height / 2, width / 2, p);
						// SRC_IN keeps image pixels only where the shape was drawn.
						p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
						gBmp.drawBitmap(mask, 0, 0, p);
						p.setXfermode(null);
						g.drawBitmap(result, 0, 0, p);
						
						// A fresh pair of bitmaps is allocated on every draw and recycled here.
						mask.recycle();
						result.recycle();
						return;
					}
					mask.recycle();
				}
			} else if (radiusX > 0) {
				int intWidth = (int)width;
				int intHeight = (int)height;
				
				Bitmap mask = RoundImageView.createBitmapSafe(intWidth, intHeight);
				if (mask != null) {
					Canvas gBmp = new Canvas(mask);
					super.onDraw(gBmp);
					
					Bitmap result = createBitmapSafe(intWidth, intHeight);
					if (result != null) {
						gBmp.setBitmap(result);
						Paint p = new Paint();
						p.setAntiAlias(true);
						p.setFilterBitmap(true);
						p.setDither(true);
							
						gBmp.drawRoundRect(new RectF(0, 0, width, height), radiusX, radiusY, p);
						p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
						gBmp.drawBitmap(mask, 0, 0, p);
						p.setXfermode(null);
						g.drawBitmap(result, 0, 0, p);
						
						mask.recycle();
						result.recycle();
						return;
					}
					mask.recycle();
				}
			}
			// plain drawing, also used when the bitmaps could not be allocated
			super.onDraw(g);
		} catch (Throwable ex) {
		}
	}
	//endregion
	
}
