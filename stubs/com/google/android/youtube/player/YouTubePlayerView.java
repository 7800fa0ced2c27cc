/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerView (the YouTube Android Player API, a standalone
 * jar that no registry serves). The real view plays through the YouTube
 * app, which this machine lacks. This one is a plain dark view that shows the loaded video's id: initialize hands
 * over its player from the main looper; loading a video reports onLoading then onLoaded, playing it onVideoStarted;
 * with no stream the video never ends.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A view that shows a YouTube player. */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView label;

	public YouTubePlayerView(Context context) {
		this(context, null);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
		// Any context is accepted, unlike the real view, which needs a YouTubeBaseActivity.
		super(context, attrs, defStyle);
		setBackgroundColor(0xff000000);
		label = new TextView(context);
		label.setTextColor(0xffffffff);
		label.setGravity(Gravity.CENTER);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		// The developer key is ignored and initialization never fails, whereas the real view can
		// report a failure.
		final Player player = new Player();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
			}
		});
	}

	/** The stand-in's player: the loaded video and whether it plays. */
	private final class Player implements YouTubePlayer {
		private String videoId;
		private boolean loaded;
		private boolean playing;
		private PlayerStateChangeListener stateListener;

		@Override
		public void loadVideo(final String videoId) {
			this.videoId = videoId;
			loaded = false;
			// Loading never starts playback here, whereas the real loadVideo also plays; play must
			// follow.
			playing = false;
			label.setText(videoId);
			if (stateListener != null) {
				stateListener.onLoading();
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (videoId != null && videoId.equals(Player.this.videoId)) {
						loaded = true;
						if (stateListener != null) {
							stateListener.onLoaded(videoId);
						}
						if (playing && stateListener != null) {
							stateListener.onVideoStarted();
						}
					}
				}
			});
		}

		/** Plays the loaded video; a video still loading starts once loaded. */
		@Override
		public void play() {
			if (videoId == null || playing) {
				return;
			}
			playing = true;
			if (loaded && stateListener != null) {
				stateListener.onVideoStarted();
			}
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}

		/** The stand-in never enters full screen, so the listener is never told. */
		@Override
		public void setOnFullscreenListener(OnFullscreenListener listener) {
		}

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			stateListener = listener;
		}
	}
}
