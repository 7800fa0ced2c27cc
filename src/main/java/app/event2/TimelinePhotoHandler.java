/*
 * Starts a background PhotoScanTask for the timeline when event 1182 or 1179 arrives with an
 * AppBaseActivity as parameter. Any scan already running is cancelled on every event, including
 * 1181. Scanning runs only when timeline logging, timeline display and timeline photos are all
 * enabled and the storage and location permissions are already granted. pendingTask holds the
 * single running scan, and ClearPendingTaskOnComplete nulls it when the scan finishes.
 */
package app.event2;

import android.os.Build;

import app.launcher.AppPrefs;
import com.qualavik.appframework.base.AppBaseActivity;
import app.timeline.commands.PhotoScanTask;
import app.launcher.LauncherHelper;

public class TimelinePhotoHandler extends ManagedHandler {
    // The media location permission is requested only once per process
    public static boolean shouldRequestMediaLocation = true;
    /**
     * Non-null only while a scan started here is running; close and each new event cancel it.
     */
    public PhotoScanTask pendingTask = null;

    @Override
    public void close() {
        if (this.pendingTask != null) {
            this.pendingTask.cancel();
            this.pendingTask = null;
        }
    }

    @Override
    public int[] getEventIds() {
        return new int[]{1182, 1179, 1181};
    }

    @Override
    public void handleEvent(int type, Object params) {
        // Cancelling first means a new event always replaces the previous scan instead of running
        // beside it.
        if (this.pendingTask != null) {
            this.pendingTask.cancel();
            this.pendingTask = null;
        }
        // Event 1181 stops at the cancellation above, so it only halts scanning.
        if (type != 1181) {
            AppBaseActivity activity = (AppBaseActivity) params;
            if (AppPrefs.getInstance().isTimelineLogEnabled() && AppPrefs.getInstance().isShowTimeline() && AppPrefs.getInstance().isTimelinePhoto()) {
                // Android 13 and later (SDK above 32) check READ_MEDIA_IMAGES, while older
                // versions check external storage read and write; both also check fine location.
                // If any of them is missing, no scan starts.
                boolean needPermission = activity.needRequestPermissions(Build.VERSION.SDK_INT > 32 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.ACCESS_FINE_LOCATION"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"});
                if (!needPermission) {
                    // On Android 10 and later, media location is requested when it is not yet
                    // granted, but the scan below starts without waiting for the user's answer.
                    if (Build.VERSION.SDK_INT >= 29 && activity.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION") != 0 && shouldRequestMediaLocation) {
                        shouldRequestMediaLocation = false;
                        activity.requestPermissions(new String[]{"android.permission.ACCESS_MEDIA_LOCATION"}, LauncherHelper.REQ_LOCATION_PERMISSION);
                    }
                    if (this.pendingTask == null) {
                        this.pendingTask = new PhotoScanTask(activity, 0, false);
                        this.pendingTask.setOnCommandResult(new ClearPendingTaskOnComplete(this));
                        this.pendingTask.execute();
                    }
                }
            }
        }
    }
}
