/*
 * Shows a web page's fullscreen video by wrapping the supplied custom view in a black container
 * that swallows touches and adding it over the activity's decor view, then setting the window
 * fullscreen and forcing landscape. The prior requested orientation, the container and the
 * callback are kept in fields so that onHideCustomView can undo each step and notify the callback.
 * While customView is set, a further show request is refused.
 */
package app.launcher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

public class FullscreenWebChromeClient extends WebChromeClient {
	public static class VideoContainer extends FrameLayout {
	       public VideoContainer(Context context) {
	           super(context);
	           setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
	   }
	 
	   @Override
	   public boolean onTouchEvent(MotionEvent evt) {
	       return true;
	   }
	}

	public Activity activity;
	 
	public View customView;
	public VideoContainer videoContainer;
	public static final FrameLayout.LayoutParams FULLSCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	public CustomViewCallback customViewCallback;
	 
	public int requestedOrientation;

	public FullscreenWebChromeClient(Activity act) {
	   activity = act;
	}
 
	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
	   onShowCustomView(view, callback);
	}
 
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
	   // A second view offered while one is showing is declined by reporting it hidden at once.
	   if (customView != null) {
	       callback.onCustomViewHidden();
	       return;
	   }
	 
	   requestedOrientation = activity.getRequestedOrientation();
	   FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView(); 
	   videoContainer = new VideoContainer(activity);
	   videoContainer.addView(view, FULLSCREEN_PARAMS);
	   decor.addView(videoContainer, FULLSCREEN_PARAMS);
	 
	   customView = view;
	   setFullscreen(true);
	   customViewCallback = callback;
	   activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	   super.onShowCustomView(view, callback);
	}
 
	@Override
	public void onHideCustomView() {
	   if (customView == null) {
	       return;
	   }
	 
	   setFullscreen(false);
	   FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
	   decor.removeView(videoContainer);
	   videoContainer = null;
	   customView = null;
	   // customViewCallback is set in the same show call as customView, so it is non-null whenever
	   // this line is reached.
	   customViewCallback.onCustomViewHidden();
	   activity.setRequestedOrientation(requestedOrientation);
	}

	@Override
    public Bitmap getDefaultVideoPoster() {
		super.getDefaultVideoPoster();
		Log.d("BROWSER", "video in this web page");
		return null;
    }
	
	/**
	 * Sets or clears FLAG_FULLSCREEN on the window attributes. On clearing, it also resets the
	 * custom view's system UI visibility to 0. onHideCustomView calls this before nulling
	 * customView so that the reset reaches the video view.
	 */
	public void setFullscreen(boolean enabled) {
	   Window win = activity.getWindow();
	   WindowManager.LayoutParams winParams = win.getAttributes();
	   final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
	   if (enabled) {
	       winParams.flags |= bits;
	   } else {
	       winParams.flags &= ~bits;
	       if (customView != null) {
	           customView.setSystemUiVisibility(0);
	       }
	   }
	   win.setAttributes(winParams);
	}

	public void setEmptyActivity() {
		activity = null;
	}
}
