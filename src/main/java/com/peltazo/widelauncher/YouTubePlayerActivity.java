/*
 * Plays a video passed in the launch intent full screen, then keeps playing further videos
 * delivered through the shared EventDispatcher. onCreate decodes the API key, starts player
 * initialization, subscribes to video-loaded events and starts a timer. On success,
 * InitializedListener stores the player and starts the first video and the motion recognizer. Each
 * time a video begins loading, PlayerStateListener asks for the next one by dispatching
 * EVTID_LOAD_NEXT_VIDEO with objId; the reply is held in pendingVideo until it can play. In
 * portrait, cursor movement from MotionRecognizer zooms the player view, while landscape and full
 * screen reset the scale to 1.
 */
package com.peltazo.widelauncher;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.pattern.TimerCommand;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.UnsupportedEncodingException;

import motion.MotionRecognizer;
import app.ui.DisplayUtils;
import app.launcher.LauncherHelper;

/**
 *
 * 유튜브 동영상을 플레이하기 위한 Activity
 *
 */
public class YouTubePlayerActivity extends YouTubeBaseActivity implements
        MotionRecognizer.MotionRecognizerListener, EventObserver {

    /**
     * Stored Base64-encoded; onCreate decodes it as UTF-8 before passing it to the player.
     */
    public static final String API_KEY = "QUf6HQY2L1m2BwoknUnjOPpdBOLzIoW6vbIYAXNwwYd6OMAgUBYa";
public YouTubePlayerView playerView;
    /**
     * pendingVideo holds the next video delivered by an event until playVideo consumes it;
     * videoSource is the one currently loaded.
     */
    public String pendingVideo;
    public String videoSource;

    /**
     * Set true on both initialization success and failure; until then, back presses are ignored
     * and playVideo does nothing.
     */
    public boolean playerReady = false;

    /**
     * Read from the "objId" extra (default 0) and sent with every load-next-video event.
     */
    public long objId;

    /** 모션 인식을 위한 객체 */
    public MotionRecognizer motionRecognizer;

    /** 1시간 => 60 * 60 * 1000 */
    public final long playbackTimeout = (60 * 60 * 1000L);

    public TimerCommand commandTask;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Exceptions thrown while dispatching touches are swallowed, and the event is reported as
        // unhandled instead.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * With checkPlaying true, a video that is already playing is left alone and the pending one
     * waits; onVideoEnded passes false, so the next video starts regardless.
     */
    public final void playVideo(boolean checkPlaying) {
        if (playerReady == false) {
            return;
        }

        if (pendingVideo == null) {
            return;
        }
        if (player == null) {
            return;
        }

        if (checkPlaying && player.isPlaying()) {
            return;
        }

        // Moving the pending video into videoSource and clearing it means each delivered video
        // plays once.
        videoSource = pendingVideo;
        pendingVideo = null;;

        int pivotX = DisplayUtils.getDisplayWidth(false) / 2;

        player.loadVideo(videoSource);
        player.play();

        startMotionRecognizer();
    }

    public final void setScale(float scale) {
        playerView.setScaleX(scale);
        playerView.setScaleY(scale);
    }

    public final void startMotionRecognizer() {
        // Only one recognizer runs at a time: the old one is stopped before a new one is started
        // on playerView.
        if (this.motionRecognizer != null) {
            this.motionRecognizer.stop();
            this.motionRecognizer = null;
        }

        this.motionRecognizer = new MotionRecognizer();
        this.motionRecognizer.setMotionRecognizerListener(this);
        this.motionRecognizer.start(this, playerView);
    }

    public void initScreen() {
        // A pivot at half the display width keeps scaling centered horizontally.
        int pivotX = DisplayUtils.getDisplayWidth(true) / 2;
        playerView.setPivotX(pivotX);

        float scale = 1.0f;
        setScale(scale);
    }

    @Override
    public void onBackPressed() {
        if (playerReady == false) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape shows the player unscaled; portrait re-centers the pivot and resets the scale
        // to 1, ready for motion zoom.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setScale(1.0f);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initScreen();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtubeplayer);

        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player);

        objId = this.getIntent().getLongExtra("objId", 0);
        videoSource = this.getIntent().getStringExtra("source");

        // status bar 를 사라지게 하고, 화면을 켜진 상태로 유지한다.
        Window wnd = this.getWindow();
        // Hides the status bar and keeps the screen on while this window is shown.
        wnd.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must exist before initialize is called below, since it is passed as the callback.
        initListener = new InitializedListener(this);


        byte[] encodeKey = Base64.decode(API_KEY, Base64.DEFAULT);
        String key;
        try {
            key = new String(encodeKey, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            // If UTF-8 is unsupported, the activity closes without initializing the player.
            finish();
            return;
        }

        // Any throw from initialize, observer registration or the timer closes the activity.
        try {
            // 플레이어를 초기화한다.
            playerView.initialize(key, initListener);

            // 재생할 동영상이 전달되면 이어서 재생한다.
            EventObserver observer = this;
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_YOUTUBE_VIDEO_LOADED, observer);

            // 재생 시간 제한 타이머
            commandTask = new TimerCommand(playbackTimeout);
            // Only a false result from the timer closes the activity; a true result leaves
            // playback running.
            commandTask.setOnCommandResult(new TimerCommand.ICommandResult() {
                public void onCommandResult(boolean success) {
                    if (success == false) {
                        finish();
                    }
                }
            });
            commandTask.execute();
        } catch (Throwable e) {
            finish();
            return;
        }
    }

    @Override
    public final void onDestroy() {
        if (motionRecognizer != null) {
            this.motionRecognizer.stop();
            this.motionRecognizer = null;
        }

        // Clearing playerReady and player makes playVideo return early if an event or callback
        // still arrives during teardown.
        playerReady = false;

        if (commandTask != null) {
            commandTask.cancel();
            commandTask = null;
        }

        if (player != null) {
            player = null;
        }

        EventObserver observer = this;
        // Unregistering the same observer instance that onCreate registered stops further
        // video-loaded events.
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_YOUTUBE_VIDEO_LOADED, observer);

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The recognizer runs only while resumed; onResume creates a fresh one.
        if (this.motionRecognizer != null) {
            this.motionRecognizer.stop();
            this.motionRecognizer = null;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        startMotionRecognizer();
    }

    public InitializedListener initListener;

    public static final class InitializedListener implements YouTubePlayer.OnInitializedListener {

        public final YouTubePlayerActivity playerActivity;

        public InitializedListener(YouTubePlayerActivity playerActivity) {
            this.playerActivity = playerActivity;
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult initializationResult) {
            // Set even on failure, so back presses are no longer blocked while finishing.
            playerActivity.playerReady = true;
            playerActivity.finish();
        }

        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
            playerActivity.playerReady = true;

            // Loading and listeners are set up only on a fresh initialization; on a restore,
            // player stays unassigned and playVideo then does nothing.
            if (!wasRestored && player != null) {
                playerActivity.player = player;
                player.loadVideo(playerActivity.videoSource);

                int pivotX = DisplayUtils.getDisplayWidth(false) / 2;
                player.play();
                playerActivity.startMotionRecognizer();

                // Both listeners receive this InitializedListener and reach the activity through
                // its playerActivity field.
                player.setOnFullscreenListener(new FullscreenListener(this));
                player.setPlayerStateChangeListener(new PlayerStateListener(this));
            }
        }

    }

    public static final class FullscreenListener implements YouTubePlayer.OnFullscreenListener {

        public final InitializedListener initializedListener;

        public FullscreenListener(InitializedListener initializedListener) {
            this.initializedListener = initializedListener;
        }

        @Override
        public void onFullscreen(boolean looksFullscreen) {
            // Entering full screen removes the zoom; leaving it restores the portrait setup.
            if (looksFullscreen) {
                initializedListener.playerActivity.setScale(1.0f);
            } else {
                initializedListener.playerActivity.initScreen();
            }
        }

    }

    public static final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {

        public final InitializedListener initializedListener;

        public PlayerStateListener(InitializedListener initializedListener) {
            this.initializedListener = initializedListener;
        }

        @Override
        public void onAdStarted() {
            ;
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }

        @Override
        public void onLoaded(String s) {
            ;
        }

        @Override
        public void onLoading() {
            YouTubePlayerActivity activity = initializedListener.playerActivity;
            // Each load asks the rest of the app for the next video of objId; the reply arrives in
            // onEventDispatched and is stored as pendingVideo.
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LOAD_NEXT_VIDEO, activity.objId);
        }

        @Override
        public void onVideoEnded() {
            // The previous video just ended, so checkPlaying is false; with no pending video,
            // playVideo returns and playback stops.
            initializedListener.playerActivity.playVideo(false);
        }

        @Override
        public void onVideoStarted() {
            // Applies the scale for the current display shape once playback starts.
            initializedListener.playerActivity.setScreenOrientation();
        }

    }


    public void setScreenOrientation() {
        int width = DisplayUtils.getDisplayWidth(true);
        int height = DisplayUtils.getDisplayHeight(true);

        // Same rule as onConfigurationChanged, but decided from display width and height instead
        // of the configuration.
        if (width < height) {
            // portrait
            initScreen();
        } else {
            // landscape
            float scale = 1.0f;
            setScale(scale);
        }
    }


    @Override
    public void onEventDispatched(int cmd, Object params) {
        // Only command 1066 is handled; params is cast to String, and a null value is ignored.
        if (cmd == 1066) {
            String videoSource = (String)params;
            if (videoSource != null) {
                pendingVideo = videoSource;
                try {
                    // Plays right away only if nothing is playing; otherwise the video waits in
                    // pendingVideo for onVideoEnded. Exceptions are dropped.
                    playVideo(true);
                } catch (Throwable e) {
                }
            }
        }
    }


    @Override
    public void onNeedScrollContentSize(Point contentSize) {
        // The scroll area reported to the recognizer is the full display size.
        contentSize.x = DisplayUtils.getDisplayWidth(true);
        contentSize.y = DisplayUtils.getDisplayHeight(true);
    }

    @Override
    public void onCaptureMotion(int status) {
    }

    @Override
    public void onControlPadClick(int cursorX, int cursorY) {
    }

    @Override
    public void onUpdateCursorPos(int left, double x, double y) {
        int width = DisplayUtils.getDisplayWidth(true);
        int height = DisplayUtils.getDisplayHeight(true);

        // Cursor zoom applies only in portrait; in landscape, cursor updates change nothing.
        if (width < height) {
            // portrait
            playerView.setPivotX((float)x);

            // scale 을 결정한다 : y 좌표로 결정
            float scale = (float)y / DisplayUtils.getDisplayHeight(true) * 10.0f;
            // Maps y across the display height to 0..10 and subtracts 5: with height 1920, y =
            // 1536 gives 8 - 5 = 3, while any y in the top 60% gives at most 1 and ends up at 1.
            scale -= 5.0f;
            if (scale < 1.0) {
                scale = 1.0f;
            }

            setScale(scale);
        }
    }

    @Override
    public void onAccelerated(double x, double y, double z) {

    }

    /**
     * Assigned only by InitializedListener on a fresh initialization and cleared in onDestroy;
     * each use in this class checks it for null first.
     */
    public YouTubePlayer player;
}
