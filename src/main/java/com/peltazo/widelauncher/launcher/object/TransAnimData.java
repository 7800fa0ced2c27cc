/*
 * Record that pairs a palette element and its ObjectAnimator with the coordinates of one
 * translation: an integer destination, float start and end points, and float offsets. All values
 * are set once in the constructor and exposed only through getters.
 */
package com.peltazo.widelauncher.launcher.object;

import app.launcher.palette.PaletteElement;

import android.animation.ObjectAnimator;

public class TransAnimData {
	/**
	 * The destination is held as ints, while start, end and offsets are floats.
	 */
	int dstX, dstY;
	float startX, startY, endX, endY;
	float offsetX, offsetY;
	PaletteElement view;
	ObjectAnimator animator;
	public TransAnimData(int dstX, int dstY, float startX, float startY, float endX, float endY, float offsetX, float offsetY, PaletteElement view, ObjectAnimator animator) {
		this.dstX = dstX;
		this.dstY = dstY;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.view = view;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.animator = animator;
	}
	public ObjectAnimator getAnimator() {
		return animator;
	}
	public int getDstX() {
		return dstX;
	}
	public int getDstY() {
		return dstY;
	}
	public float getEndX() {
		return endX;
	}
	public float getEndY() {
		return endY;
	}
	public float getOffsetX() {
		return offsetX;
	}
	public float getOffsetY() {
		return offsetY;
	}
	public float getStartX() {
		return startX;
	}
	public float getStartY() {
		return startY;
	}
	public PaletteElement getView() {
		return view;
	}
}
