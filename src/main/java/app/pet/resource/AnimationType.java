/*
 * One constant only: a JSON animationType of 1 gives None.
 */
package app.pet.resource;

/**
 * Extra animation of an action. The JSON "animationType" is this ordinal plus 1.
 */
public enum AnimationType {
    None
}
