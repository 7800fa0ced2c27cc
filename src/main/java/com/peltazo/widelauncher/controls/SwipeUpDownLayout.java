/*
 * A vertical swipe opens or closes a panel (slideView) over the main view, with an optional
 * alphaView whose transparency follows how far the panel is open. onInterceptTouchEvent puts a
 * single-finger down into Checking. The move handling in dispatchTouchEvent then either promotes
 * the gesture to Swiping after enough vertical moves in the allowed direction or drops it to
 * PassAll. Once Swiping, the layout intercepts and onTouchEvent moves the panel through
 * updateSwipeOffset. On lift or cancel, stopSwipe picks open or closed from the averaged vertical
 * velocity and animates or snaps the panel there, starting from pendingProgress.
 */
package com.peltazo.widelauncher.controls;

import util.StringUtils;

import app.launcher.LauncherModel;
import app.launcher.ui.GestureCheckListener;
import app.launcher.ui.GestureState;
import app.launcher.ui.SwipeAnimationListener;
import app.launcher.ui.SwipeLayoutAnimationListener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.ui.AppLogger;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.SwipeGestureChecker;
import com.peltazo.widelauncher.TouchInterceptFrameLayout;

import gesture.SwipeGestureDetector;
import app.launcher.LauncherHelper;

public class SwipeUpDownLayout extends TouchInterceptFrameLayout {
	public View mainView;
	public View slideView;
	public View alphaView;
	public GestureState state = GestureState.PassAll;
	public GestureCheckListener listener;
	public float downX, downY;
	public float touchSlop;
	/**
	 * This is the vertical travel in pixels between open (translation 0) and closed (translation
	 * slideDistance).
	 */
	public float slideDistance;
	/**
	 * Speeds are in pixels per millisecond. swipeVelocity is negative while the finger moves up;
	 * the min and max speeds bound the animation speed in stopSwipe.
	 */
	public float minSlideSpeed, maxSlideSpeed, swipeVelocity;
	public boolean showingSlideView;
	public ObjectAnimator slideAnimator;
	public boolean blockTouch;
	
	// number of qualifying move events still needed before swiping starts
	public int waitCount;
	/**
	 * This is the open fraction last set by updateSwipeOffset, or -10 when none is pending.
	 * stopSwipe treats any value not above zero as absent.
	 */
	public float pendingProgress;
	/**
	 * This is true only while stopSwipe is inside slideAnimator.cancel(), so code reached from
	 * that call can tell a cancel from a normal end.
	 */
	public boolean cancellingAnimation;
	
	public boolean isBlockTouch() {
        return blockTouch;
    }

	public void setBlockTouch(boolean blockTouch) {
        this.blockTouch = blockTouch;
    }

	/**
	 * touchStarted is set by dispatchTouchEvent and cleared by onInterceptTouchEvent, so it stays
	 * true only when a dispatch did not pass through interception. touchMoved marks that
	 * onTouchEvent handled the gesture.
	 */
	public boolean touchStarted;
	public boolean touchMoved; 
	
	public int velocitySampleCount;
	public long lastEventTime;
	public float lastVelocityY;
	
	private static final int MAX_VELOCITY_SAMPLES = 8;
	
	/**
	 * Each new speed sample is blended into a running average, weighted 1/n for the first samples
	 * and 1/8 from the eighth on. Example: an average of −0.5 px/ms and a sample of −1.3 give (7 ×
	 * −0.5 − 1.3) / 8 = −0.6. The time gap is at least 1 ms, so equal timestamps never divide by
	 * zero.
	 */
	public final void trackVelocity(MotionEvent event) {
		long currentTime = event.getEventTime();
		long timeDelta = Math.max(1, currentTime - lastEventTime);
		lastEventTime = currentTime;
		
		
		float yOffset = event.getY(); 
		float instantSpeed = (yOffset - lastVelocityY) / timeDelta;
        lastVelocityY = yOffset;
        int sampleCount = Math.min(MAX_VELOCITY_SAMPLES, ++velocitySampleCount);
        swipeVelocity = ((sampleCount - 1) * swipeVelocity + instantSpeed) / sampleCount;
	}
	
