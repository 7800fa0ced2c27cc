/*
 * Computes a view's accumulated scale and rotation and an axis-aligned box for it in window
 * coordinates. Scale is multiplied and rotation summed up the parent chain through the first
 * ItemControl ancestor, unless the view itself is an ItemControl. When rotated, the box is the
 * scaled size moved so its center matches the rotated view's center.
 */
package com.peltazo.widelauncher.data;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.peltazo.widelauncher.pet.view.ItemControl;

public class ControlPos {
	Rect rtControl;
	float scale, angle;
	
	public ControlPos(View vControl) {
		this.scale = vControl.getScaleX();
		this.angle = vControl.getRotation();
		
		if (!(vControl instanceof ItemControl)) {
			ViewParent p = vControl.getParent();
			while (p != null) {
				if (p instanceof View) {
					View pv = (View) p;
					this.scale *= pv.getScaleX();
					this.angle += pv.getRotation();
				}
				if (p instanceof ItemControl)
					break;
				p = p.getParent();
			}
		}

		int[] loc = {0, 0};
		vControl.getLocationInWindow(loc);
		int cx = vControl.getWidth();
		int cy = vControl.getHeight();
		
		cx *= this.scale;
		cy *= this.scale;
		rtControl = new Rect(0, 0, cx, cy);
		if (this.angle == 0) {
			rtControl.offset(loc[0], loc[1]);
			return;
		}
		
		double vx = cx / 2.0f, vy = cy / 2.0f;
		double len = Math.sqrt(vx * vx + vy * vy);
		// -1,-1
		double rad = Math.atan2(-vy, -vx);
		double tx = Math.cos(rad) * (len);
		double ty = Math.sin(rad) * (len);
		
		rad = (rad * 180 / Math.PI + angle) * Math.PI / 180;
		double rx = Math.cos(rad) * (len);
		double ry = Math.sin(rad) * (len);
		
		// loc is the rotated top-left corner, so subtracting the rotated half-diagonal r finds the
		// center and adding the unrotated t gives the box corner; for a 100x100 view at 90
		// degrees, t=(-50,-50), r=(50,-50), offset=(-100,0).
		int px = (int)(tx - rx + loc[0]);
		int py = (int)(ty - ry + loc[1]);
		
		rtControl.offset(px, py);		
	}
	
	public float getAngle() {
		return angle;
	}
	public Rect getRtControl() {
		return rtControl;
	}
	public float getScale() {
		return scale;
	}
}
