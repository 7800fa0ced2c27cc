/*
 * Singleton that drives screen capture through MediaProjection, tracked by RecordingState. open
 * asks the main activity for overlay permission or screen capture consent and registers an
 * ActivityResultHandler. initProjectionIntent then turns projectionIntent into a live projection
 * and moves to Opened. From Opened, startCaptureScreen feeds a virtual display into an ImageReader
 * and startRecordVideo feeds one into a VideoRecorder surface, and both move to Recording.
 * stopRecord returns to Opened, and close tears everything down to Closed, with each state change
 * broadcast through EventDispatcher.
 */
package app.launcher;

import app.floating.FloatingService;
import app.ui.AppUtils;
import app.ui.ImageUtils;
import app.launcher.task.MediaScanCommand;
import app.launcher.ui.VideoRecorder;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.StringResourceIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 스크린 캡쳐 및 화면 녹화를 관리하는 클래스
 */
public class ScreenRecorder {
    /**
     * Returns true only when the overlay settings screen was launched. Launching the capture
     * consent request returns false, as do an already open recorder, a missing main activity and a
     * failure.
     */
    public boolean open() {
        if (this.state == RecordingState.Opened || this.state == RecordingState.Recording) {
            return false;
        }
        final AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
        if (activity == null) {
            return false;
        }
        // The handler is registered once and the activity is kept with it, so later results reach
        // this recorder until close or a failure unregisters it.
        if (activityHandler == null) {
            this.activity = activity;
            activityHandler = new ActivityResultHandler(this);
            activity.registerActivityEventHandler(activityHandler);
        }
        if (!AppUtils.checkCanDrawOverlays(activity)) {
            setState(RecordingState.CheckOverlayPermission);
            Uri uri = Uri.parse("package:" + AppBase.getInstance().getPackageName());
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri), LauncherHelper.REQ_OVERLAY_SETTING);
            return true;
        }
        else {
            try {
                setState(RecordingState.AcquiringProjection);
                MediaProjectionManager mpm = (MediaProjectionManager) activity.getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);
                activity.startActivityForResult(mpm.createScreenCaptureIntent(), LauncherHelper.REQ_MEDIA_PROJECTION);
                return false;
            }
            catch (Throwable ex) {
                // On a failure the handler is removed and the activity is dropped, while the state
                // stays AcquiringProjection.
                if (activityHandler == null) return false;
                this.activity.unregisterActivityEventHandler(activityHandler);
                this.activity = null;
                activityHandler = null;
                return false;
            }
        }
    }

    /**
     * Needs this.activity and projectionIntent to be set beforehand. The intent is accepted as
     * RESULT_OK, and the stop callback is kept so close can unregister it.
     */
    public void initProjectionIntent() {
        AppBaseActivity activity = this.activity;
        MediaProjectionManager mgr = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        this.projection = mgr.getMediaProjection(Activity.RESULT_OK, this.projectionIntent);
        this.projectionCallback = new MediaProjectionStopCallback(this);
        this.projection.registerCallback(this.projectionCallback, null);
        this.setState(RecordingState.Opened);
    }

    public void stopRecord() {
        if (this.state != RecordingState.Recording) {
            return;
        }
        // A non-null videoRecorder marks a video session; otherwise the session was a screenshot
        // capture.
        if (this.videoRecorder != null) {
            this.videoRecorder.stop();
            String path = this.videoRecorder.getFilename();
            if (path != null) {
                // A path without ':' is a plain file and is handed to a media scan. A path
                // containing ':' is parsed as a content Uri and its pending flag is set to 0.
                if (!path.contains(":")) {
                    new MediaScanCommand(path).execute();
                } else {
                    Uri uri = Uri.parse(path);
                    ImageUtils.updateMediaPending(AppBase.getInstance().getContext(), uri, 0);
                }
                Toast.makeText(AppBase.getInstance().getContext(), StringResourceIds.screen_recorded, Toast.LENGTH_SHORT).show();
            }
            this.videoRecorder = null;
        }
        else {
            Toast.makeText(AppBase.getInstance().getContext(), StringResourceIds.screenshot_recorded, Toast.LENGTH_SHORT).show();
        }
        // The virtual display is released before the ImageReader whose surface it renders to is
        // closed.
        if (this.virtualDisplay != null) {
            this.virtualDisplay.release();
            this.virtualDisplay = null;
        }
        if (this.imageReader != null) {
            this.imageReader.close();
            this.imageReader = null;
        }
        this.setState(RecordingState.Opened);
    }

    public void close() {
        if (this.state == RecordingState.Closed) {
            return;
        }
        if (this.state == RecordingState.Recording) {
            this.stopRecord();
        }
        if (this.projection != null) {
            // Unregistering before stop keeps the stop callback from running for this deliberate
            // shutdown.
            this.projection.unregisterCallback(this.projectionCallback);
            this.projection.stop();
            this.projection = null;
            this.projectionCallback = null;
        }
        if (this.activityHandler != null) {
            AppBaseActivity activity = this.activity;
            activity.unregisterActivityEventHandler(this.activityHandler);
            this.activity = null;
            this.activityHandler = null;
        }
        this.setState(RecordingState.Closed);
        FloatingService.stopService(AppBase.getInstance().getContext());
    }

    public static ScreenRecorder getInstance() {
        if (ScreenRecorder.instance == null) {
            ScreenRecorder.instance = new ScreenRecorder();
        }
        return ScreenRecorder.instance;
    }

    public RecordingState getState() {
        return this.state;
    }

    /**
     * Repeated values are ignored, so listeners of EVTID_CAPTURE_STATE_CHANGED hear only real
     * transitions; the event is sent with null data.
     */
    public void setState(RecordingState newValue) {
        if (this.state == newValue) {
            return;
        }
        this.state = newValue;
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CAPTURE_STATE_CHANGED, null);
    }

    @SuppressLint(value={"WrongConstant"})
    public boolean startCaptureScreen() {
        if (this.state != RecordingState.Opened) {
            return false;
        }

        if (LauncherModel.getInstance().getMainActivity() == null) {
            return false;
        }
        // Recording is set before the reader and display exist, and captureStarted is cleared so
        // the new session starts with no image marked as produced.
        this.setState(RecordingState.Recording);
        Point size = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        this.screenWidth = size.x;
        this.screenHeight = size.y;
        this.captureStarted = false;
        int densityDpi = this.activity.getResources().getDisplayMetrics().densityDpi;
        // The reader matches the real screen size in pixels and holds at most two images at a
        // time.
        this.imageReader = ImageReader.newInstance(this.screenWidth, this.screenHeight, 1, 2);
        this.imageReader.setOnImageAvailableListener(new ScreenshotImageListener(this), null);
        this.virtualDisplay = this.projection.createVirtualDisplay("WideLauncher",
                this.screenWidth, this.screenHeight, densityDpi, 0, this.imageReader.getSurface(), null, null);
        return true;
    }

    public boolean startRecordVideo() {
        if (this.state != RecordingState.Opened) {
            return false;
        }
        if (LauncherModel.getInstance().getMainActivity() == null) {
            return false;
        }
        Point size = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        this.screenWidth = size.x;
        this.screenHeight = size.y;
        int densityDpi = this.activity.getResources().getDisplayMetrics().densityDpi;
        // The recorder must start before the state changes. If startRecord fails, the method
        // returns false and the state stays Opened.
        String name = LauncherHelper.getNewCapturePhotoFilename(".mp4", true);
        this.videoRecorder = new VideoRecorder();
        if (!this.videoRecorder.startRecord(size.x, size.y, name)) {
            return false;
        }
        this.setState(RecordingState.Recording);
        this.virtualDisplay = this.projection.createVirtualDisplay("WideLauncher",
                this.screenWidth, this.screenHeight, densityDpi, 0, this.videoRecorder.getSurface(), null, null);
        return true;
    }

    /** 녹화를 위한 미디어 프로젝션 객체 */
    public MediaProjection projection;
    /** 녹화를 위한 가상 화면 객체 */
    public VirtualDisplay virtualDisplay;
    /** 화면 크기 */
    public int screenHeight;
    /**
     * Real display size in pixels, refreshed at the start of each capture or recording.
     */
    public int screenWidth;
    /** 화면 캡쳐를 위한 imageReader */
    public ImageReader imageReader;
    /** 화면 녹화를 위한 recorder 객체 */
    public VideoRecorder videoRecorder;
    /**
     * Kept so close can unregister the same callback instance it registered.
     */
    public MediaProjectionStopCallback projectionCallback;
    /**
     * Activity that hosts the permission requests; it is set and cleared together with
     * activityHandler.
     */
    public AppBaseActivity activity;
    /** screen capture 요청 activity 의 핸들러 */
    public ActivityResultHandler activityHandler;

    /** Screen Capture 권한 요청용 Intent */
    public Intent projectionIntent;
    public RecordingState state;
    public static ScreenRecorder instance;

    /** Screen Capture 화면 이미지가 생성되었는가? */
    public boolean captureStarted;

    /**
     * A new recorder starts Closed, so open is the first valid step.
     */
    public ScreenRecorder() {
        this.state = RecordingState.Closed;
    }
}
