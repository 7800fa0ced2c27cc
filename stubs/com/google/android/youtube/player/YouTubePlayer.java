/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayer (the YouTube Android Player API, not served): the
 * player that a YouTubePlayerView hands over once initialized. The real one plays through the YouTube app, which
 * this machine lacks; the stand-in's (see YouTubePlayerView) keeps the loaded video and whether it plays.
 */
package com.google.android.youtube.player;

/** Plays videos and tells its listeners how playback goes. */
public interface YouTubePlayer {
	/** What a player is initialized through: the player view. */
	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	/** Hears whether a player started. */
	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}

	/** Hears when the player enters or leaves full screen. */
	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}

	/** Hears the steps of loading and playing a video. */
	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	/** Reasons playback fails. The stand-in player does not fail, so it makes no value of it. */
	enum ErrorReason {
	}

	void loadVideo(String videoId);

	void play();

	boolean isPlaying();

	void setOnFullscreenListener(OnFullscreenListener listener);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
