/*
 * Handles item-menu events for launcher palette elements. Event 1143 opens either a resize popup
 * or the regular item menu at a point, 1144 closes the open menu, and 1200 opens a color picker
 * for the element. The static popup field holds the single menu instance, so a new 1143 is ignored
 * while a menu is still showing. Picker results come back through PaletteColorListener or
 * TextColorListener, which call the static setItemColor to store the color and notify the parent
 * palette.
 */
package app.event2;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.Pair;

import app.launcher.AppPrefs;
import app.launcher.BlockListManager;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.RecentAppManager;
import app.launcher.palette.BasePaletteView;
import app.launcher.palette.PaletteElement;
import app.launcher.task.RemoveExtShortCutsCommand;
import app.folder.FolderView;
import app.palette.PaletteWidget2;
import app.ui.AppUtils;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;
import com.peltazo.widelauncher.popups.ChangeWidgetSizePopup;
import com.peltazo.widelauncher.popups.ColorPickerPopup;
import com.peltazo.widelauncher.popups.ItemMenuPopup2;
import com.peltazo.widelauncher.popups.PopupContentType;
import widget.WidgetHostView;

import com.qualavik.appframework.pattern.EventDispatcher;

import java.util.HashMap;
import app.launcher.LauncherHelper;

public class ItemMenuHandler extends ManagedHandler {
    /**
     * Shared across all instances; null means no menu is open, and a dismissed popup is only
     * dropped when the next 1143 or 1144 arrives.
     */
    public static ItemMenuPopup2 popup = null;

    /**
     * Stores the color where each kind of element keeps it and then fires an update on the parent
     * palette so its views refresh. Widgets and other controls use the "cl" key, while folders use
     * their own color with the custom flag set.
     */
    public static void setItemColor(PaletteElement target, int color1) {
        if (target.getView() instanceof WidgetHostView) {
            Widget widget = (Widget) target.getPaletteObject();
            ItemBundle itemBundle = widget.getWidgetData();
            // Widgets may have no data bundle yet, so one is created and attached before the color
            // is written.
            if (itemBundle == null) {
                itemBundle = new ItemBundle();
                widget.setWidgetData(itemBundle);
            }
            itemBundle.put("cl", color1);
            LauncherPalette palette = widget.getParentPalette();
            palette.fireOnPaletteObjectUpdated(widget);
        } else if (((BasePaletteView) target.getView()) instanceof FolderView) {
            Folder folder = (Folder) target.getPaletteObject();
            folder.setUseCustom(true);
            folder.setColor(color1);
            LauncherPalette pal = folder.getParentPalette();
            pal.fireOnPaletteObjectUpdated(folder);
        } else {
            // Any element that is neither a widget host nor a folder view is treated as a Control,
            // and its color goes into the param bundle.
            Control control = (Control) target.getPaletteObject();
            control.getParam().putInt("cl", color1);
            LauncherPalette palette2 = control.getParentPalette();
            palette2.fireOnPaletteObjectUpdated(control);
        }
    }

