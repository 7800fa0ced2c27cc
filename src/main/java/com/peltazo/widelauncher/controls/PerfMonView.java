/*
 * Draws recent performance samples from PerformanceMonitor as thin bars rising from the bottom
 * edge. Each bar is placed by age, so the newest sits at the right and older ones drift left over
 * time. start sets running, schedules a DelayedCommand whose result goes to PerfMonUpdateHandler,
 * and registers with PerformanceMonitor; stop undoes all three. Bar heights are scaled by a factor
 * learned from launcher-mode samples, and onDraw draws nothing unless the view is running.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.CpuValueListener;
import app.launcher.PerformanceMonitor;

import app.launcher.ui.PerfMonUpdateHandler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.data.PerformValue;

import app.ui.DisplayUtils;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public class PerfMonView extends View implements CpuValueListener, EventObserver {
	/**
	 * Reference level: a launcher-mode average equal to it gives a factor of 1.
	 */
	public final float baseline = 15;
	
	public Paint paint;
	public float pixelsPerSecond;
	public boolean running;
	public DelayedCommand sampleTask;
	public boolean visibleFlag;
	public boolean firstStart = true;
	
	public boolean normalizingReady = false;
	public float normalizingValue = 1.0f;
	
	public PerfMonView(Context context) {
		super(context);
		initPaint(context);
	}
	
	public PerfMonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public final void initPaint(Context context) {
		pixelsPerSecond = 10f * context.getResources().getDisplayMetrics().density;
		paint = new Paint();
		paint.setColor(0xffffffff);
		paint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public void onNewCPUValue(float cpuValue) {
		// do nothing ...
	}
	
	public final void scheduleSampling(boolean r) {
		if (sampleTask != null) {
			sampleTask.cancel();
			sampleTask = null;
		}
		// Any pending command is cancelled first; the first start passes r as true and uses delay
		// 0, and later starts use 1000.
		sampleTask = new DelayedCommand(r ? 0 : 1000);
		sampleTask.setOnCommandResult(new PerfMonUpdateHandler(this));
		sampleTask.execute();
	}
	
	/**
	 * Returns 1.5 until there are at least 25 samples, at least 20 of them in launcher mode. It
	 * then divides their average by baseline and caches the result until start clears
	 * normalizingReady, so a launcher-mode average of 30 gives 30 / 15 = 2.
	 */
	public float getNormalizingFactor() {
		if (normalizingReady) return normalizingValue;
		ArrayList<PerformValue> values = PerformanceMonitor.getInstance().getValues();
		if (values.size() < 25) return 1.5f;
		int lmcnt = 0;
		float lmSum = 0;
		
		for (PerformValue value : values) {
			if (value.isLauncherMode()) {
				lmcnt++;
				lmSum += value.getValue();
			}
		}
		if (lmcnt < 20) return 1.5f;
		normalizingReady = true;
		normalizingValue = (lmSum / (float)lmcnt) / baseline;
		return normalizingValue;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_CONTROL_PAD_VISIBLE, this);
	}
	
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_CONTROL_PAD_VISIBLE, this);
	}
	
	@Override
	public final void onDraw(Canvas cvs) {
		if (!running) return;
		int vWidth = getWidth();
		int vHeight = getHeight();
		if (vWidth == 0) return;

		float normalizingFactor = getNormalizingFactor();
		
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int pt = getPaddingTop();
		int pb = getPaddingBottom();
		int height = vHeight - pt - pb;
		
		ArrayList<PerformValue> values = PerformanceMonitor.getInstance().getValues();
		int vCunt = values.size();
		long timeNow = SystemClock.elapsedRealtime();
		int barWidth = DisplayUtils.PixelFromDP(2);
		Rect rct = new Rect();
		// newest values first, drawn from the right edge towards the left
		for(int i=vCunt-1; i >= 0; i--) {
			PerformValue val = values.get(i);
			long tDelta = timeNow - val.getTime(); 
			float cVal = val.getValue();
			// Gives the bar height as a percentage of the content height. With value 30 and factor
			// 2: 30 / 2 = 15, plus (30 - 15) / 4 = 3.75, times 0.8 gives 15, so the bar is 15%
			// tall. Results under 5 are raised to 5, and results over 50 are scaled by 0.8 again.
			float height2 = cVal / normalizingFactor;
			height2 = (cVal - baseline) / 4 + height2;
			
			height2 *= 0.8f;
			
			if (height2 < 5.0f) 
				height2 = 5.0f;
			else if (height2 > 50.0f) 
				height2 *= 0.8f;
			else if (height2 > 70.0f)
				height2 = 70.0f;
			// Dividing by 1000 and by 2 moves a sample half of pixelsPerSecond per second, so a 4
			// s old sample at density 1 is centred 20 px left of the right padding.
			int left = vWidth - pr - (int)(tDelta*pixelsPerSecond/1000/2)-barWidth/2;
			// Iterating newest first, later samples are older and lie further left, so drawing
			// stops at the first bar wholly left of the padding.
			if (left + barWidth < pl) break;
			int hInPx = (int)(height*height2/100.0f);
			rct.set(left, vHeight-pb-hInPx, left + barWidth, vHeight-pb-hInPx+hInPx);
			cvs.drawRect(rct, paint);
		}
	}

	@Override
	public void onEventDispatched(int evtType, Object param) {
		switch(evtType) {
		case LauncherHelper.EVTID_CONTROL_PAD_VISIBLE:
			visibleFlag = ((Boolean)param).booleanValue();
			break;
		default:
			break;
		}
	}

	public void start() {
		// Cleared even when already running, so the factor is recomputed from the current samples.
		normalizingReady = false;
		if (running) return;
		running = true;
		scheduleSampling(firstStart);
		firstStart = false;
		PerformanceMonitor.getInstance().registerObserver(this);
		
	}
	
	public void stop() {
		if (!running) return;
		running = false;
		if (sampleTask != null) {
			sampleTask.cancel();
			sampleTask = null;
		}
		PerformanceMonitor.getInstance().unregisterObserver(this);
	}
	
}
