/*
 * Makes a reduced copy of the swipe-up layout for the current room. getCurrentScreenShotBitmap
 * draws the layout into a scaled ARGB_4444 bitmap, between pre-capture and post-capture events. On
 * event 1103, handleEvent passes that bitmap to a RoomScreenshotSaver for the current room. It
 * then dispatches the screenshot-captured event with the bitmap, or with null on any failure.
 */
package app.event2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.state.AppStateStore;
import app.ui.DisplayUtils;

public class ScreenShotCapturer extends ManagedHandler {
	public static Bitmap getCurrentScreenShotBitmap() {
        View swipeUpLayout = (View)AppStateStore.getInstance().getValue("swipeUpLayout");
        
        int targetWidth = swipeUpLayout.getWidth();
		int targetHeight = swipeUpLayout.getHeight();
        // A layout that is not laid out yet (width 0) falls back to the display size plus any soft
        // navigation bar height.
        if (targetWidth == 0) {
            targetWidth = DisplayUtils.getDisplayWidth(false);
            targetHeight = DisplayUtils.getDisplayHeight(false);
            if (LauncherHelper.hasSoftNavigationBar()) {
                int softBarHeight = LauncherHelper.getSoftNavigationBarHeight();
                targetHeight += softBarHeight;
            }
        }
        
        // The width is a quarter of the source, but at least 360 px. For example, a 1080x2340
        // layout gives a width of 360, a ratio of 0.3333 and a height of (int)(2340*0.3333+0.3) =
        // 780.
        int destWidth = Math.max(targetWidth / 4, 360);
		float ratio = (float) destWidth / targetWidth;
        int destHeight = (int)(targetHeight * ratio + 0.3f);

        Bitmap bitmap = null;
        try {
        	bitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
        	System.gc();
        	try {
        		bitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_4444);
        	} catch (Throwable e2) {
        		
        	}
        }
        
        if (bitmap == null) 
        	return null;
        
		Matrix mat = new Matrix();
		mat.setScale(ratio, ratio);
		Canvas canvas = new Canvas(bitmap);
		canvas.setMatrix(mat);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PRE_CAPTURE, Boolean.TRUE);
		swipeUpLayout.draw(canvas);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_POST_CAPTURE, Boolean.TRUE);

        return bitmap;
    }
    
	@Override
	public int[] getEventIds() {
		return new int[] { 1103 };
	}

	@Override
	public void handleEvent(int evtId, Object data) {
        if (evtId != 1103) {
            return;
        }
        try {
            Bitmap bitmap = getCurrentScreenShotBitmap();
            if (bitmap == null)
                throw new Exception("bitmap error");
            int roomNo = MyProfile.getRooms().getCurrentRoomInfo().getRoomNo();
            RoomScreenshotSaver saver = new RoomScreenshotSaver(roomNo);
            saver.setData(bitmap);
            // The save runs as its own command while the same bitmap is dispatched to listeners.
            saver.execute();
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CURRENT_SCREENSHOT_CAPTURED, bitmap);
        } catch (Throwable t) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CURRENT_SCREENSHOT_CAPTURED, null);
        }
    }
}
