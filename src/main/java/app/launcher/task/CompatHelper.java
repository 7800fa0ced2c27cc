/*
 * Static forwarders to platform APIs added in API level 29. They cover building and filling a
 * WindowInsets.Builder, binding a service with an executor, creating a TouchDelegateInfo, and
 * getting the external images URI with pending items included. Each method makes one platform call
 * and returns its result, so behavior and API level requirements are those of the wrapped call.
 * The class is abstract and holds only static methods.
 */
package app.launcher.task;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.graphics.Region;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class CompatHelper {

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * The new builder starts from the given insets' values, so the setters below change only the
     * types they name.
     */
    public static WindowInsets.Builder newWindowInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void applyMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void applyTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void applyDisplayCutout(WindowInsets.Builder builder, DisplayCutout displayCutout) {
        builder.setDisplayCutout(displayCutout);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. Connection callbacks run on the
     * given executor, and the call returns false when binding fails.
     */
    public static boolean bindServiceWithFlags(Context context, Intent intent, ExecutorService executor, ServiceConnection conn) {
        return context.bindService(intent, Context.BIND_AUTO_CREATE, executor, conn);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map<Region, View> targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }

    /**
     * The returned URI makes queries also return images still marked pending.
     */
    public static Uri getExternalImagesUri() {
        return MediaStore.setIncludePending(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
