/*
 * Base frame view for a palette item that can sit either in a room item control or in a widget
 * host, and that can lay a text guide over itself. Lookups walk up the view tree: the parent is
 * checked for a widget host and the grandparent for an item control. getPaletteBundle and
 * notifySaveBundle choose the room path or the widget path from whichever host is found. The guide
 * layer is built lazily by showGuide and removed by clearGuide or a tap. Commands queued in
 * pendingTasks are cancelled when the view leaves the window.
 */
package app.launcher.palette;

import app.launcher.TileLauncherManager;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualavik.appframework.pattern.BaseCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;

import app.ui.ViewAnimations;
import app.palette.PaletteWidget;
import widget.WidgetHostView;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public class GuideOverlayView extends FrameLayout {
    /**
     * Commands owned by this view; each entry must be a BaseCommand, since entries are cast and
     * cancelled on detach.
     */
    public final ArrayList pendingTasks = new ArrayList<>();
    /**
     * Lazily built full-size layer holding the guide text; null whenever no guide is shown.
     */
    public FrameLayout guideLayout;

    public GuideOverlayView(Context context) {
        super(context);
    }

    /**
     * Passing a null message sends showGuide down its removal branch, with the fade-out animation.
     */
    public void clearGuide() {
        showGuide(null, false, true);
    }

    /**
     * Dispatches the remove-item-control event with the enclosing item control; does nothing when
     * this view is not inside one.
     */
    public final void dispatchItemEvent() {
        ItemControl control = getItemControl();
        if (control == null)
            return;
        EventDispatcher ed = EventDispatcher.getInstance();
        ed.dispatchEvent(LauncherHelper.EVTID_REMOVE_ITEM_CONTROL, control);
    }

    public String getGuideText() {
        return null;
    }

    public boolean canTouchDown(float posx, float posy) {
        return true;
    }

    /**
     * The item control is expected exactly two levels up, as the parent of this view's parent.
     */
    public ItemControl getItemControl() {
        View parent = (View) this.getParent();
        if (parent == null)
            return null;
        ViewParent grandParent = parent.getParent();
        if (!(grandParent instanceof ItemControl))
            return null;
        return (ItemControl) grandParent;
    }

    /**
     * In a room item the bundle is the item's data; in a widget it is the widget's data, created
     * empty when missing and stored back on the widget.
     */
    public ItemBundle getPaletteBundle() {
        if (getItemControl() != null) {
            RoomItemInfo userItem = getRoomItemInfo();
            if (userItem == null)
                return null;
            return userItem.getItemData();
        } else {
            WidgetHostView hostView = getWidgetView();
            if (hostView == null)
                return null;
            Widget widget = hostView.getWidget();
            ItemBundle widgetData = widget.getWidgetData();
            if (widgetData == null)
                widgetData = new ItemBundle();
            widget.setWidgetData(widgetData);
            return widgetData;
        }
    }

    public RoomItemInfo getRoomItemInfo() {
        ItemControl control = getItemControl();
        if (control == null)
            return null;
        return control.getUserItemInfo();
    }

    /**
     * Only a direct WidgetHostView parent counts; higher ancestors are not searched.
     */
    public WidgetHostView getWidgetView() {
        View parent = (View) this.getParent();
        if (parent == null)
            return null;
        if (parent instanceof WidgetHostView)
            return (WidgetHostView) parent;
        return null;
    }

    /**
     * Room items are persisted by requesting a save of the whole current room; widget palettes
     * instead mark the page as changed.
     */
    public void notifySaveBundle() {
        if (getItemControl() != null) {
            EventDispatcher ed = EventDispatcher.getInstance();
            ed.dispatchEvent(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, null);
        } else {
            TileLauncherManager.getInstance().setPageChanged(this);
        }
    }

    /**
     * Drains pendingTasks from the front, cancelling each command so none finishes against a
     * detached view.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        while (pendingTasks.size() > 0) {
            BaseCommand command = (BaseCommand) pendingTasks.remove(0);
            command.cancel();
        }
    }

    public boolean reloadUI() {
        return true;
    }

    /**
     * Shows a guide only when debounce is true and msg is non-null; otherwise removes any guide,
     * fading it out over 1000 ms when hide is true, or removing it at once when hide is false.
     */
    public final void showGuide(String msg, boolean debounce, boolean hide) {
        // If a guide layer already exists, the new msg is not applied; the existing layer is only
        // brought to the top of the z-order.
        if (debounce && msg != null) {
            if (guideLayout == null) {
                guideLayout = new FrameLayout(getContext());
                addView(guideLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Palette widgets keep their guide when it is tapped; other views dismiss it
                // through GuideClickListener.
                if (!(this instanceof PaletteWidget)) {
                    guideLayout.setOnClickListener(new GuideClickListener(this));
                }
                // The text is parsed as HTML, so line breaks become br tags; for example
                // "Tap\nhere" shows as two lines.
                msg = msg.replace("\n", "<br>");
                TextView textView = new TextView(getContext());
                // Mostly opaque white text, with an alpha of 0xE0 over white.
                textView.setTextColor(0xE0FFFFFF);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setText(Html.fromHtml(msg));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(DrawableIds.bg_guide_text);
                textView.setPadding(0, 0, 0, 0);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                guideLayout.addView(textView, lp);
                return;
            } else {
                guideLayout.bringToFront();
            }
        } else {
            if (guideLayout != null) {
                if (hide)
                    ViewAnimations.fadeOutAndRemoveView(guideLayout, 1000);
                else
                    removeView(guideLayout);
                // Cleared at once, even while the fade runs, so the next showGuide builds a fresh
                // layer.
                guideLayout = null;
            }
        }
    }
}
