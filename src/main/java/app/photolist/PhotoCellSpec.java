/*
 * One image cell type is shared by three adapters. The constructor that is used fixes the variant
 * (photo list, item grid or sticker list), and every sizing and long-press method switches on it
 * and casts the stored adapter back to reach that adapter's host. Each constructor sizes the cell
 * again once the adapter is stored. A long press either reports a photo to a listener, places an
 * icon, background or widget on the room screen, or hands a sticker back to its popup.
 */
package app.photolist;

import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.RecentBgItemManager;
import app.launcher.editor.AppletCreateCommandListener;
import app.launcher.editor.ItemGridAdapter;
import app.launcher.editor.RoomScreen;
import app.resource.AppUtils;
import app.resource.ViewMode;

import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.launcher.object.PreviewWidgetCreateInfo;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.view.ItemControl;
import com.peltazo.widelauncher.popups.SelectShortcutPopup;
import com.peltazo.widelauncher.popups.StickerItemAdapter;

import popup.PopupView;

public final class PhotoCellSpec extends BranchImageViewHolder {

    // Which adapter owns this cell: 0 = photo list, 1 = item grid, 2 = sticker list
    public final int variant;

    public final BranchImageAdapter adapter;

    /**
     * Photo-list cell. It passes a size ratio of 1.0 to the base class, and its height later
     * follows the host's columnWidth.
     */
    public PhotoCellSpec(PhotoAdapter photoAdapter, ViewGroup parent, int layoutResId, ImageView.ScaleType scaleType) {
        super(parent, layoutResId, scaleType, 1.0f);
        this.variant = 0;
        BranchImageAdapter adapter = photoAdapter;
        this.adapter = adapter;
        applySize();
    }

    /**
     * Item-grid cell. Its size later depends on the room screen's editListType.
     */
    public PhotoCellSpec(ItemGridAdapter itemGridAdapter, ViewGroup parent, int layoutResId, ImageView.ScaleType scaleType, float sizeRatio) {
        super(parent, layoutResId, scaleType, sizeRatio);
        this.variant = 1;
        BranchImageAdapter adapter = itemGridAdapter;
        this.adapter = adapter;
        applySize();
    }

    /**
     * Sticker cell. The scale type is fixed to CENTER_INSIDE, so the whole sticker is scaled to
     * fit inside the cell.
     */
    public PhotoCellSpec(StickerItemAdapter stickerItemAdapter, ViewGroup parent, int layoutResId, float sizeRatio) {
        super(parent, layoutResId, ImageView.ScaleType.CENTER_INSIDE, sizeRatio);
        this.variant = 2;
        BranchImageAdapter adapter = stickerItemAdapter;
        this.adapter = adapter;
        applySize();
    }

    /** The base constructor sizes the cell before adapter and variant are set; this sizes it again once they are. */
    private void applySize() {
        // container comes from the base holder. Its existing params are edited in place and set
        // back, so the view requests a new layout.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = getItemWidth();
        lp.height = getItemHeight();
        container.setLayoutParams(lp);
    }

    @Override
    public final int getItemHeight() {
        // Fields are assigned only after super returns. A call made from the base constructor
        // therefore sees a null adapter and gets -1, which is MATCH_PARENT.
        if (this.adapter == null)
            return -1;
        switch (this.variant) {
            case 0:
                // Photo cells are as tall as the computed column width, while their width (-1)
                // fills the grid span. For example, a 315px column gives cells 315px high.
                return ((PhotoAdapter) this.adapter).host.columnWidth;
            case 1:
                ViewMode viewMode = ((ItemGridAdapter) this.adapter).host.editListType;
                // In List mode the height matches the parent. Grid modes use the same editor image
                // width as getItemWidth, so those cells are square.
                return viewMode == ViewMode.List ? -1 : AppUtils.getEditItemImageViewWidth(viewMode);
            default:
                StickerItemAdapter stickerItemAdapter = (StickerItemAdapter) this.adapter;
                // Height equals width: the sticker list's current width divided by its span count,
                // e.g. 600px over 4 spans gives 150px. Before the list has been laid out its width
                // reads 0.
                return stickerItemAdapter.owner.iconList.getWidth() / ((GridLayoutManager) stickerItemAdapter.owner.iconList.getLayoutManager()).getSpanCount();
        }
    }

    @Override
    public final int getItemWidth() {
        if (this.adapter == null)
            return -1;
        switch (this.variant) {
            case 0:
                // MATCH_PARENT, so the cell fills its grid span.
                return -1;
            case 1:
                return AppUtils.getEditItemImageViewWidth(((ItemGridAdapter) this.adapter).host.editListType);
            default:
                StickerItemAdapter stickerItemAdapter = (StickerItemAdapter) this.adapter;
                return stickerItemAdapter.owner.iconList.getWidth() / ((GridLayoutManager) stickerItemAdapter.owner.iconList.getLayoutManager()).getSpanCount();
        }
    }