    /**
     * Elements without a palette object are ItemControls, removed by dispatching an event. Others
     * are removed from their parent palette, and nothing happens if that palette is null. Both
     * paths then dispatch the clear-unused-images event.
     */
    public static void removeItem(PaletteElement target) {
        PaletteObject pObj = target.getPaletteObject();
        if (pObj == null) {
            ItemControl ic = (ItemControl) target;
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_REMOVE_ITEM_CONTROL, ic);
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_UNUSED_IMAGES, null);
            return;
        }
        LauncherPalette palette = pObj.getParentPalette();
        if (palette != null) {
            HashMap<String, Boolean> extKeys = new HashMap<>();
            // External shortcut keys are collected from the object before it is removed, then
            // handed to RemoveExtShortCutsCommand after removal.
            pObj.collectExtShortCutKey(extKeys);
            if (palette.getTag() == 3) {
                PaletteWidget2 pw = null;
                // Any failure while walking up to the grandparent view, such as a missing parent
                // or a different view type, leaves pw null and skips block-listing.
                try {
                    pw = (PaletteWidget2) target.getView().getParent().getParent();
                } catch (Throwable th) {
                }
                if (pw != null) {
                    int cType = pw.getProviderInfo().getcType();
                    // For these two provider types the shortcut's source id is added to the block
                    // list and the recent palette apps are reloaded; a shortcut with no source id
                    // is removed without block-listing.
                    if (cType == 140 || cType == 141) {
                        String srcId = ((ShortCut) pObj).getSrcId();
                        if (srcId != null) {
                            BlockListManager.getInstance().addBlockLauncherItemKey(srcId);
                            RecentAppManager.getInstance().reloadRecentPaletteApps(true);
                        }
                    }
                }
            }
            palette.removePaletteObject(pObj);
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_UNUSED_IMAGES, null);
            RemoveExtShortCutsCommand.executeRemoveExtShortCutsCommand(extKeys);
        }
    }

    public static boolean hasItemMenuPopup() {
        return popup != null;
    }

    /**
     * Widget hosts get a palette picker with two colors: first the "cl" color, then the folder
     * color "fcl", both falling back to the current room's colors. Everything else gets a simple
     * or text-applet picker whose second color is the text color "tcl".
     */
    public final void showColorDialog(PaletteElement target) {
        UserRoomInfo room = MyProfile.getRooms().getCurrentRoomInfo();
        if (target.getView() instanceof WidgetHostView) {
            int cl1 = room.getColorPalette();
            // If the widget has no data bundle, the picker opens with the room palette color and a
            // second color of 0.
            int cl2 = 0;
            ItemBundle itemBundle = ((Widget) target.getPaletteObject()).getWidgetData();
            if (itemBundle != null) {
                cl1 = itemBundle.getInt("cl", cl1);
                cl2 = itemBundle.getInt("fcl", room.getColorFolder());
            }
            ColorPickerPopup cp = new ColorPickerPopup(getAppContext(), getMainActivity().getPopupController(), null, PopupContentType.Palette, cl1, cl2, false, new PaletteColorListener(this, target));
            cp.show();
            return;
        }
        // The picker type and the default first color depend on the view's cType. Type 2 defaults
        // to the room folder color, 515 switches to the text-applet picker with its own default,
        // and 522–524 and 530 switch to text-applet but keep the general default.
        PopupContentType type = PopupContentType.Simple;
        int def1 = 1610612736;
        switch (((BasePaletteView) target.getView()).getCType()) {
            case 2:
                def1 = room.getColorFolder();
                break;
            case 515:
                type = PopupContentType.TextApplet;
                def1 = -1024;
                break;
            case 522:
            case 523:
            case 524:
            case 530:
                type = PopupContentType.TextApplet;
                break;
        }
        Control control = (Control) target.getPaletteObject();
        int color1 = control.getParam().getInt("cl", def1);
        Integer tcl = (Integer) control.getParam().get("tcl");
        // A missing "tcl" means the text color is on auto; the picker then opens with auto checked
        // and the fixed fallback as its second color.
        boolean auto2 = tcl == null;
        int color2 = tcl != null ? tcl.intValue() : -16777216;
        ColorPickerPopup cp2 = new ColorPickerPopup(getAppContext(), getMainActivity().getPopupController(), null, type, color1, color2, auto2, new TextColorListener(this, target));
        cp2.show();
    }

    /**
     * Opens the system application-details settings screen for the package through a "package:"
     * URI, with FLAG_ACTIVITY_NEW_TASK added. If the package is not installed, an error message
     * string is shown instead.
     */
    public final void showAppDetails(String targetPackage) {
        if (AppUtils.isAppInstalled(getAppContext(), targetPackage, false)) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + targetPackage));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getMainActivity().startActivity(intent);
            return;
        }
        getMainActivity().showMessage(getString(StringResourceIds.error_sdcard_exec));
    }

    @Override
    public int[] getEventIds() {
        // These three ids must match the branches in handleEvent: 1143 opens a menu, 1144 closes
        // it and 1200 opens the color picker.
        return new int[]{1143, 1144, 1200};
    }

    @Override
    public void handleEvent(int type, Object params) {
        if (type != 1143) {
            if (type != 1144) {
                if (type == 1200) {
                    showColorDialog((PaletteElement) params);
                }
            } else if (popup != null) {
                popup.closePopupView();
                popup = null;
            }
        } else {
            // For 1143 the params must be a Pair of the target element and the screen point where
            // the menu should appear.
            Pair<PaletteElement, Point> pair = (Pair) params;
            PaletteElement target = (PaletteElement) pair.first;
            Point pt = (Point) pair.second;
            // A menu that is still visible blocks the request, and a dismissed one is only
            // forgotten here so a new one can replace it.
            if (popup != null) {
                if (!popup.isDismissed()) {
                    return;
                }
                popup = null;
            }
            // Elements that refuse an item menu get no popup at all, and the static popup stays
            // null.
            if (target.canShowItemMenu()) {
                ItemMenuListener listener = new ItemMenuListener(this, target);
                // The resize popup is only offered on tag-9 palettes while editing is not locked
                boolean useResizePopup = false;
                if ((target.getPaletteObject() != null && target.getPaletteObject().getParentPalette() != null ? target.getPaletteObject().getParentPalette().getTag() : 0) == 9 && !AppPrefs.getInstance().isUseEditingLock()) {
                    PaletteObject pObj = target.getPaletteObject();
                    if (pObj instanceof Widget) {
                        Widget widget = (Widget) pObj;
                        // A widget qualifies unless it comes from an internal provider whose
                        // resizeMode is 0, so every external widget gets the resize popup.
                        if (!(widget.getProviderInfo() instanceof InternalWidgetProviderInfo) || widget.getProviderInfo().resizeMode != 0) {
                            useResizePopup = true;
                        }
                    } else if (pObj instanceof Control) {
                        Control control = (Control) pObj;
                        // Controls look up their provider by "c_" plus the "ct" param, e.g. ct 515
                        // gives "c_515", and qualify when that provider's resizeMode is nonzero.
                        if (LauncherModel.getInstance().findProviderInfo("c_" + control.getParam().getInt("ct", 0)).resizeMode != 0) {
                            useResizePopup = true;
                        }
                    }
                }
                if (useResizePopup) {
                    popup = new ChangeWidgetSizePopup(getAppContext(), getMainActivity().getPopupController(), target, pt, listener);
                } else {
                    popup = new ItemMenuPopup2(getAppContext(), getMainActivity().getPopupController(), target, pt, listener);
                }
                popup.setUiCommandListener(new ClearInstanceListener());
                popup.show();
            }
        }
    }
}
