/*
 * Kinds of info balloon; InfoBalloonView picks one from the data tag at the start of the balloon
 * text.
 */
package app.pet;

public enum BalloonType {News, Weather, PetInfo, Help, Fortune, Saying, Noti}
