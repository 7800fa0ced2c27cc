/*
 * One constant only: a JSON balloonType of 0 gives General.
 */
package app.pet.resource;

/**
 * Kind of a scenario balloon. The JSON "balloonType" is this ordinal.
 */
public enum BalloonType {
    General
}