    @Override
    public final void onItemLongClick(ItemResource resource) {
        ItemControl view = null;
        switch (this.variant) {
            case 0:
                PhotoAdapter photoAdapter = (PhotoAdapter) this.adapter;
                // The listener is optional. With none set, the press only updates recent
                // backgrounds.
                PhotoSelectListener listener = photoAdapter.host.onSelectPhotoListener;
                if (listener != null) {
                    listener.onSelectPhotoListener(resource);
                }
                // Only presses made while the "bg" menu is selected are recorded as recent
                // backgrounds. Putting the constant first in equals also copes with a null menu
                // id.
                if ("bg".equals(photoAdapter.getSelectedMenuId())) {
                    RecentBgItemManager.getInstance().addRecentItemResource(resource);
                }
                return;
            case 1:
                ItemGridAdapter itemGridAdapter = (ItemGridAdapter) this.adapter;
                RoomScreen roomScreen = itemGridAdapter.host;
                switch (roomScreen.editCategory) {
                    case Icon: {
                        // Targets the horizontal centre of the visible part of the room: the
                        // scroll offset plus half the view width. For example, scrollX 2000 and
                        // width 1080 give 2540px, which is converted to relative units and
                        // searched for a free spot at relative y 0.5.
                        int scrollPosition_X = roomScreen.scrollView.getScrollX();
                        int screenWidth = roomScreen.scrollView.getWidth();
                        float lx = (float) scrollPosition_X;
                        AppPrefs appPrefs = AppPrefs.getInstance();
                        lx += ((float) screenWidth) / 2.0f;
                        PointF winCoord = roomScreen.findFreePosition(appPrefs.convertXToRX(lx), 0.5f);
                        appPrefs = AppPrefs.getInstance();
                        Point location = new Point((int) appPrefs.convertRXToX(winCoord.x), (int) appPrefs.convertRYToY(winCoord.y));
                        AppletCreateInfo createInfo = new AppletCreateInfo(location.x, location.y, WidgetPreview.shortCutWidgetPreview(), roomScreen);
                        // The shortcut popup opens unless the create info reports the room screen
                        // itself as its listener and that screen cannot add another item. The
                        // vibration below runs either way.
                        if (createInfo.getListener() != roomScreen || roomScreen.canAddItem()) {
                            SelectShortcutPopup popup = new SelectShortcutPopup(roomScreen.getContext(),
                                    roomScreen.getPopupController(), false);
                            popup.setUiCommandListener(new AppletCreateCommandListener(resource, createInfo));
                            popup.show();
                        }
                        LauncherHelper.uiVibration();
                        break;
                    }
                    case ScreenBG:
                        String uri = LauncherHelper.getBranchImageUrl(resource, false);
                        // The background is set from the image URL with the resource's tag,
                        // without any capacity check.
                        roomScreen.setBackgroundFromUri(Uri.parse(uri), resource.getTag());
                        LauncherHelper.uiVibration();
                        break;
                    default: {
                        ItemControl child = null;
                        // When the room screen is full nothing is built, child stays null, and no
                        // view is selected below.
                        if (roomScreen.canAddItem()) {
                            String url = LauncherHelper.getBranchImageUrl(resource, false);
                            WidgetPreview preview = WidgetPreview.controlWidgetPreview(502);

                            int x = roomScreen.scrollView.getScrollX();
                            int y = roomScreen.scrollView.getWidth();
                            // Uses the same centre-of-viewport placement as the Icon case. Here y
                            // holds the scroll view's width.
                            float centerX = (float) x + (((float) y) / 2.0f);
                            PointF point = roomScreen.findFreePosition(AppPrefs.getInstance().convertXToRX(centerX), 0.5f);
                            AppPrefs appPrefs = AppPrefs.getInstance();
                            Point location = new Point((int) appPrefs.convertRXToX(point.x), (int) appPrefs.convertRYToY(point.y));

                            // The bundle carries the widget type under "ct" and the image under
                            // "url". The resource parameter goes under "pr" only when it is
                            // present.
                            ItemBundle b = new ItemBundle();
                            b.putInt("ct", ((InternalWidgetProviderInfo) preview.getProviderInfo()).getcType());
                            b.putImageSrc("url", new ImageSrc(url, 0));
                            String param = resource.getParam();
                            if (param != null) {
                                b.putString("pr", param);
                            }

                            int appWidgetId = LauncherModel.getInstance().getWidgetHost().allocateAppWidgetId();
                            PreviewWidgetCreateInfo createInfo = new PreviewWidgetCreateInfo(appWidgetId, preview, location.x, location.y, b, true);

                            child = roomScreen.addPreviewWidget(createInfo);
                        }
                        LauncherHelper.uiVibration();
                        view = child;
                        break;
                    }
                }
                // Only the default branch sets view, so only a newly added widget becomes
                // selected.
                if (view != null) {
                    roomScreen.selectView(view);
                }
                return;
            default:
                StickerItemAdapter stickerItemAdapter = (StickerItemAdapter) this.adapter;
                PopupView popupView = stickerItemAdapter.owner;
                // The resource is passed through the popup's sendUiCommand, and the popup is then
                // closed.
                popupView.sendUiCommand(14, 0, resource);
                popupView.closePopupView();
                return;
        }
    }
}
