/*
 * Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (the YouTube Android Player API, a standalone
 * jar that no registry serves): the activity that hosts a
 * YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/** An activity that holds YouTube player views. */
public class YouTubeBaseActivity extends Activity {
}
