/*
 * GestureListener that forwards both calls to a SwipeGestureChecker wrapping the SwipeUpDownLayout
 * stored in AppStateStore. The layout is looked up on every call, so the listener follows
 * whichever layout is stored at that moment.
 */
package app.launcher.ui;

import app.state.AppStateStore;

import com.peltazo.widelauncher.SwipeGestureChecker;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;

import gesture.GestureListener;
import gesture.GestureType;
import gesture.SwipeGestureDetector;

/**
 * Hands the gestures found on a scroll view that holds the touch to the home's gesture listener,
 * the one of the home's SwipeUpDownLayout ("swipeUpLayout"). Without a home nothing is checked.
 */
public final class RelayListener implements GestureListener {

    public SwipeGestureChecker home() {
        // Each call builds a fresh checker; this listener keeps none between calls.
        SwipeUpDownLayout layout = (SwipeUpDownLayout) AppStateStore.getInstance().getValue("swipeUpLayout");
        return layout == null ? null : new SwipeGestureChecker(layout);
    }

    @Override
    public boolean canCheckGesture() {
        SwipeGestureChecker home = home();
        return home != null && home.canCheckGesture();
    }

    @Override
    public void onCheckedGestured(SwipeGestureDetector detector, GestureType type) {
        SwipeGestureChecker home = home();
        if (home != null)
            home.onCheckedGestured(detector, type);
    }
}
