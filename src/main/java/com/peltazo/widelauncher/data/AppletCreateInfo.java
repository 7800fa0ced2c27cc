/*
 * Mutable holder for creating an applet from a WidgetPreview at position x,y, with an
 * OnAppletCreateReady listener that is handed the whole object back. The constructor sets only
 * position, preview and listener. rt, appWidgetId, extraParam and isTemporary start as null, 0,
 * null and false until their setters are called.
 */
package com.peltazo.widelauncher.data;

import android.graphics.Rect;

import com.peltazo.widelauncher.launcher.object.WidgetPreview;

public class AppletCreateInfo {
	float x, y;
	Rect rt;
	WidgetPreview preview;
	int appWidgetId;
	OnAppletCreateReady listener;
	ItemBundle extraParam;
	boolean isTemporary;
	
	public AppletCreateInfo(float x, float y, WidgetPreview preview, OnAppletCreateReady listener) {
		this.x = x;
		this.y = y;
		this.preview = preview;
		this.listener = listener;
	}
	
	public int getAppWidgetId() {
		return appWidgetId;
	}
	public ItemBundle getExtraParam() {
		return extraParam;
	}
	public OnAppletCreateReady getListener() {
		return listener;
	}
	public WidgetPreview getPreview() {
		return preview;
	}
	public Rect getRt() {
		return rt;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public boolean isTemporary() {
		return isTemporary;
	}
	public void setAppWidgetId(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}
	public void setExtraParam(ItemBundle extraParam) {
		this.extraParam = extraParam;
	}
	public void setListener(OnAppletCreateReady listener) {
		this.listener = listener;
	}
	public void setPreview(WidgetPreview preview) {
		this.preview = preview;
	}
	public void setRt(Rect rt) {
		this.rt = rt;
	}
	public void setTemporary(boolean isTemporary) {
		this.isTemporary = isTemporary;
	}
	public void setX(float x) {
		this.x = x;
	}
	public void setY(float y) {
		this.y = y;
	}
	/**
	 * Callback taking this same info object; nothing in this class calls it, so whoever holds the
	 * info must invoke it.
	 */
	public interface OnAppletCreateReady {
		public void onAppletCreateReady(AppletCreateInfo info);
	}
}
