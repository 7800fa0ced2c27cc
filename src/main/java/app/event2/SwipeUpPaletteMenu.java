/*
 * Manages the drag menu shown at the top of the screen while a palette element is dragged. It
 * starts on ACTION_DRAG_STARTED, records the dragged item and shows the menu. Drag locations
 * within edgeThreshold of either screen edge start a repeating 700 ms edge scroll, which is
 * cancelled when the pointer is over the visible home palette or away from the edges. Drop or drag
 * end cancels the scroll, finishes the item's drag and hides the menu. keepPopupOpen is shared
 * with the drag listeners and exposed through AppStateStore under "keepLauncherPopup".
 */
package app.event2;

import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.launcher.palette.PaletteElement;
import app.launcher.palette2.TileLayout;
import app.state.AppStateStore;
import app.state.ValueProvider;
import app.ui.DisplayUtils;
import app.ui.TextHelper;
import app.ui.ViewAnimations;

public class SwipeUpPaletteMenu extends ManagedHandler implements ValueProvider {
    public final LinearLayout dragMenuLayout;
    public final TextView cancelButton, moveToHomeButton;
    public int displayWidth;
    /**
     * 30 dp in pixels; at density 3 it is 90 px, so on a 1080 px display the right edge zone is x
     * > 990.
     */
    public final float edgeThreshold;
    /**
     * The single outstanding edge-scroll delay; its data holds the direction, true for left.
     */
    public DelayedCommand pendingCommand;
    public PaletteElement draggedItem;

    /**
     * Set by event 1208 and cleared by the drag listeners on drop or end; it also decides whether
     * showMenu shows move-to-home.
     */
    public boolean keepPopupOpen;

    public SwipeUpPaletteMenu() {
        edgeThreshold = 30 * getAppContext().getResources().getDisplayMetrics().density;
        // The layout must already be stored under "swipeUpLayout" in AppStateStore before this
        // constructor runs.
        View layout = (View) AppStateStore.getInstance().getValue("swipeUpLayout");
        dragMenuLayout = layout.findViewById(ViewIds.ll_drag_menu);
        cancelButton = layout.findViewById(ViewIds.btn_cancel_drag);
        moveToHomeButton = layout.findViewById(ViewIds.btn_move_to_home);

        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        // Top padding keeps the menu clear of the status bar, and INVISIBLE keeps its layout size
        // while hidden.
        dragMenuLayout.setPadding(0, statusBarHeight, 0, 0);
        dragMenuLayout.setVisibility(View.INVISIBLE);

        cancelButton.setOnDragListener(new DragEventHandler(this, 0));
        moveToHomeButton.setOnDragListener(new DragEventHandler(this, 1));
        AppStateStore.getInstance().registerValueProvider("keepLauncherPopup", this);
    }

    @Override
    public Object getValue(String key) {
        // Any other key yields null.
        if ("keepLauncherPopup".equals(key)) return keepPopupOpen;
        return null;
    }

    public final void showMenu(boolean showHide, boolean animated, PaletteElement paletteElement) {
        if (showHide) {
            cancelButton.setVisibility(View.VISIBLE);
            // Move-to-home appears only in custom mode with keepPopupOpen set; otherwise it is
            // GONE, which also lets the cancel button share target highlights.
            int visibility = (AppPrefs.getInstance().isCustomMode() && keepPopupOpen) ? View.VISIBLE : View.GONE;
            moveToHomeButton.setVisibility(visibility);
        }

        // Only the animated path passes showHide and the element to AnimationEndCallback; the
        // direct path just toggles visibility.
        if (animated)
            ViewAnimations.moveAndHideView(showHide, dragMenuLayout, 0, -1, new AnimationEndCallback(this, showHide, paletteElement));
        else
            dragMenuLayout.setVisibility(showHide ? View.VISIBLE : View.INVISIBLE);
    }

    public final void startEdgeScroll(boolean isLeft) {
        // A pending scroll in the same direction is left running so its 700 ms timer is not
        // restarted on every drag location; a different direction cancels it and starts a new
        // delay.
        if (pendingCommand != null) {
            boolean dir = (Boolean) pendingCommand.getData();
            if (dir == isLeft) return;
            if (pendingCommand != null) {
                pendingCommand.cancel();
                pendingCommand = null;
            }
        }
        pendingCommand = new DelayedCommand(700);
        pendingCommand.setOnCommandResult(new SwipeMenuResultHandler(this));
        pendingCommand.setData(isLeft);
        pendingCommand.execute();
    }

