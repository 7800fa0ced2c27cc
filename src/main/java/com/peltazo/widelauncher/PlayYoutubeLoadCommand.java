/*
 * Command completion callback that moves nextSource into source on PlayYoutubeActivity, clears
 * nextSource, and loads that source into the player starting at position 0.
 */
package com.peltazo.widelauncher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Loads the queued YouTube video once a command completes
 *
 */
public final class PlayYoutubeLoadCommand implements OnCommandCompletedListener {
    private final PlayYoutubeActivity playYoutubeActivity;

    public PlayYoutubeLoadCommand(PlayYoutubeActivity activity) {
        this.playYoutubeActivity = activity;
    }

    @Override
    public void onCommandCompleted(Command command) {
        PlayYoutubeActivity activity = playYoutubeActivity;
        activity.source = activity.nextSource;
        activity.nextSource = null;

        // If nothing was queued, source becomes null and no load is attempted.
        if (activity.source == null) return;

        activity.player.loadVideo(activity.source, 0);
    }
}
