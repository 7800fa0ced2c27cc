/*
 * Palette control laid out like a launcher shortcut. setupContent builds a vertical panel with a
 * fixed-size icon above a one-line title. Taps, double taps and picked photos from
 * PaletteControlView are routed to hooks that subclasses fill in.
 */
package app.launcher.palette;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.launcher.AppPrefs;
import app.launcher.ui.EllipsizedTextView;
import app.photolist.PhotoSourceType;

import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.launcher.object.Control;

/**
 * Control shown as an icon with a title under it, like a shortcut. A click runs onControlClick,
 * a double click onControlLongClick (the picture action); a picked picture arrives in
 * onImageSelected.
 */
public abstract class BaseImageControl extends PaletteControlView {
    /**
     * Assigned in initView, so all three view fields are null until setupContent has run.
     */
    public FrameLayout iconLayout;
    public ImageViewEx iconView;
    public EllipsizedTextView titleView;

    public BaseImageControl(Context context, Control control) {
        super(context, control);
    }

    /**
     * Subclass action for a single tap, reached through onSingleClick.
     */
    public abstract void onControlClick();

    public abstract void onControlLongClick();

    /**
     * Does nothing by default; subclasses override it to use the picture chosen through
     * requestImage.
     */
    public void onImageSelected(Uri uri) {
    }

    @Override
    public final void setupContent(Context context, float scale) {
        // The superclass content setup runs first, and only then does initView add the icon panel
        // as a child.
        super.setupContent(context, scale);
        initView(context, scale);
    }

    /**
     * Builds the icon (shortcut size) in iconLayout and the title line below it.
     */
    public void initView(Context context, float scale) {
        // Icon edge in pixels, taken from the shortcut size preference so that image controls
        // match shortcut icons.
        int iconSize = AppPrefs.getInstance().getShortCutSizeFromVP();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the panel fills the width, wraps its height
        // and is centered in this frame.
        addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));

        iconLayout = new FrameLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        panel.addView(iconLayout, lp);

        iconView = new ImageViewEx(context);
        iconLayout.addView(iconView, new FrameLayout.LayoutParams(iconSize, iconSize));

        titleView = new EllipsizedTextView(context);
        titleView.setTextColor(Color.WHITE, false);
        titleView.setGravity(Gravity.CENTER);
        // A 1 px offset, half-transparent black shadow behind the white title.
        titleView.setShadowLayer(1, 1, 1, 0x80000000);
        panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean checkLongClick(Point pt) {
        return true;
    }

    @Override
    public void onSingleClick() {
        onControlClick();
    }

    @Override
    public void onDoubleClick() {
        onControlLongClick();
    }

    /**
     * Asks for a picture from the given source; it comes back through onImageSelected.
     */
    public final void requestImage(PhotoSourceType source) {
        pickPhoto(source);
    }

    @Override
    public void onPhotoPicked(Uri uri) {
        // Forwards the superclass pick result unchanged to the subclass hook.
        onImageSelected(uri);
    }
}