	/**
	 * Maps the finger's vertical travel since downY to panel position and open fraction. When
	 * closed, upward travel is clamped to 0..slideDistance: with slideDistance 1200 and 300 px up,
	 * progress is 0.25, alpha is set to 0.75 (three times progress) and translation is 900. When
	 * open, downward travel d gives progress 1 − d/slideDistance and translation 1.2·d, so the
	 * panel moves ahead of the finger.
	 */
	public final void updateSwipeOffset(MotionEvent ev) {
		trackVelocity(ev);
		
		float deltaY = ev.getY() - downY;
		float progress;
        if (!showingSlideView) {
            deltaY = Math.max(0.0f, Math.min(-deltaY, slideDistance));
            progress = deltaY / slideDistance;
            if (alphaView != null)
            	alphaView.setAlpha(progress * 3);
            slideView.setTranslationY((slideDistance - deltaY) * 1);
        } else {            
            deltaY = Math.max(0.0f, Math.min(deltaY, slideDistance));
            progress = 1.0f - (deltaY / slideDistance);
            if (alphaView != null)
            	alphaView.setAlpha(progress);
            slideView.setTranslationY(deltaY * 1.2f);
        }

        pendingProgress = progress;		
	}
	
	/**
	 * slideDistance is 400dp rounded to pixels. The speed bounds make an animation over the full
	 * distance last between 150 and 200 ms. pendingProgress starts at the -10 marker for none.
	 */
	public final void init(Context context) {
		interceptor = new SwipeGestureDetector(context, true, true);
		interceptor.setListener(new SwipeGestureChecker(this));
		
	    float density = context.getResources().getDisplayMetrics().density;
		slideDistance = StringUtils.round(400 * density);
		minSlideSpeed = slideDistance / 200;
		maxSlideSpeed = slideDistance / 150;
		
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledPagingTouchSlop();
		pendingProgress = -10; 
		
	}
	
	public SwipeUpDownLayout(Context context) {
		super(context);
		init(context);
	}

	public SwipeUpDownLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public boolean dispatchDragEvent(DragEvent event) {
	    boolean res = super.dispatchDragEvent(event);
	    
	    // Every drag event goes to the global event dispatcher after normal dispatch, whatever the
	    // result.
	    EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_GLOBAL_DRAG_EVENT, event);
	    return res;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// If the super call below does not reach onInterceptTouchEvent, this stays true and the
		// check after it drops a Checking gesture to PassAll.
		touchStarted = true;
		if ( action == MotionEvent.ACTION_DOWN ) {
			// The flag is reset on each down, so code reached during the super dispatch can set it
			// to make this gesture pass through.
			LauncherModel.getInstance().setNeedSwieUpPassTouch(false);
		}
		boolean handled = super.dispatchTouchEvent(ev);
		
		if ( action == MotionEvent.ACTION_DOWN && LauncherModel.getInstance().isNeedSwieUpPassTouch() ) {
			if ( this.state == GestureState.Checking )
				setState(GestureState.PassAll);
		}
		
		if ( touchStarted && this.state == GestureState.Checking )
			setState(GestureState.PassAll);
		
        // A PassAll gesture stays with the children until the next down, because only a down sets
        // Checking.
        if ( this.state == GestureState.PassAll )
        	return handled;
        
        switch ( action ) {
        case MotionEvent.ACTION_UP:
        	// This is reached only when onTouchEvent never handled the gesture. Both branches make
        	// the outcome follow the velocity's sign: upward opens and downward closes. For
        	// example, closed with swipeVelocity −0.4 calls stopSwipe(true, true).
        	if ( state == GestureState.Swiping && !touchMoved ) {
        		updateSwipeOffset(ev);
        		boolean upSwipe = swipeVelocity < 0;
        		if ( upSwipe == showingSlideView ) {
        			if ( showingSlideView )
        				stopSwipe(true, true);
        			else
        				stopSwipe(false, true);
        		} 
        		else
        			stopSwipe(!showingSlideView, true);
        	} else if ( state == GestureState.Checking  && waitCount < 3) {
        		updateSwipeOffset(ev);
        		boolean upSwipe = swipeVelocity < 0;
        		if ( upSwipe == showingSlideView ) {
        			if ( showingSlideView )
        				stopSwipe(true, true);
        			else
        				stopSwipe(false, true);
        		} else {
        			stopSwipe(!showingSlideView, true);
        		}
        	}
        	break;
        	
        case MotionEvent.ACTION_MOVE:
            if (state != GestureState.Checking) {
            	break;
            }
            trackVelocity(ev);
        	float moveX = ev.getX();
            float moveY = ev.getY();
                
            float distX = moveX - downX;
            float distY = moveY - downY;
            // Moves inside the paging touch slop leave the state unchanged; comparing squares
            // avoids a square root.
            if ( distX * distX + distY * distY < touchSlop * touchSlop ) {
            	break; 
            }
            
            // Moving toward the side the panel already occupies is ignored and the gesture stays
            // in Checking.
            if ( (showingSlideView && distY < 0) ||
            	  (!showingSlideView && distY > 0) ) {
            	break;
            }
            
            if ( ev.getPointerCount() != 1 ) {
	        	setState(GestureState.PassAll);
	            break;
	        }
            
			// Moves that are mostly vertical count waitCount down, so the third one starts
			// swiping. A move that is mostly horizontal hands the gesture to the children.
			if ( Math.abs(distY) > Math.abs(distX) ) {
        		waitCount --;
        		if ( AppLogger.canLog ) {
        			AppLogger.writeLog(AppLogger.TAG_CONTROL, "SwipeUpDownLayout waitCount : " + waitCount);
        		}
				if ( waitCount <= 0  ) {
					// downY is reset here so the panel moves from the current finger position
					// instead of jumping by the travel already made.
					downY = ev.getY();
					setState(GestureState.Swiping);
					if ( alphaView != null ) {
						alphaView.setVisibility(View.VISIBLE);
						alphaView.setTranslationY(0);
					}
					EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_IGNORE_HOME_TOUCH_CHECK, null);
				}
			} else { 
				setState(GestureState.PassAll);
			}
            
