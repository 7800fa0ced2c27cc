/*
 * Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (the YouTube Android Player API, not
 * served): why a player could not start. The stand-in player always starts, so it makes no value of it.
 */
package com.google.android.youtube.player;

/** Reasons a player fails to start. */
public enum YouTubeInitializationResult {
}
