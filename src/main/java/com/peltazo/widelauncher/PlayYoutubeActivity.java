/*
 * Plays a video in an embedded player and chains on to further videos. onCreate fills objectId and
 * source, either from the intent (with source cut at the first backslash) or from saved state, and
 * does this before super.onCreate. onContentReady binds the layout, initializes the player with
 * this activity as its listener, and registers this activity with the EventDispatcher. onReady
 * keeps the player and starts source from second 0. onVideoId dispatches the load-next event
 * carrying objectId, and onEventDispatched stores the payload of event 1066 in nextSource. When
 * playback reaches ENDED, a managed timer runs PlayYoutubeLoadCommand.
 */
package com.peltazo.widelauncher;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.LoginActivityBase;
import app.ui.binding.PlayYoutubeBinding;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.launcher.LauncherHelper;

public class PlayYoutubeActivity extends LoginActivityBase implements YouTubePlayerListener, FullscreenListener, EventObserver {

    public PlayYoutubeBinding binding;
    public long objectId;
    public String source;
    public String nextSource;
    public YouTubePlayer player;

    @Override
    public final int getLayoutResId() {
        return LayoutRes.activity_play_youtube;
    }

    @Override
    public final void onContentReady() {
        // The first child of the window's content frame is the inflated layout, and the binding is
        // built from that view.
        View contentView = ((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        binding = PlayYoutubeBinding.bind(contentView);

        binding.vPlayer.initialize(this);
        binding.vPlayer.addFullscreenListener(this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_YOUTUBE_VIDEO_LOADED, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // On a fresh start, anything after the first backslash in the source extra is dropped:
        // abc\xyz becomes abc, and a string with no backslash is kept whole. nextSource begins as
        // null.
        if (savedInstanceState == null) {
            this.objectId = getIntent().getLongExtra("objId", 0);
            String vid = getIntent().getStringExtra("source");
            int pos = vid.indexOf('\\');
            this.source = pos == -1 ? vid : vid.substring(0, pos);
            this.nextSource = null;
        }
        else {
            this.objectId = savedInstanceState.getLong("objId");
            this.source = savedInstanceState.getString("source");
            this.nextSource = savedInstanceState.getString("nextSource");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This removes the observer registered in onContentReady, so the dispatcher stops calling
        // into the destroyed activity.
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_YOUTUBE_VIDEO_LOADED, this);
    }

    @Override
    public void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {

    }

    @Override
    public void onExitFullscreen() {

    }

    @Override
    public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError playerError) {

    }

    @Override
    public void onEventDispatched(int eventId, Object data) {
        // Only event id 1066 is handled here. A null payload leaves nextSource unchanged, and any
        // other payload gets the same backslash cut as in onCreate.
        if (eventId == 1066) {
            String vid = (String)data;
            if (vid != null) {
                int pos = vid.indexOf('\\');
                nextSource = pos == -1 ? vid : vid.substring(0, pos);
            }
        }
    }

    @Override
    public void onApiChange(YouTubePlayer youTubePlayer) {

    }

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float v) {

    }

    @Override
    public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality) {

    }

    @Override
    public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {

    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        // The player reference is kept for later commands.
        this.player = youTubePlayer;
        youTubePlayer.loadVideo(source, 0);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate's restore branch.
        outState.putLong("objId", objectId);
        outState.putString("source", source);
        outState.putString("nextSource", nextSource);
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        // Only the ENDED state acts. It passes 0, 100 and no first listener to addManagedTimer,
        // with a PlayYoutubeLoadCommand bound to this activity.
        if (state == PlayerConstants.PlayerState.ENDED) {
            addManagedTimer(0, 100, null, new PlayYoutubeLoadCommand(this));
        }
    }

    @Override
    public void onVideoDuration(YouTubePlayer youTubePlayer, float v) {

    }

    @Override
    public void onVideoId(YouTubePlayer youTubePlayer, String s) {
        // This fires each time the player reports a video id, sending objectId with the load-next
        // event.
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LOAD_NEXT_VIDEO, objectId);
    }

    @Override
    public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float v) {

    }
}
