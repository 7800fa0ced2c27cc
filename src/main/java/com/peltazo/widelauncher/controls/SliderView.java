/*
 * A horizontal slider where a knob view moves along a track and a text view shows the value as a
 * whole percent. initView inflates the layout and finds both views. A touch near the knob starts a
 * drag: setProgressFromX turns the x position into a 0–1 fraction, and updateProgressLayout turns
 * the stored fraction back into the knob's left margin and the label. setProgress changes the
 * value from code, and both paths call the listener only when the value differs. A size change
 * stores a command handled by SliderResetCallback, and detaching cancels it.
 */
package com.peltazo.widelauncher.controls;

import util.StringUtils;

import app.launcher.ui.SliderProgressListener;
import app.launcher.ui.SliderResetCallback;
import app.launcher.ui.TouchState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.DisplayUtils;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

public class SliderView extends FrameLayout {
	/**
	 * downX and downY hold the latest touch point, not the first, because each move overwrites
	 * them.
	 */
	public float progress, downX, downY, totalDragX, totalDragY;
	public TouchState state = TouchState.None;
	
	public SliderProgressListener listener;
	
	public DelayedCommand pendingCommand;
	
	public TextView progressText;
	public View progressView;
	public ViewGroup container;
	
	public SliderView(Context context) {
	    super(context);
	    initView(context);
    }

	public SliderView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initView(context);
    }

	public final void initView(Context context) {
	    // The layout is inflated without attaching, so it can be added with an explicit
	    // match-parent width and wrap-content height.
	    container = (ViewGroup)LayoutInflater.from(context).inflate(LayoutRes.view_slider, this, false);
	    addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	    
	    progressView = container.findViewById(ViewIds.v_progress);
	    progressText = (TextView)container.findViewById(ViewIds.tv_progress);
	}
	
	public final void setProgressFromX(float xpos) {
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		// The label's measured width is taken out of the track. Example: width 400, paddings of 20
		// each and a 60-pixel label give 300; x = 170 gives (170 − 20) / 300 = 0.5.
		int widthExceptItembox1 = getWidth() - pl - pr - progressText.getWidth();
		float nprogress = (float)(xpos - pl) / widthExceptItembox1;
		if (nprogress < 0)
			nprogress = 0;
		else if (nprogress > 1.f)
			nprogress = 1.f;
		
		// Equal values are skipped. The listener receives progress after updateProgressLayout,
		// which may have lowered it to 0.9.
		if (nprogress != progress) {
			progress = nprogress;
			updateProgressLayout();
			
			if (listener != null) 
				listener.onSlideViewProgressChanged(this, progress);
		}
	}
	
	public final void updateProgressLayout() {
		float density = getContext().getResources().getDisplayMetrics().density;
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		
		int width = getWidth();
		int height = getHeight();
		int widthExceptPadding = width - pl - pr;
		// This uses the label's layout-param width rather than its measured width. With no
		// remaining width or no height yet, nothing is laid out and progress is not clamped.
		int widthExceptPadding1 = widthExceptPadding - progressText.getLayoutParams().width;
		if (widthExceptPadding1 <= 0 || height <= 0)
			return;
		
		// the knob is never placed beyond 90% of the track
		if (progress > 0.9f) {
			// The clamp writes back into the field, so getProgress and later listener calls see
			// 0.9 as the ceiling.
			progress = 0.9f;
		}
		int maxMoveDistance = widthExceptPadding1 - progressView.getWidth();
		// Example: a remaining width of 300 and a knob width of 60 give maxMoveDistance 240, and
		// progress 0.5 puts the knob's left margin at 120.
		int slideLeft = (int)(progress * maxMoveDistance);
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)progressView.getLayoutParams();
		lp.setMargins(slideLeft, 0, 0, 0 );
		progressView.setLayoutParams( lp );

		StringBuilder sb = new StringBuilder();
		// The value is truncated, not rounded, so 0.456 shows 45%; after the clamp the label never
		// exceeds 90%.
		progressText.setText( StringUtils.buildString((int)(progress*100), "%", sb) );
	}
	
	public SliderProgressListener getListener() {
	    return listener;
    }

	public float getProgress() {
	    return progress;
    }

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pendingCommand != null) {
			pendingCommand.cancel();
			pendingCommand = null;
		}
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero-size pass schedules nothing; each real resize stores a new command in
		// pendingCommand.
		if (w > 0 && h > 0) {
			pendingCommand = new DelayedCommand(0);
			pendingCommand.setOnCommandResult(new SliderResetCallback(this));
			pendingCommand.execute();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			float x = ev.getX();
			// The hit area is the knob widened by 30dp on each side. A down outside it returns
			// false, so this view gets none of that gesture's later events.
			float itemboxLeft = progressView.getLeft() - DisplayUtils.PixelFromDP(30);					
			float itemboxRight = progressView.getLeft() + progressView.getWidth() + DisplayUtils.PixelFromDP(30);					
			if (x >= itemboxLeft && x <= itemboxRight) {
				state = TouchState.Checking;
				downX = ev.getX();
				downY = ev.getY();
				totalDragX = totalDragY = 0;
			} else 
				return false;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (state == TouchState.None)
				return false;
			else if (state == TouchState.Checking) {
				float x2 = ev.getX();
				float y2 = ev.getY();
				totalDragX += x2 - downX;
				totalDragY += y2 - downY;
				downX = x2;
				downY = y2;
				// Any horizontal movement at all starts a drag, and disallowing intercept keeps
				// ancestors from taking the rest of the gesture.
				if (Math.abs(totalDragX) > 0) {
					state = TouchState.Dragging;
					requestDisallowInterceptTouchEvent(true);
					setProgressFromX(ev.getX());
				} else if (Math.abs(totalDragY) > 0) {
					state = TouchState.None;
				}
			} else {
				setProgressFromX(ev.getX());				
			}
			
			break;
			
		case MotionEvent.ACTION_CANCEL:
			if (state == TouchState.Dragging) {
				setProgressFromX(ev.getX());
				requestDisallowInterceptTouchEvent(false);
			}
			state = TouchState.None;
			break;
			
		case MotionEvent.ACTION_UP:
			// Lifting applies the lift position whatever the state. Because state then becomes
			// None, every up returns false.
			setProgressFromX(ev.getX());
			if (state == TouchState.Dragging)
				requestDisallowInterceptTouchEvent(false);
			state = TouchState.None;
			break;
			
		}
		return state != TouchState.None;
	}

	public void setListener(SliderProgressListener listener) {
	    this.listener = listener;
    }
	
	public void setProgress(float value) {
		setProgress(value, true);
	}

	/**
	 * Unlike setProgressFromX, this does not clamp to 0..1. The listener receives the value passed
	 * in, even when updateProgressLayout lowers the stored progress to 0.9.
	 */
	public void setProgress(float value, boolean notifyChange) {
	    if (value != progress) {
	    	progress = value;
	    	updateProgressLayout();
	    	if (notifyChange && listener != null)
	    		listener.onSlideViewProgressChanged(this, value);
	    }
    }

}
