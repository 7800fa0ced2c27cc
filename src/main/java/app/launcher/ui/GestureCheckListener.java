/*
 * Callbacks for a swipe gesture check: whether a check may run, its result, and swipe state
 * changes.
 */
package app.launcher.ui;

import gesture.GestureType;
import gesture.SwipeGestureDetector;

public interface GestureCheckListener {
    boolean canCheckGesture();
    void onCheckedGesture(SwipeGestureDetector detector, GestureType type);
    void onSwipeStateChanged(boolean swipeting);
}
