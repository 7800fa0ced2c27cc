/*
 * Forwards gesture checks from the swipe detector to the listener currently set on the
 * SwipeUpDownLayout, read fresh on each call, which must be a HomeGestureListener for the cast to
 * work. With no listener, gestures are not checked and detected gestures are dropped.
 */
package com.peltazo.widelauncher;

import app.event2.HomeGestureListener;
import app.launcher.ui.GestureCheckListener;

import com.peltazo.widelauncher.controls.SwipeUpDownLayout;

import gesture.GestureListener;
import gesture.GestureType;
import gesture.SwipeGestureDetector;

public final class SwipeGestureChecker implements GestureListener {
    public final SwipeUpDownLayout swipeLayout;

    public SwipeGestureChecker(SwipeUpDownLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public boolean canCheckGesture() {
        GestureCheckListener l = this.swipeLayout.listener;
        return (l != null && ((HomeGestureListener)l).canCheckGesture());
    }

    @Override
    public void onCheckedGestured(SwipeGestureDetector detector, GestureType type) {
        GestureCheckListener l = this.swipeLayout.listener;
        if (l != null)
            ((HomeGestureListener)l).onCheckedGesture(detector, type);
    }
}
