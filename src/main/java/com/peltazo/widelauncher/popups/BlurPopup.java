/*
 * Base for side-anchored popups that close on a horizontal fling and draw a tinted backdrop with
 * one rounded edge from the bitmap in their blur image view. Every touch is relayed to a swipe
 * detector before normal dispatch. The detector may steal the gesture from child views unless a
 * child has already kept it. A left fling closes a right-anchored popup and a right fling closes a
 * left-anchored one. Subclasses report their side through isAnchoredRight.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.ViewIds;
import app.launcher.LauncherHelper;
import gesture.GestureListener;
import gesture.GestureType;
import gesture.SwipeGestureDetector;
import popup.PopupView;
import popup.PopupHost;
import app.ui.DisplayUtils;
import app.ui.AppLogger;

public abstract class BlurPopup extends PopupView implements GestureListener
{
	public SwipeGestureDetector gestureDetector;
	public boolean swipeHandled;
	public boolean interceptPending;

	public ImageView blurView;


    public BlurPopup(Context context, PopupHost popupHost) {
		super(context, popupHost);

		gestureDetector = new SwipeGestureDetector(context, true, false);
		gestureDetector.setListener(this);
	}
	public BlurPopup(Context context, PopupHost popupHost, Bundle savedInstanceState) {
		super(context, popupHost, savedInstanceState);

		gestureDetector = new SwipeGestureDetector(context, true, false);
		gestureDetector.setListener(this);
	}

	public abstract boolean isAnchoredRight();

	@Override
	public boolean canCheckGesture() {
		return true;
	}

	/**
	 * 터치 이벤트 전달 (Touch Event Dispatching)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Touches during the open or close animation are dropped and reach neither the detector
		// nor the children.
		if (animating) {
			return false;
		}

		int action = event.getAction() & MotionEvent.ACTION_MASK;

		// swipe 감지 처리
		if (action == MotionEvent.ACTION_DOWN) {
			// A new gesture starts here, so whether a child kept the previous gesture and whether
			// a swipe was handled are both forgotten.
			gestureDetector.setChildIntercepted(false);
			swipeHandled = false;
		}
		gestureDetector.relayMotionEvent(event);

		// Touch 이벤트를 전달
		interceptPending = true;
		// onInterceptTouchEvent clears this flag. If super skips that call, for example because a
		// child has requested disallow-intercept, the flag stays true.
		boolean result = super.dispatchTouchEvent(event);

		// The intercept step did not run, so the detector is told that a child owns this gesture
		// and must not steal it.
		if (interceptPending) {
			gestureDetector.setChildIntercepted(true);
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		interceptPending = false;

		boolean result = super.onInterceptTouchEvent(event);

		SwipeGestureDetector helper = gestureDetector;
		// The touch is taken from the children when the detector wants it and no child has claimed
		// the gesture, even if the default intercept said no.
		if (!helper.isChildIntercepted() && helper.needInterceptTouch())
		{
			if (AppLogger.canLog) {
				AppLogger.writeLog(AppLogger.TAG_TOUCH, "intercept touch");
			}
			result = true;
		}

		return result;
	}

    @Override
    public void onCheckedGestured(SwipeGestureDetector helper, GestureType gestureType)
    {
        if (swipeHandled) return;

        // Only a fling away from the anchored edge closes the popup; flings in other directions
        // are ignored.
        if (gestureType == GestureType.FlingLeft) {
            if (isAnchoredRight())
                closePopupView();
        } else if (gestureType == GestureType.FlingRight) {
            if (!isAnchoredRight())
                closePopupView();
        }
    }

	@Override
	public void show()
	{
		super.show();

		blurView = contentView.findViewById(ViewIds.iv_launcher_popup_blur);
		if (blurView == null) {
			return;
		}

		// The view is handed to event listeners before its drawable is read. If there is no
		// drawable afterwards, the work stops here.
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FILL_BG_BLUR_WAIT, blurView);

		BitmapDrawable d = (BitmapDrawable)blurView.getDrawable();
		if (d == null)
			return;

		Context context = getContext();
		Bitmap b = d.getBitmap();
		Canvas canvas = new Canvas(b);

		// The source bitmap is tinted in place: dark gray at alpha 180 in dark mode, or white at
		// alpha 210 otherwise.
		boolean isDarkModeEnabled = LauncherHelper.isDarkModeEnabled(context);
		if (isDarkModeEnabled) {
			canvas.drawARGB(180, 18, 18, 18);
		} else {
			canvas.drawARGB(210, 255, 255, 255);
		}

		// The canvas is detached and the view cleared so the source bitmap can be recycled after
		// it is copied. If the new bitmap cannot be created, the view is left without an image.
		canvas.setBitmap(null);
		blurView.setImageDrawable(null);

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// The backdrop is 250 dp wide and spans the display height, plus the soft navigation bar
		// height when the device has one.
		final int w = (int)(250 * dm.density);
		int h = DisplayUtils.getDisplayHeight(true);
		if (LauncherHelper.hasSoftNavigationBar()) {
			h += LauncherHelper.getSoftNavigationBarHeight();
		}

		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		} catch(OutOfMemoryError e) {
			// On out-of-memory the code requests garbage collection and retries once at the same
			// size; any second failure leaves bitmap null.
			System.gc();
			try {
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			} catch(Throwable t) {
				bitmap = null;
			}
		}

		if (bitmap != null) {
			// The mask is a rectangle joined to an ellipse 2×roundPixels wide, which gives one
			// rounded long edge: on the right when anchored right, on the left otherwise.
			final float roundPixels = DisplayUtils.PixelFromDP(25);
			canvas.setBitmap(bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			Rect sRect;
			if (isAnchoredRight()) {
				canvas.drawRect(0, 0, w - roundPixels, h, paint);
				canvas.drawOval(w - 2 * roundPixels, 0, w, h, paint);
				// The source strip width keeps the backdrop's aspect ratio at the source height.
				// For example, w 700, h 2400 and source height 1200 give 350 px, taken from the
				// left edge of the source.
				int srcWidth = w*b.getHeight()/h;
				sRect = new Rect(0, 0, srcWidth, b.getHeight());
			}
			else {
				canvas.drawRect(roundPixels, 0, w, h, paint);
				canvas.drawOval(0, 0, roundPixels * 2, h, paint);
				int srcWidth = w*b.getHeight()/h;
				// For a left-anchored popup the same-width strip is taken from the right edge of
				// the source bitmap.
				sRect = new Rect(b.getWidth() - srcWidth, 0, b.getWidth(), b.getHeight());
			}
			// SRC_IN keeps the scaled source only where the mask was painted, so pixels outside
			// the rounded shape stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Rect rect = new Rect(0, 0, w, h);
			canvas.drawBitmap(b, sRect, rect, paint);
			paint.setXfermode(null);
			canvas.setBitmap(null);
			// The tinted source is recycled here; from now on the view shows only the new masked
			// bitmap.
			b.recycle();
			blurView.setImageBitmap(bitmap);
		}
	}
}
