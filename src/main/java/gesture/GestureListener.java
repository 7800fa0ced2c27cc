/*
 * Callbacks a SwipeGestureDetector uses to ask permission and to report gestures.
 */
package gesture;

public interface GestureListener {
    boolean canCheckGesture();

    void onCheckedGestured(SwipeGestureDetector swipeGestureDetector, GestureType gestureType);
}
