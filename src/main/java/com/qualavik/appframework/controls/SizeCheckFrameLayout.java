/*
 * Frame layout that can refuse touch and drag events and reports size changes to a listener. The
 * report happens either at once inside onSizeChanged, or later through a zero-delay
 * DelayedCommand. The delayed path keeps that command in pendingCommand so that detaching from the
 * window can cancel it.
 */
package com.qualavik.appframework.controls;

import sizecheck.SizeChangedCallback;
import sizecheck.SizeChangedListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.qualavik.appframework.pattern.DelayedCommand;

public class SizeCheckFrameLayout extends FrameLayout {

	public SizeChangedListener viewSizeListener;
	public DelayedCommand		pendingCommand;
	/**
	 * When true, size changes go through a posted command to SizeChangedCallback instead of
	 * straight to viewSizeListener.
	 */
	public boolean			delaySizeChange;

	public boolean blockTouch = false;
	public boolean blockDrop = false;

	public SizeCheckFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SizeCheckFrameLayout(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchDragEvent(DragEvent ev) {
		// Returning false marks the drag as not handled, so no child receives it.
		if (blockDrop) return false;
		return super.dispatchDragEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Same for touch: children never see the event while blocked.
		if (blockTouch) return false;
		return super.dispatchTouchEvent(ev);
	}


	public boolean isBlockDrop() {
		return blockDrop;
	}


	public boolean isBlockTouch() {
		return blockTouch;
	}

	// ON DETTACHED
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		viewSizeListener = null;
		// Cancelling removes the posted message by its command id, so the callback does not run
		// after detach.
		if (pendingCommand != null) {
			pendingCommand.cancel();
			pendingCommand = null;
		}
	}

	// ON SIZE CHANGED
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Equal old and new sizes report nothing.
		if (oldw != w || oldh != h) {
			if (delaySizeChange) {
				// Kept in argument order, so 300x200 from 0x0 gives {300,200,0,0}.
				int[] values = {w,h,oldw,oldh};
				pendingCommand = new DelayedCommand(0);
				pendingCommand.setOnCommandResult(new SizeChangedCallback(this));
				pendingCommand.setData(values);
				pendingCommand.execute();
			}
			else	if (viewSizeListener != null) {
				viewSizeListener.onViewSizeChanged(this, w, h, oldw, oldh);
			}
		}
	}

	public void setBlockDrop(boolean blockDrop) {
		this.blockDrop = blockDrop;
	}

	public void setBlockTouch(boolean blockTouch) {
		this.blockTouch = blockTouch;
	}

	public void setDelaySizeChangeEvent(boolean delaySizeChange) {
		this.delaySizeChange = delaySizeChange;
	}

	// CALLBACK EVENT - SIZE CHANGED
	public void setOnViewSizeListener(SizeChangedListener listener) {
		this.viewSizeListener = listener;
	}



}
