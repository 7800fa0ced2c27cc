/*
 * Routes item-menu and drag callbacks from the room editor to the shared RoomScreen host, acting
 * on either a room ItemControl or a BasePaletteView inside a palette container. Most handlers
 * branch on that view type: room items change through the host's itemControls list and
 * RoomItemInfo data, palette items through their PaletteObject and its parent palette. Popups
 * opened here get result listeners bound to the same host. The photo, color and flip actions read
 * host.selectedView, so the selection must already be set when they run.
 */
package app.launcher.editor;

import android.app.AlertDialog;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette.BasePaletteView;
import app.launcher.palette2.ContainerPaletteView;
import app.launcher.ui.ItemViewCallback;
import app.palette.PaletteWidget;
import app.photolist.PhotoSourceType;
import app.pet.HorizontalSide;
import com.peltazo.widelauncher.ArrayResIds;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;
import com.peltazo.widelauncher.pet.view.PetControl;
import com.peltazo.widelauncher.popups.ColorPickerPopup;
import com.peltazo.widelauncher.popups.PopupContentType;
import com.peltazo.widelauncher.popups.IconSelectPopup;
import com.peltazo.widelauncher.popups.SelectShortcutPopup;
import gesture.ViewPointUtils;

import java.util.ArrayList;

public final class EditItemListener implements ItemViewCallback {
    public final RoomScreen host;

    public EditItemListener(RoomScreen host) {
        this.host = host;
    }

    @Override
    public int getScrollViewOffset() {
        // Reports the host scroll view's horizontal offset; ReadOnlyItemListener reports 0
        // instead.
        return host.scrollView.getScrollX();
    }

