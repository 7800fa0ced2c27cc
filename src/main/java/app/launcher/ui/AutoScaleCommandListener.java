/*
 * Makes the frame's first child match the size DisplayUtils reports for it, then shrinks it so it
 * fits inside the frame. onCommandCompleted runs this once each time the command it is registered
 * on completes. It does nothing when the frame has no child.
 */
package app.launcher.ui;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.DisplayUtils;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.AutoScaleFrameLayout;

/**
 * Resizes the first child to its view size and scales it down to fit the frame.
 */
public final class AutoScaleCommandListener implements OnCommandCompletedListener {
    /**
     * The frame whose child at index 0 is resized and scaled.
     */
    public final AutoScaleFrameLayout scaleFrame;

    public AutoScaleCommandListener(AutoScaleFrameLayout scaleFrame) {
        this.scaleFrame = scaleFrame;
    }

    @Override
    public void onCommandCompleted(Command command) {
        AutoScaleFrameLayout frameLayout = this.scaleFrame;
        View targetView;

        if (frameLayout.getChildCount() == 0 || (targetView = frameLayout.getChildAt(0)) == null)
            return;

        // The layout params are replaced only when both width and height differ from this size.
        // When they are replaced, the new size is also used for the scale below, because the view
        // has not been laid out again yet.
        Point sz = DisplayUtils.getViewSize(targetView);
        int w = targetView.getWidth();
        int h = targetView.getHeight();
        if (w != sz.x && h != sz.y) {
            // Assumes the child carries FrameLayout.LayoutParams; the cast throws for any other
            // kind.
            FrameLayout.LayoutParams pmr = (FrameLayout.LayoutParams) targetView.getLayoutParams();
            pmr.width = sz.x;
            pmr.height = sz.y;
            targetView.setLayoutParams(pmr);
            w = sz.x;
            h = sz.y;
        }
        int fw = frameLayout.getWidth();
        int fh = frameLayout.getHeight();
        // A zero size on either side skips scaling, which avoids dividing by zero before layout
        // has run.
        if (fw != 0 && fh != 0 && w != 0 && h != 0) {
            // Example: a 540x960 frame and a 1080x1920 child give hs = 0.5 and vs = 0.5, so the
            // child is scaled to 0.5. A child smaller than the frame keeps its scale of 1, so it
            // is never enlarged.
            float hs = (float) fw / w;
            float vs = (float) fh / h;
            float ms = Math.min(hs, vs);
            float sc = 1.0f;
            if (ms < sc)
                sc = ms;
            targetView.setScaleX(sc);
            targetView.setScaleY(sc);
        }
    }
}
