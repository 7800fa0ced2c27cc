/*
 * Receives the PixelCopy result for a WallpaperBlurHandler.ViewCapture and hands the copied pixels
 * back to the thread blocked in capture(). The capture object serves as both the lock and the
 * wait/notify monitor.
 */
package app.event2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.PixelCopy;

public final class CaptureCallback implements PixelCopy.OnPixelCopyFinishedListener {
final public WallpaperBlurHandler.ViewCapture capture;
	
	public CaptureCallback(WallpaperBlurHandler.ViewCapture capture) {
		this.capture = capture;
	}
	
	@Override
	public void onPixelCopyFinished(int copyResult) {
		synchronized (capture) {
			// The waiting thread marks finished after its timed wait, so a late callback leaves
			// result untouched.
			if (capture.finished) {
				return;
			}
			boolean success = (copyResult == PixelCopy.SUCCESS);
			if (success) {
				if (capture.tileBase) {
				    try {
    					Canvas c = new Canvas(capture.source);
    					c.drawBitmap(capture.target, 0, 0, new Paint());
    					c.setBitmap(null);
    					capture.result = capture.source;
				    } catch (Throwable t) {
				        
				    }
				} else {
					capture.result = capture.target;
				}
			}
			try {
			    capture.notify();
			}catch (Throwable t) {
			    t.printStackTrace();
			}
		}
	}
}