            break;
            
        	
        }
	    
	    return handled;
	}	
	
	public View getAlphaView() {
        return alphaView;
    }
	
	public GestureCheckListener getListener() {
		return listener;
	}

	public View getMainView() {
        return mainView;
    }
	
	public View getSlideView() {
		return slideView;
	}
	
	public boolean isShowingSlideView() {
        return showingSlideView;
    }
	
	public boolean isSlideAnimating() {
	    return (slideAnimator != null);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Clearing this lets dispatchTouchEvent see that interception ran.
		touchStarted = false;
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			if ( blockTouch )
				setState(GestureState.PassAll);
			else if ( ev.getPointerCount() > 1 )
				setState(GestureState.PassAll);
			else {
				float x = ev.getX();
				float y = ev.getY();
	            setState(GestureState.Checking);
	            downX = ev.getX();
	            // lastVelocityY starts at the down point, so the first speed sample is measured
	            // from there.
	            downY = lastVelocityY = ev.getY();

	            velocitySampleCount = 0; 
	            swipeVelocity = 0;
	            touchMoved = false;
	            lastEventTime = ev.getEventTime();
	            waitCount = 3;
			}			
			return super.onInterceptTouchEvent(ev);
		} else if (state == GestureState.Swiping) {
			// Intercepting while swiping sends the children a cancel and routes later events to
			// onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);	
    }

	@Override
    public final boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		// If the super call throws, the throwable is caught and false is returned.
		boolean retValue = true;
		try {
			return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
		}
		catch( Throwable ex) {
			retValue = false;
		}
		
		return retValue;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == GestureState.PassAll)
            return false;
        // This tells the up handling in dispatchTouchEvent that this method already finishes the
        // gesture.
        touchMoved = true;
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
        	case MotionEvent.ACTION_MOVE: {
        		updateSwipeOffset(ev);
                return true;
        	}
        	
            case MotionEvent.ACTION_UP: {
                updateSwipeOffset(ev);
                float upY = ev.getY();
                
                // A closed panel opens on any upward velocity. An open panel closes only on
                // downward velocity, and zero keeps it open; for example, open with swipeVelocity
                // 0.3 calls stopSwipe(false, true).
                if ( !showingSlideView ) {
                	if ( swipeVelocity < 0 )
                		stopSwipe(true, true);
                	else
                		stopSwipe(false, true);
                } else { // showingSlideView == true
                	if ( swipeVelocity > .0f )
                		stopSwipe(false, true);
                	else
                		stopSwipe(true, true);
                }
                break;
            }
            
            case MotionEvent.ACTION_CANCEL: {
                // A cancel returns the panel to the state it had before the gesture.
                if (showingSlideView)
                    stopSwipe(true, true);
                else
                    stopSwipe(false, true);
                break;
            }
        }
        return true;
	}

	/** The alpha view starts as stopSwipe leaves a closed panel's: clear and hidden, so it takes no touches or drags. */
	public void setAlphaView(View view) {
	    this.alphaView = view;
	    if (view != null) {
	    	view.setAlpha(0.f);
	    	view.setVisibility(View.INVISIBLE);
	    }
    }

	public void setListener(GestureCheckListener listener) {
		this.listener = listener;
	}

	public void setMainView(View mainView) {
        this.mainView = mainView;
    }

	public void setSlideView(View slideView) {
		this.slideView = slideView;
		// The panel starts closed, one slideDistance below its resting place; slideDistance is
		// already set because both constructors run init first.
		slideView.setTranslationY(slideDistance);
	}

	public void setState(GestureState state) {
		this.state = state;
	}

    /**
     * Ends a gesture in the open or closed state and notifies the listener only on an actual
     * change. With animation, the panel runs from its current fraction to 1 or 0; without, the
     * views snap to their final place. The nested calls with needAnimation false snap when the
     * panel already sits at its target, and they do not notify again because showingSlideView no
     * longer changes.
     */
    public void stopSwipe(boolean open, boolean needAnimation) {
		setState(GestureState.PassAll);

		boolean oldShowingState = showingSlideView;
		showingSlideView = open;
		if (oldShowingState != showingSlideView && listener != null)
			listener.onSwipeStateChanged(showingSlideView);
		
		if (slideAnimator != null) {
			cancellingAnimation = true;
			slideAnimator.cancel();
			cancellingAnimation = false;
			slideAnimator = null;
		}
				
		if (needAnimation) {
			if ( alphaView != null ) {
				alphaView.setVisibility(View.VISIBLE);
				alphaView.setTranslationY(0);
			}
		    float translateDist = slideView.getTranslationY();
		    float progress = 1.f;
		    // Translation 0 is the open position, so opening from there needs no animation.
		    if (translateDist == 0) {
		    	
			    if (showingSlideView && open) {
			    	stopSwipe(open, false);
			    	return;
			    }
			    
			    
			    // Closing from the open position starts at the drag fraction, or at 1 when none is
			    // pending.
			    progress = pendingProgress;
			    if ( !(progress > 0) )
			    	progress = open ? 0.0f : 1.0f;			    			    	
		    } else {
		    	// A panel already at the closed position that is being closed is snapped instead
		    	// of animated.
		    	if ( translateDist == slideDistance && !showingSlideView && !open ) {
		    		stopSwipe(open, false);
			    	return;
		    	}
		    	// Example: translation 900 of 1200 gives 0.25. A pending drag fraction takes
		    	// precedence because the drag while open scales translation by 1.2.
		    	progress = (slideDistance - translateDist) / slideDistance; 
		    	if ( pendingProgress > 0 )
		    		progress = pendingProgress;
		    }
		    
		    // The fraction is reset so a later stopSwipe does not reuse this drag's value.
		    pendingProgress = -10;
		    float endPos = open ? 1.0f : 0.0f;
		    // Example: slideDistance 1200 bounds speed to 6–8 px/ms. A velocity of 0.5 doubles to
		    // 1 and is raised to 6. Opening from 0.25 covers 900 px in 150 ms, which the opening
		    // factor cuts to 120 ms.
		    float velocityToUse = Math.min(maxSlideSpeed, Math.max(minSlideSpeed, Math.abs(swipeVelocity) * 2));
		    long duration = (long)(Math.abs(endPos - progress) * slideDistance / velocityToUse);
		    if (open )
		    	duration = duration * 8 / 10;
		
		    // The panel stays disabled while animating; the immediate open branch enables it.
		    slideView.setEnabled(false);
		    slideAnimator = new ObjectAnimator();
		    slideAnimator.setFloatValues(progress, endPos);
		    slideAnimator.setDuration(duration);
		    
		    if (open)
		    	slideAnimator.setInterpolator(new LinearInterpolator());
		    else
		    	slideAnimator.setInterpolator(new AccelerateInterpolator());

		    // The animated values run from progress to endPos. SwipeAnimationListener receives
		    // each frame, and SwipeLayoutAnimationListener the animator's lifecycle callbacks.
		    slideAnimator.setTarget( alphaView != null ? alphaView : slideView );
		    
		    slideAnimator.addUpdateListener(
		    		new SwipeAnimationListener(this, open, open ));
		    
		    slideAnimator.addListener(
		            new SwipeLayoutAnimationListener(this, open)
		            );
		    slideAnimator.start();
		} 
		else {
		    // immediate open/close
		    if (open) {
		        if (alphaView != null) {
		            alphaView.setAlpha(1.f);
		            alphaView.setVisibility(View.VISIBLE);
		            alphaView.setTranslationY(0);
		        }
		        slideView.setTranslationY(0.f);
		        slideView.setEnabled(true);
		    } else {
		        if (alphaView != null) {
		            alphaView.setAlpha(0.f);
		            alphaView.setVisibility(View.INVISIBLE);
		            // When closed, the alpha view is also moved down by the layout height, besides
		            // being cleared and hidden.
		            alphaView.setTranslationY( getHeight() );
		        }
		        slideView.setTranslationY(slideDistance);
		        slideView.setEnabled(false);
		        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ON_LAUNCHER_POPUP_HIDED, null);
		    }
		}
    }

}
