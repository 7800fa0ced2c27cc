package touch;

/**
 * Gesture kinds TouchDetector can report, where None means not yet decided; its analysis never
 * returns FastPetting.
 */
public enum TouchType
{
	None, Tap, FastestSwipe, FastSwipe, SlowSwipe, Petting, FastPetting, Circle, Circle2, Circle3 
}