    @Override
    public void handleEvent(int eventId, Object sender) {
        switch (eventId) {
            case 1192: {
                // Event 1192 clears tile selection and finishes any active drag, the same cleanup
                // used on drop.
                TileLayout.clearSelection();
                if (draggedItem != null) {
                    draggedItem.finishDragAndDrop();
                    draggedItem = null;
                }
            } break;
            case 1211:
                moveToHomeButton.setVisibility(View.GONE);
                break;
            case 1208:
                // The event data must be a Boolean.
                keepPopupOpen = (Boolean) sender;
                break;
            case 1022: {
                DragEvent e = (DragEvent) sender;
                Object localState = e.getLocalState();
                if (!(localState instanceof PaletteElement)) return;
                PaletteElement item = (PaletteElement) localState;

                switch (e.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        // Width is measured once per drag and reused for the right-edge test.
                        displayWidth = DisplayUtils.getDisplayWidth(true);
                        draggedItem = item;
                        if (draggedItem != null) {
                            PaletteObject po = draggedItem.getPaletteObject();
                            if (po!=null && po instanceof ShortCut) {
                                String packageName = ((ShortCut) po).getSrcId();
                                if (!TextHelper.isEmpty(packageName)) {
                                    // Looks up launcher activity info for a shortcut's non-empty
                                    // source id when the drag starts.
                                    LauncherModel.getInstance().findLauncherActivityInfo(packageName);
                                }
                            }
                        }
                        showMenu(true, true, draggedItem);
                    } break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION: {
                        // Covers a location event arriving before any ACTION_DRAG_STARTED has set
                        // the width.
                        if (displayWidth == 0) displayWidth = DisplayUtils.getDisplayWidth(true);
                        float x = e.getX();

                        // Dragging over the visible home palette stops edge scrolling
                        boolean isOverPalette;
                        try {
                            float y = e.getY();
                            int[] pos = new int[2];
                            View palette = (View) AppStateStore.getInstance().getValue("homePalette");
                            if (palette.getVisibility()!=View.VISIBLE) isOverPalette = false;
                            else {
                                palette.getLocationInWindow(pos);
                                // The pointer counts as over the palette once its y is at or below
                                // the palette's top in window coordinates.
                                isOverPalette = y >= pos[1];
                            }
                        } catch(Throwable ignored) {
                            // Any failure, such as no palette stored, counts as not over the
                            // palette.
                            isOverPalette = false;
                        }

                        if (isOverPalette) {
                            if (pendingCommand != null) {
                                pendingCommand.cancel();
                                pendingCommand = null;
                            }
                            return;
                        }

                        // Left edge passes true and right edge false; between the zones any
                        // pending scroll is cancelled.
                        if (x < edgeThreshold) {
                            startEdgeScroll(true);
                        } else if (x > displayWidth - edgeThreshold) {
                            startEdgeScroll(false);
                        } else {
                            if (pendingCommand != null) {
                                pendingCommand.cancel();
                                pendingCommand = null;
                            }
                        }
                    } break;
                    case DragEvent.ACTION_DRAG_ENDED:
                    case DragEvent.ACTION_DROP: {
                        // A drop or end stops any pending edge scroll before cleanup, so no scroll
                        // event fires afterwards.
                        if (pendingCommand != null) {
                            pendingCommand.cancel();
                            pendingCommand = null;
                        }

                        item = (PaletteElement) localState;
                        TileLayout.clearSelection();
                        if (draggedItem != null) {
                            draggedItem.finishDragAndDrop();
                            draggedItem = null;
                        }
                        // Hides the menu with animation, passing the element carried by the drag.
                        showMenu(false, true, item);
                        draggedItem = null;
                    } break;
                }
            } break;
        }

    }

    @Override
    public int[] getEventIds() {
        // Each id has a matching case in handleEvent; 1022 delivers the raw DragEvent.
        return new int[] {1022, 1192, 1211, 1208};
    }
}
