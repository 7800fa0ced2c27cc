/*
 * Base view for one control on a launcher palette. It builds a content layout, loads a background
 * image from the control's parameter bundle, paints a rounded color background and turns taps into
 * single or double clicks. The constructor runs setupContent and then applyBGImage, so subclass
 * overrides of createContentLayout and getBGImageView run before any subclass fields are
 * initialized. Double-click detection keeps a DelayedCommand in commands, and
 * PendingCommandListener reports a single click if no second tap arrives first. Observers for
 * photo results and palette color changes are registered on demand and unregistered on detach,
 * while most of the activity lifecycle callbacks are left empty.
 */
package app.launcher.palette;

import app.launcher.ui.ClickHandler;

import app.launcher.LauncherModel;
import app.launcher.MyProfile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualavik.appframework.base.ActivityLifecycleHandler;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.BaseCommand;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.simplephotoselector.SimplePhotoLoader;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.DimenResIds;

import app.photolist.PhotoSourceType;
import app.ui.DisplayUtils;
import gesture.ViewPointUtils;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public abstract class PaletteControlView extends FrameLayout implements ActivityLifecycleHandler {
    /**
     * Cancellable commands started by this view; the double-click timer is added here so that
     * detaching can cancel it.
     */
    public final ArrayList commands = new ArrayList<>();
    public final Control control;
    /**
     * Set by setupContent from createContentLayout; applyBGImage and getBGImageView read from it.
     */
    public ViewGroup contentLayout;
    /**
     * Timer for a first tap; it is non-null only between that tap and either a second tap or the
     * end of the double-tap timeout.
     */
    public DelayedCommand pendingCommand;

    public ImageViewEx bgImageView;
    /**
     * Non-null only while a photo pick is awaited; it is cleared when the result arrives or when
     * the view detaches.
     */
    public PhotoPickedListener photoObserver;
    public ColorChangeListener colorObserver;
    /**
     * Last color painted by applyColorBackground.
     */
    public int bgColor;
    public boolean needRemove;

    public abstract boolean checkLongClick(Point condition);

    /**
     * Cancels only the command at the head of commands and removes it from the list.
     */
    public final void cancelPendingCommands() {
        if (this.commands.size() > 0) {
            BaseCommand command = (BaseCommand) commands.remove(0);
            command.cancel();
        }
    }

    /**
     * Loads the background image from the "url" image source in the control parameters and hides
     * the image view when there is no such source. Does nothing when there is no content layout or
     * no view with the background id.
     */
    public void applyBGImage(Context context) {
        if (contentLayout == null)
            return;
        if (bgImageView == null) {
            bgImageView = getBGImageView();
        }
        if (bgImageView == null)
            return;
        bgImageView.setForceShare(true);
        ItemBundle palParam = getControlParam();
        ImageSrc bgSrc = palParam.getImageSrc("url");
        if (bgSrc == null) {
            bgImageView.setVisibility(View.GONE);
            return;
        }
        // The shared round radius is used here, so the image corners match the color background
        // from applyColorBackground.
        int radius = context.getResources().getDimensionPixelSize(DimenResIds.common_round_radius);
        bgImageView.setRadius(radius);
        bgImageView.setImageUrl(bgSrc.getUrl());
    }

    /**
     * Default layout: a vertical wrapper with match-parent width and wrap-content height, centered
     * vertically when placed in a LinearLayout; subclasses override it to supply their own
     * content.
     */
    public ViewGroup createContentLayout(Context context, float view_scale) {
        int tag = getControl().getParentPalette().getTag();
        // palettes with tag 3 or 10 get a small inset around the content
        int inset = (tag == 3 || tag == 10) ? DisplayUtils.PixelFromDP(3.0f) : 0;
        LinearLayout contentWrapper = new LinearLayout(context);
        contentWrapper.setOrientation(LinearLayout.VERTICAL);
        contentWrapper.setPadding(inset, inset, inset, inset);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        contentWrapper.setLayoutParams(lp);
        return contentWrapper;
    }

    public void onSingleClick() {
    }

    public boolean canTouchDown(float pos_x, float pos_y) {
        return true;
    }

    public void onDoubleClick() {
    }

    public void onPhotoPicked(Uri photoUri) {
    }

    /**
     * Installs the content layout and the click handler; a null layout is allowed and simply adds
     * nothing.
     */
    public void setupContent(Context context, float view_scale) {
        ViewGroup contentView = createContentLayout(context, view_scale);
        this.contentLayout = contentView;
        if (contentView != null) {
            // Without layout params of its own, the content fills this view (-1 is MATCH_PARENT in
            // both directions); otherwise its own params are kept.
            if (contentView.getLayoutParams() == null)
                addView(this.contentLayout, new ViewGroup.LayoutParams(-1, -1));
            else
                addView(this.contentLayout);
        }

        // Views without double-click support use a ClickHandler built with 11; the others route
        // through handleClick.
        if (!supportDoubleClick()) {
            setOnClickListener(new ClickHandler(this, 11));
        } else {
            setOnClickListener(new PaletteClickListener(this));
        }

        getControl().getParentPalette().getTag();
    }

    public final void handleClick() {
        if (!supportDoubleClick()) {
            onSingleClick();
            return;
        }
        // a second click before the double-tap timeout elapses is a double click
        if (pendingCommand != null) {
            // The first tap's timer is removed and cancelled before the double click is reported,
            // so the pair is handled as one double click.
            commands.remove(pendingCommand);

            pendingCommand.cancel();
            pendingCommand = null;
            onDoubleClick();
            return;
        }
        // First tap: start a timer for the platform double-tap timeout, and if it completes,
        // PendingCommandListener reports a single click. For example, with a 300 ms timeout, taps
        // 150 ms apart give one onDoubleClick.
        pendingCommand = new DelayedCommand(ViewConfiguration.getDoubleTapTimeout());
        pendingCommand.setOnCommandResult(new PendingCommandListener(this));

        // The timer is added to commands before execute so that detaching can cancel it through
        // cancelPendingCommands.
        commands.add(pendingCommand);
        pendingCommand.execute();
    }

    public boolean supportDoubleClick() {
        return false;
    }

    public PaletteControlView(Context context, Control control) {
        super(context);
        this.control = control;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Display density is passed as the view scale.
        setupContent(context, dm.density);
        applyBGImage(context);
    }

    /**
     * Finds the background image view by id inside contentLayout; the cast throws if that id
     * belongs to another view type.
     */
    public ImageViewEx getBGImageView() {
        return (ImageViewEx) contentLayout.findViewById(ViewIds.iv_bg_image);
    }

    /**
     * Integer stored under "ct" in the control parameters, or 0 if it is missing.
     */
    public int getCType() {
        return getControlParam().getInt("ct", 0);
    }

    public Control getControl() {
        return control;
    }

    public ItemBundle getControlParam() {
        return getControl().getParam();
    }

    /**
     * Read on each call from the current room's color palette.
     */
    public int getDefBGColor() {
        return MyProfile.getRooms().getCurrentRoomInfo().getColorPalette();
    }

    /**
     * Subclasses return the view to paint; the default null skips the color background and its
     * change observer in onAttachedToWindow.
     */
    public View getPaletteColorBGView() {
        return null;
    }

    /**
     * Opens album selection through the main activity and waits for the result event; it returns
     * silently when there is no main activity.
     */
    public final void pickPhoto(PhotoSourceType photoSource) {
        AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
        if (activity == null) return;

        // Registered only once; a second pick before the result reuses the existing observer.
        if (photoObserver == null) {
            photoObserver = new PhotoPickedListener(this);

            EventDispatcher ed = EventDispatcher.getInstance();
            ed.registerObserver(LauncherHelper.EVTID_PHOTO_ALBUM_RESULT, photoObserver);
        }

        // The request uses on-screen pixels: for example, a 200 by 100 view at scale 1.5 asks for
        // 300 by 150.
        float scalefactor = ViewPointUtils.getRealViewScale(this);
        int request_width = (int) (getWidth() * scalefactor);
        int request_height = (int) (getHeight() * scalefactor);
        SimplePhotoLoader loader = new SimplePhotoLoader(LauncherHelper.REQ_ALBUM, LauncherHelper.REQ_ALBUM);
        // The size string is left out before layout, when the width or height is zero; otherwise
        // it reads width_height_ordinal, e.g. 300_150_1 for the second PhotoSourceType constant.
        if (request_width > 0 && request_height > 0) {
            loader.setParams(request_width + "_" + request_height + "_" + photoSource.ordinal());
        }
        activity.selectPhotoFromAlbum(loader);
    }

    public boolean handleOnActivityResult(AppBaseActivity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void handleOnDestroy(AppBaseActivity activity) {
    }

    public void handleOnPause(AppBaseActivity activity) {
    }

    @Override
    public boolean handleOnRequestPermissionsResult(AppBaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only REQ_INTERNAL_WIDGET is claimed, returning true whatever the grant results are;
        // every other request code returns false.
        if (requestCode == LauncherHelper.REQ_INTERNAL_WIDGET) {
            if (grantResults != null) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED)
                        break;
                }
            }
            return true;
        }
        return false;
    }

    public void handleOnRestoreInstanceState(AppBaseActivity activity, Bundle savedInstanceState) {
    }

    public void handleOnResume(AppBaseActivity activity) {
    }

    public void handleOnSaveInstanceState(AppBaseActivity activity, Bundle outState) {
    }

    public void handleOnStart(AppBaseActivity activity) {
    }

    public void handleOnStop(AppBaseActivity activity) {
    }

    /**
     * Fills getPaletteColorBGView with a rounded rectangle; it requires that view to be non-null.
     */
    public void applyColorBackground() {
        View bgView = getPaletteColorBGView();
        GradientDrawable bgShape = new GradientDrawable();

        this.bgColor = getDefBGColor();
        // The int under "cl" in the control parameters overrides the room default.
        bgColor = getControlParam().getInt("cl", this.bgColor);

        bgShape.setColor(bgColor);
        // The 1 dp stroke uses the fill color, so no separate border line shows.
        bgShape.setStroke(DisplayUtils.PixelFromDP(1.f), bgColor);
        int radius = getContext().getResources().getDimensionPixelSize(DimenResIds.common_round_radius);
        bgShape.setCornerRadius(radius);
        bgView.setBackground(bgShape);
    }

    public boolean isNeedRemove() {
        return needRemove;
    }

    /**
     * Tells the parent palette, if there is one, that this control was updated.
     */
    public void notifyControlChange() {
        getControlParam();
        PaletteObject control = this.control;
        LauncherPalette palette = control.getParentPalette();
        if (palette != null) {
            palette.fireOnPaletteObjectUpdated(control);
        }
    }

    /**
     * Paints the color background now and repaints it on every palette color change event, but
     * only when a color view exists.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getPaletteColorBGView() != null) {
            applyColorBackground();

            colorObserver = new ColorChangeListener(this);
            EventDispatcher ed = EventDispatcher.getInstance();
            ed.registerObserver(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED, colorObserver);
        }
    }

    /**
     * Unregisters the photo and color observers so none of this view's observers stays registered,
     * and cancels the head pending command.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPendingCommands();
        if (photoObserver != null) {
            EventDispatcher ed = EventDispatcher.getInstance();
            ed.unregisterObserver(LauncherHelper.EVTID_PHOTO_ALBUM_RESULT, photoObserver);
            photoObserver = null;
        }
        if (colorObserver != null) {
            EventDispatcher ed = EventDispatcher.getInstance();
            ed.unregisterObserver(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED, colorObserver);
            colorObserver = null;
        }
    }

    public void setNeedRemove(boolean remove) {
        needRemove = remove;
    }
}
