/*
 * Extends the paging scroll view so it reports its size after layout. When the view is attached or
 * laid out at a nonzero size, requestResize schedules a DelayedCommand. The command carries the
 * Size and uses a ScrollSizeCallback bound to this view as its result handler. Detaching cancels
 * whatever is still pending.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.ui.ScrollSizeCallback;
import app.launcher.ui.ViewSizeChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;

import com.qualavik.appframework.pattern.DelayedCommand;

public class HorizontalScrollViewEx extends HorzScrollView {

	public DelayedCommand resizeTask;
	public ViewSizeChangeListener listener;

	public HorizontalScrollViewEx(Context context) {
		super(context);
	}

	public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(ViewSizeChangeListener listener) {
		this.listener = listener;
	}

	public final void requestResize(Size newSize) {
		// Only the newest request is kept in resizeTask; any earlier one is cancelled first, so
		// back-to-back layouts leave a single pending command.
		if ( resizeTask != null ) {
			resizeTask.cancel();
			resizeTask = null;
		}
		
		resizeTask = new DelayedCommand(0);
		resizeTask.setOnCommandResult(new ScrollSizeCallback(this));
		resizeTask.setData(newSize);
		resizeTask.execute();
	}
	public int lastWidth;
	public int lastHeight;

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();

		int width = getWidth();
		int height = getHeight();

		// Before the first layout the size is still zero, so nothing is scheduled here and
		// onLayout covers that case.
		if ( width != 0 && height != 0 ) {
			requestResize(new Size(width, height));
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if ( resizeTask != null ) {
			resizeTask.cancel();
			resizeTask = null;
		}
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int width = right - left;
		int height = bottom - top;

		if ( width != 0 && height != 0 ) {
			requestResize(new Size(width, height));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		}
		catch (Throwable th) {
			return false;
		}
	}

}
