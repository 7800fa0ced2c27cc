/*
 * Small overlay in the top-left corner that shows recording state as a translucent red circle.
 * While attached it listens for capture-state events and rebuilds its children on each one. During
 * recording, a black square marks the circle and a click on it stops the recording. Otherwise the
 * circle carries a "rec" label and its click goes through a DispatchClickListener with code 6.
 * show adds the window and builds the idle look; hide removes the window.
 */
package app.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.launcher.RecordingState;
import app.launcher.ScreenRecorder;
import app.ui.DisplayUtils;
import app.launcher.ui.EllipsizedTextView;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.popups.DispatchClickListener;
import app.launcher.LauncherHelper;

public class RecordingIndicatorView extends FrameLayout implements EventObserver {
    public RecordingIndicatorView(Context context) {
        super(context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventDispatcher eventDispatcher = EventDispatcher.getInstance();
        // The observer is tied to attachment, so events stop once hide removes the window and
        // detaches the view.
        eventDispatcher.registerObserver(LauncherHelper.EVTID_CAPTURE_STATE_CHANGED, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventDispatcher eventDispatcher = EventDispatcher.getInstance();
        eventDispatcher.unregisterObserver(LauncherHelper.EVTID_CAPTURE_STATE_CHANGED, this);
    }

    @Override
    public void onEventDispatched(int event_id, Object data) {
        // The event id and data are not read; the current state is taken from ScreenRecorder, and
        // the children are rebuilt from scratch each time.
        if (ScreenRecorder.getInstance().getState() == RecordingState.Recording) {
            removeAllViews();
            Context context = getContext();

            final float density = context.getResources().getDisplayMetrics().density;
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(DrawableIds.red_circle);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAlpha(0.5f);
            // A 32 dp circle, for example 96 px at density 3.
            int wh = (int) (32f * density);
            LayoutParams params = new LayoutParams(wh, wh);
            addView(imageView, params);

            View stopView = new View(context);
            int stopViewWH = (int) (10f * density);
            params = new FrameLayout.LayoutParams(stopViewWH, stopViewWH);
            // A 10 dp black square at the bottom-right corner over the circle marks the stop
            // action.
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            stopView.setBackgroundColor(0xFF000000);
            addView(stopView, params);

            // Only the circle takes clicks; a click ends the recording through the shared
            // ScreenRecorder.
            imageView.setOnClickListener(new StopRecordClickListener());
        }
        else {
            // Any state other than Recording brings back the idle look.
            rebuildViews(getContext());
        }
    }

    public final void rebuildViews(Context context) {
        removeAllViews();

        final float density = context.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(DrawableIds.red_circle);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAlpha(0.5f);
        int wh = (int) (32f * density);
        LayoutParams params = new LayoutParams(wh, wh);
        addView(imageView, params);
        imageView.setOnClickListener(new DispatchClickListener(this, 6));

        EllipsizedTextView textView = new EllipsizedTextView(context);
        textView.setText("rec");
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(10.0f);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(textView, params);
    }

    public WindowManager.LayoutParams getOverlayParams() {
        int layoutParamsFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            layoutParamsFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else
            layoutParamsFlag = WindowManager.LayoutParams.TYPE_PHONE;

        // Not focusable, so the indicator never takes input focus from the app below.
        int layoutFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                layoutParamsFlag, layoutFlags, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Placed 10 dp in from the left and 10 dp below the status bar.
        params.x = DisplayUtils.PixelFromDP(10);
        params.y = DisplayUtils.getStatusBarHeight() + DisplayUtils.PixelFromDP(10);

        return params;
    }

    public void show() {
        Context context = getContext();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window is added before the content is built; the attach that follows registers the
        // event observer.
        windowManager.addView(this, getOverlayParams());

        rebuildViews(context);
    }

    public void hide() {
        Context context = getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Removing the window detaches the view, which unregisters the observer.
        windowManager.removeView(this);
    }
}
