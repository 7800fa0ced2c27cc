package app.launcher;

/**
 * Single-finger swipes exist only downward. The other swipes are two-finger variants.
 */
public enum GestureType {
    DoubleTap, 		//  2 connected taps that occur in quick succession
    LongTap, 		//  A long press that does not move
    SwipeDown, 		//  A linear swipe flung loosely downward
    SwipeUp2, 		//  2 fingers swiping upward
    SwipeDown2, 	//  2 fingers swiping downward
    SwipeLeft2, 	//  2 fingers swiping left
    SwipeRight2, 	//  2 fingers swiping right
    PinchIn, 		//  2 fingers moving closer to each other
    PinchOut, 		//  2 fingers moving farther from each other
}
