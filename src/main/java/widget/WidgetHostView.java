/*
 * Wraps either a real AppWidgetHostView or a plain in-app view as a palette item, filling the
 * whole item with whichever was supplied. Each constructor stores its content and calls
 * addContent, which attaches it at most once. onSizeChanged then reports the item's size, in dp,
 * to a hosted app widget. Touch-down checks, touch notifications and reloads go to the wrapped
 * view when it is a GuideOverlayView or a PaletteWidget2; otherwise the base class handles them.
 */
package widget;

import app.launcher.LauncherModel;
import app.launcher.palette.BasePaletteView;
import app.launcher.palette.GuideOverlayView;
import app.palette.PaletteWidget2;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.peltazo.widelauncher.launcher.object.Widget;

public class WidgetHostView extends BasePaletteView {

    public AppWidgetHostView appWidgetHostView;
    public View wrappedView;
    /**
     * Guards addContent so that a second call does not add the content view again.
     */
    public boolean initialized;

    @Override
    public final boolean isShadowEnabled() {

        Widget widget = getWidget();
        // Internal widgets are drawn without the palette shadow; all other widgets get it.
        return (!LauncherModel.getInstance().isInternalWidget(widget.getProviderInfo()));
    }

    @Override
    public boolean canTouchDown(float x, float y) {
        // A GuideOverlayView can veto the touch-down; if it allows it, the base class still
        // decides.
        if (wrappedView != null && wrappedView instanceof GuideOverlayView) {
            if (!((GuideOverlayView) wrappedView).canTouchDown(x, y)) {
                return false;
            }
        }
        return super.canTouchDown(x, y);
    }

    @Override
    public final void notifyTouchDown(MotionEvent ev) {
        if (wrappedView instanceof PaletteWidget2) {

            ((PaletteWidget2) wrappedView).stopCheckTouchEvent(ev);
        } else {

            super.notifyTouchDown(ev);
        }
    }

    public WidgetHostView(Context context, AppWidgetHostView appWidgetHostView) {
        super(context);

        this.appWidgetHostView = appWidgetHostView;

        addContent();
    }

    public WidgetHostView(Context context, View view) {
        super(context);

        this.wrappedView = view;

        addContent();
    }

    public View getInternalWidgetView() {
        return wrappedView;
    }

    public Widget getWidget() {
        return (Widget) paletteObject;
    }

    public final void addContent() {

        if (initialized) {
            return;
        }

        initialized = true;

        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(-1, -1);
        lp1.gravity = Gravity.CENTER;

        if (appWidgetHostView != null) {

            addView(appWidgetHostView, lp1);
        } else {

            addView(wrappedView, lp1);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero or negative size is never forwarded to the widget.
        if (w <= 0 || h <= 0) {
            return;
        }
        try {

            if (appWidgetHostView != null) {

                Resources r = getContext().getResources();
                float fScale = r.getDisplayMetrics().density;
                // updateAppWidgetSize takes dp, so pixels are divided by density: 630x315 px at
                // density 2.625 gives 240x120 dp.
                int width = (int) (w / fScale);
                int height = (int) (h / fScale);

                appWidgetHostView.updateAppWidgetSize(null, width, height, width, height);
            }
        } catch (Throwable ignore) {

        }
    }

    @Override
    public boolean reload() {

        if (wrappedView != null
                && wrappedView instanceof GuideOverlayView) {

            ((GuideOverlayView) wrappedView).reloadUI();
        }

        return true;
    }
}
