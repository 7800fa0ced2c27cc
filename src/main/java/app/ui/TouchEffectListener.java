/*
 * Gives any view press feedback through its alpha alone. No other view state changes.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch effect of ViewAnimations.addTouchEffect: a touched view dims while the finger is down
 * and comes back on release or cancel. The touch is not consumed, so clicks still follow.
 */
public final class TouchEffectListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getActionMasked removes the pointer index, so a second finger reports
        // ACTION_POINTER_DOWN and leaves the alpha alone.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The alpha values are absolute, so a view whose alpha was below 1 before the
                // touch ends at 1 after release.
                view.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;
        }
        return false;
    }
}