    @Override
    public boolean onSelectionViewTouchDown(View view, Point point) {
        // 컨테이너 타일이면서 팔레트 컨테이너인 경우, 해당 위치의 아이템을 선택
        if (view instanceof ItemControl itemControl && itemControl.getCType() == 300) {
            // Returns true only when selection moves to a different item inside a ctype 300
            // palette container; a miss, a null palette view, or a hit on the item already
            // selected returns false.
            PaletteWidget palette = (PaletteWidget) itemControl.getWidgetView().getInternalWidgetView();
            ContainerPaletteView containerPaletteView = palette.getPaletteView();
            if (containerPaletteView != null) {
                BasePaletteView itemView = containerPaletteView.getPaletteObjectViewAt(point.x - 1, point.y - 1);
                if (itemView != null && host.selectedView != itemView) {
                    host.clearSelection();
                    host.showItemPopup(itemView);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemViewNeedClose(View view) {
        // 아이템 메뉴에서 닫기버튼 눌림
        host.clearSelection();
    }

    @Override
    public void onItemViewRemoved(View view) {
        // 아이템 메뉴에서 삭제버튼 눌림
        host.clearSelection();
        // Room items are removed through the host; any other view must be a BasePaletteView, whose
        // object is taken out of its parent palette.
        if (view instanceof ItemControl itemControl) {
            host.removeItemControl(itemControl);
        } else {
            BasePaletteView itemView = (BasePaletteView) view;

            PaletteObject object = itemView.getPaletteObject();
            object.getParentPalette().removePaletteObject(object);
        }
    }

    @Override
    public void onItemViewToggleZOrder(View view) {
        ArrayList<ItemControl> itemControls = host.itemControls;
        // 아이템 메뉴에서 z-order 토글 버튼 눌림
        if (view instanceof ItemControl itemControl) {
            boolean moved = false;
            // 고정 아이템을 제외한 가장 아래 아이템이 선택 아이템이 아니면 아래로, 맞으면 맨 위로 이동
            for (ItemControl control : itemControls) {
                if (control.isFixedItem()) continue;
                if (control != itemControl) {
                    itemControls.remove(itemControl);
                    // The selected item is reinserted at host.findInsertIndex(), or appended when
                    // that returns -1.
                    int insertIndex = host.findInsertIndex();
                    if (insertIndex == -1)
                        itemControls.add(itemControl);
                    else
                        itemControls.add(insertIndex, itemControl);
                    // Raising every non-fixed control in list order rebuilds their drawing order
                    // to match the list and leaves fixed items beneath them.
                    for (ItemControl control0 : itemControls) {
                        if (control0.isFixedItem()) continue;
                        control0.bringToFront();
                    }
                    moved = true;
                }
                break;
            }
            // Reached when the first non-fixed control is the selected one, or none exists: the
            // item goes to the top of both the view stack and the list.
            if (!moved) {
                itemControl.bringToFront();
                itemControls.remove(itemControl);
                itemControls.add(itemControl);
            }

            // Pet controls are raised after the reorder, so within their parent they end above
            // anything raised before them.
            ArrayList<PetControl> petControls = host.petControls;
            for (PetControl petControl : petControls)
                petControl.bringToFront();

            // 선택풍선 갱신
            host.showItemPopup(itemControl);
        } else {
            // For palette objects the list order is the z-order. The last (topmost) object wraps
            // to index 0, and every other palette view is raised, which leaves it at the bottom;
            // any other object moves to the end and is raised. For [a,b,c], toggling c gives
            // [c,a,b] and toggling a gives [b,c,a].
            BasePaletteView itemView = (BasePaletteView) view;

            PaletteObject object = itemView.getPaletteObject();
            ArrayList<PaletteObject> objects = object.getParentPalette().getPaletteObjects();
            int index = objects.indexOf(object);

            if (index == objects.size() - 1) {
                // z-down
                objects.remove(index);
                objects.add(0, object);

                ViewGroup parent = (ViewGroup) itemView.getParent();
                // The views are collected first because bringToFront moves a child to the end of
                // the parent, which would skip or repeat children during an index loop.
                ArrayList<View> views = new ArrayList<>();
                int count2 = parent.getChildCount();
                for (int i2 = 0; i2 < count2; i2++) {
                    View child1 = parent.getChildAt(i2);
                    if (child1 instanceof BasePaletteView && child1 != itemView)
                        views.add(child1);
                }
                for (View view2 : views) {
                    view2.bringToFront();
                }
            } else {
                // z-up
                objects.remove(object);
                objects.add(object);
                itemView.bringToFront();
            }
        }

        if (host.isEditingMode()) {
            host.saveRoomIfNeeded();
        } else {
            host.saveRoomItems(true);
        }
    }

    @Override
    public void onItemViewSelectPhoto(View view) {
        // 아이템 메뉴에서 [사진선택] 눌림
        int type = (view instanceof ItemControl) ? ((ItemControl) view).getCType() : ((BasePaletteView) view).getCType();
        if (type == 1) {
            // [아이콘선택] 버튼: 아이콘선택창 열기
            IconSelectPopup popup = new IconSelectPopup(host.getContext(), host.getPopupController(), "#아이콘");
            popup.setUiCommandListener(new PhotoResultCommand(host));
            // The chooser is given the launcher activity found for the selection's "si" value, or
            // the ShortCut's source id. It reads host.selectedView, not the view argument.
            if (host.selectedView instanceof ItemControl) {
                ItemControl itemControl = (ItemControl) host.selectedView;
                RoomItemInfo info = itemControl.getUserItemInfo();
                // A null RoomItemInfo leaves the chooser without activity info.
                if (info != null) {
                    String source = info.getStringItemData("si");
                    LauncherActivityInfo acInfo = LauncherModel.getInstance().findLauncherActivityInfo(source);
                    popup.setLauncherActivityInfo(acInfo);
                }
            } else {
                BasePaletteView paletteView = (BasePaletteView) host.selectedView;

                PaletteObject object = paletteView.getPaletteObject();
                if (object instanceof ShortCut) {
                    ShortCut shortCut = (ShortCut) object;
                    LauncherActivityInfo acInfo = LauncherModel.getInstance().findLauncherActivityInfo(shortCut.getSrcId());
                    popup.setLauncherActivityInfo(acInfo);
                } else {
                    // Any palette object that is not a ShortCut is cast to Control here.
                    Control control = (Control) object;
                    String source = control.getParam().getString("si");
                    LauncherActivityInfo acInfo = LauncherModel.getInstance().findLauncherActivityInfo(source);
                    popup.setLauncherActivityInfo(acInfo);
                }
            }
            popup.show();
        } else if (type == 502 || ((view instanceof ItemControl) ? (((ItemControl) view).getUserItemInfo().getImageSrcItemData("url") == null) :
                (((Control) ((BasePaletteView) view).getPaletteObject()).getParam().getImageSrc("url") == null)))
        {
            // Reached for ctype 502, or when the item has no image stored under "url". The
            // selector is sized to the selected view's on-screen pixels: a 200x100 view at real
            // scale 1.5 requests 300x150.
            float scale = ViewPointUtils.getRealViewScale(view);
            int width = (int) (host.selectedView.getWidth() * scale);
            int height = (int) (host.selectedView.getHeight() * scale);
            // A sticker type of "sticker" picks the sticker source; anything else, including null,
            // picks the album.
            PhotoSourceType sourceType = ("sticker".equals(LauncherHelper.getStickerType(host.selectedView))) ?
                    PhotoSourceType.Sticker : PhotoSourceType.Album;
            host.openPhotoSelector(LauncherHelper.REQ_PICK_PHOTO, sourceType, width, height);
        } else {
            // An item that already has a "url" image gets a menu instead, handled by
            // ImageRemoveDialogListener.
            new AlertDialog.Builder(host.controller)
                    .setItems(ArrayResIds.photo_menus, new ImageRemoveDialogListener(this))
                    .show();
        }
    }

    @Override
    public void onItemViewSelectShortCut(View view) {
        // 아이템 메뉴에서 [바로가기] 버튼: 바로가기창 열기
        SelectShortcutPopup popup = new SelectShortcutPopup(host.getContext(), host.getPopupController(), true);
        popup.setUiCommandListener(new ShortCutInfoApplier(host));
        popup.show();
    }

    @Override
    public void onItemViewChangeColor(View view) {
        // 아이템 메뉴에서 [배경색] 버튼: 색선택창 열기
        if (host.selectedView == null)
            return;

        int ctype = (host.selectedView instanceof ItemControl) ? ((ItemControl) host.selectedView).getCType() :
                (((BasePaletteView) host.selectedView).getCType());

        // Defaults for a Simple popup; ctype then picks the popup kind and defaults. 100 to 199
        // use the room's palette and folder colors with a Palette popup, 2 uses the folder color,
        // and 515, 522 to 524 and 530 use TextApplet.
        int bgColor = 0x60000000;
        int srcColor = 0xFF000000;
        PopupContentType type = PopupContentType.Simple;
        if (ctype >= 100 && ctype < 200) {
            bgColor = host.currentRoom.getColorPalette();
            srcColor = host.currentRoom.getColorFolder();
            type = PopupContentType.Palette;
        } else if (ctype == 2) {
            bgColor = host.currentRoom.getColorFolder();
        } else if (ctype == 515) {
            bgColor = 0xFFFFFC00;
            type = PopupContentType.TextApplet;
        } else if ((ctype >= 522 && ctype <= 524) || ctype == 530) {
            type = PopupContentType.TextApplet;
        }

        ItemControl itemControl = null;
        BasePaletteView itemView = null;
        boolean isDefaultTextColor = true;

        if (host.selectedView instanceof ItemControl) {
            itemControl = (ItemControl) host.selectedView;
            RoomItemInfo info = itemControl.getUserItemInfo();
            String key = "cl";
            // A stored "cl" overrides whatever background default ctype chose.
            bgColor = info.getIntItemData(key, bgColor);
            if (type == PopupContentType.TextApplet) {
                // The raw map value stays an Integer so a missing "tcl" can be told apart from a
                // stored color, and isDefaultTextColor passes that to the picker.
                Integer textColor = (Integer) info.getItemData().get("tcl");
                isDefaultTextColor = (textColor == null);
                if (textColor != null)
                    srcColor = textColor;
            } else {
                String key1 = "fcl";
                // For non-text room items the source color is "fcl", falling back to the room's
                // folder color. Example: a ctype 150 item with neither key gets the room palette
                // and folder colors.
                srcColor = info.getIntItemData(key1, host.currentRoom.getColorFolder());
            }
        } else {
            itemView = (BasePaletteView) host.selectedView;
            // Palette items are cast to Control, and "fcl" is never read for them, so non-text
            // popups keep the ctype default source color.
            Control control = (Control) itemView.getPaletteObject();

            String key = "cl";
            bgColor = control.getParam().getInt(key, bgColor);
            if (type == PopupContentType.TextApplet) {
                Integer textColor = (Integer) control.getParam().get("tcl");
                isDefaultTextColor = (textColor == null);
                if (textColor != null)
                    srcColor = textColor;
            }
        }

        ColorPickerPopup popup = new ColorPickerPopup(host.getContext(), host.getPopupController(),
                null, type, bgColor, srcColor, isDefaultTextColor, new ItemColorListener(host));
        popup.show();
    }

    @Override
    public void onItemViewFlip(ItemControl itemControl) {
        // 아이템 좌우 뒤집기
        if (host.selectedView instanceof ItemControl) {
            // The flip reads host.selectedView rather than the itemControl argument, and does
            // nothing when the selection is a palette view.
            ItemControl control = (ItemControl) host.selectedView;
            if (control.getPetDirection() == HorizontalSide.Left)
                control.setPetDirection(HorizontalSide.Right);
            else
                control.setPetDirection(HorizontalSide.Left);
            // The frame is reloaded so the new facing shows at once, and the direction is copied
            // into RoomItemInfo so the item data carries it.
            control.reloadCurrentFrame();
            control.getUserItemInfo().setDirection(control.getPetDirection());
        }
    }

    @Override
    public void onItemViewStartDrag(View view) {
        // 드래깅 시작
        if (host.isEditingMode()) {
            // While editing, left-top alignment follows host.snapGridEnabled and the selection
            // mark is shown; outside edit mode, alignment is turned off.
            if (host.selectionView != null)
                host.selectionView.setLeftTopAlign(host.snapGridEnabled);
            host.showSelectionMark();
        } else {
            if (host.selectionView != null)
                host.selectionView.setLeftTopAlign(false);
        }
    }

    @Override
    public void onItemViewEndDrag(View view, boolean deleteItem, boolean usePopupMenu) {
        // 드래깅 완료
        host.finishResize(deleteItem, usePopupMenu);
    }

    @Override
    public void onItemViewChanged() {
        // 아이템의 크기, 위치, 색 등 변경됨
        if (host.isEditingMode()) {
            // Only edit mode flags unsaved changes; outside it this callback changes nothing.
            host.hasUnsavedChanges = true;
        }
    }
}
