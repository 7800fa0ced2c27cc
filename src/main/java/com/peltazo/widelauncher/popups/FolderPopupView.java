/*
 * Shows a launcher folder as a popup. getContentView builds the frame, its colors and a pager of
 * 3-by-3 tile pages filled from the folder, then keeps the content invisible and starts a 10 ms
 * delayed command. animateFromFolder places the frame over the folder icon, scaled to the icon's
 * size, and shows it. While attached, it listens for folder change, remove, close and focus
 * events, rebuilding pages when the object count changes, and turns pages after a drag rests near
 * a frame edge. Closing plays a 250 ms animation; dismiss restores a saved name and cancels any
 * running animator.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.ColorResIds;
import com.peltazo.widelauncher.DimenResIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.pet.view.ItemControl;

import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.launcher.MyProfile;
import app.ui.binding.FolderPopupBinding;
import popup.PopupHost;
import popup.PopupView;
import app.ui.DisplayUtils;
import app.launcher.ui.ClickHandler;

import java.util.ArrayList;

public class FolderPopupView extends PopupView implements EventObserver {

    public static final int COL_SIZE = 3;
    public static final int ROW_SIZE = 3;
    /**
     * Nine objects per page, filled left to right, then top to bottom.
     */
    public static final int PAGE_SIZE = COL_SIZE * ROW_SIZE;

    /**
     * One TilePalette per page, rebuilt by buildPages.
     */
    public final ArrayList<LauncherPalette> pages = new ArrayList<>();
    public Folder folder;
    /**
     * Folder color as chosen, before its alpha is forced; each page takes it as its palette color.
     */
    public int folderColor;
    /**
     * The folder's object count at the last build; change events compare against it to decide
     * whether to rebuild.
     */
    public int objectCount;

    public FolderPopupBinding binding;
    public ValueAnimator animator;
    /**
     * Start scale and rotation of the frame, set by animateFromFolder so that the frame sits on
     * the folder icon.
     */
    public float scaleX;
    public float scaleY;
    public float rotation;
    /**
     * Set once closing starts, so repeated close requests don't start a second animation.
     */
    public boolean closing;

    public View popupFrameView;
    /**
     * Icon bounds relative to this view and the frame's full-size window bounds, both measured in
     * animateFromFolder.
     */
    public Rect folderRect;
    public Rect popupRect;
    /**
     * While non-null, drag-edge page turning is skipped.
     */
    public DelayedCommand loadCommand;
    /**
     * When set, dismiss puts this name back on the folder if the current name differs.
     */
    public String originalName;

    /**
     * Set just before dismiss cancels the animator, so it is already true when the animator's
     * cancel and end callbacks run.
     */
    public boolean animatorCancelled;
    /**
     * True when the folder's parent palette has tag 5; it is passed on to every page.
     */
    public final boolean blockRemove;
    /**
     * Width in pixels of the zone at each frame edge that turns pages during a drag: 30 dp, which
     * is 90 px at density 3.
     */
    public final float dragEdgeWidth;
    /**
     * Page turn still waiting to fire; its data holds the direction, true for left.
     */
    public DelayedCommand pendingCommand;

    public FolderPopupView(Context context, PopupHost popupHost, Folder folder) {
        super(context, popupHost);
        this.folder = folder;
        LauncherPalette pallet = folder.getParentPalette();
        blockRemove = pallet != null && pallet.getTag() == 5;
        dragEdgeWidth = 30*context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View getContentView() {
        this.contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_folder, this, false);
        binding = FolderPopupBinding.bind(contentView);


        binding.btnAdd.setOnClickListener(new ClickHandler(this, 21));
        int width = DisplayUtils.getDisplayWidth(true);
        // Landscape widens the margin by 1.6 on phones and by 1.2 on foldables and tablets;
        // portrait keeps 1.
        float landMid = AppPrefs.getInstance().isLandscapeMode() ?
                ((!LauncherHelper.isFoldableDisplay() && !LauncherHelper.isTabletDisplay()) ? 1.6f : 1.2f) : 1f;
        // Side margin is the display width less four tile widths, scaled by landMid, halved, less
        // 10 dp. With width 1080 and tile width 240 in portrait, that is (1080 - 960) / 2 = 60 px
        // minus 10 dp.
        int margin = (int)((width - AppPrefs.getInstance().getTileWidth()*ROW_SIZE - AppPrefs.getInstance().getTileWidth())*landMid/2.f) - DisplayUtils.PixelFromDP(10);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.llPopupFrame.getLayoutParams();
        lp.setMargins(margin, 0, margin, 0);
        binding.llPopupFrame.setLayoutParams(lp);

        float landMid2 =
                AppPrefs.getInstance().isLandscapeMode() ?
                        ((!LauncherHelper.isFoldableDisplay() && !LauncherHelper.isTabletDisplay()) ? 0.8f : 0.9f) : 1f;

        // TILE SIZE x 3 ROW
        LinearLayout.LayoutParams pageLp = (LinearLayout.LayoutParams) binding.viewPager.getLayoutParams();
        // Pager height is three tile rows, scaled by 0.8 on landscape phones or 0.9 on landscape
        // foldables and tablets; a tile height of 240 on a landscape phone gives 576 px.
        pageLp.height = (int) (landMid2*AppPrefs.getInstance().getTileHeight()*ROW_SIZE);
        binding.viewPager.setLayoutParams(pageLp);

        int tx = 0;
        // The color is the folder's custom color if it has one, a fixed color for palettes tagged
        // 5, or else the current room's folder color.
        if (folder.isUseCustom()) {
            tx = folder.getColor();
        }
        else {
            LauncherPalette pallet = folder.getParentPalette();
            if (pallet != null && pallet.getTag() == 5)
                tx = 0xa0eeeeee;
            else
                tx = MyProfile.getRooms().getCurrentRoomInfo().getColorFolder();
        }

        folderColor = tx;
        // The background always gets alpha 0xe0, whatever alpha the source had; folderColor keeps
        // the unchanged value.
        tx = 0xe0000000 | (tx & 0x00ffffff);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(tx);
        bg.setCornerRadius(getContext().getResources().getDimensionPixelOffset(DimenResIds.common_round_radius));
        binding.llPopupFrame.setBackground(bg);

        int r = (tx & 0x00ff0000) >> 16;
        int g = (tx & 0x0000ff00) >> 8;
        int b = (tx & 0x000000ff) >> 0;
        // The channel average picks a contrasting text color. For 0xa0eeeeee each channel is 238,
        // above 0xA8 (168), so the text turns near-black and the add button black.
        boolean isWhiteColor = (((r+g+b)/3) > 0xA8);

        binding.etFolderName.setTextColor(isWhiteColor ? 0xff111111 : 0xffffffff);
        binding.btnAdd.setImageTintList(ContextCompat.getColorStateList(getContext(), isWhiteColor ? ColorResIds.colorBlack : ColorResIds.colorWhite));

        // Pages read folderColor and blockRemove, so they are built only after both are set.
        buildPages();
        binding.etFolderName.setText(folder.getName());
        binding.etFolderName.addTextChangedListener(new FolderNameTextWatcher(this));
        // A named folder takes focus off the name field; an empty name leaves focus as it is.
        if (binding.etFolderName.getText() == null || binding.etFolderName.getText().length() == 0) {
            // do nothing
        } else {
            binding.etFolderName.clearFocus();
        }
        refreshPages();
        binding.piIndicator.setViewPager(binding.viewPager);

        // The frame accepts every drag, while the outer content view has its own drag listener.
        binding.llPopupFrame.setOnDragListener(new AcceptAllDragListener());
        contentView.setOnDragListener(new PopupFrameDragListener(this));

        // The content stays invisible until animateFromFolder. This 10 ms command is tracked in
        // managedCommands, and its result goes to RoomAnimationListener.
        DelayedCommand refreshCmd = new DelayedCommand(10);
        managedCommands.add(refreshCmd);
        refreshCmd.setOnCommandResult(new RoomAnimationListener(this));
        refreshCmd.execute();

        contentView.setVisibility(INVISIBLE);
        return contentView;
    }

    /**
     * Replaces the pager adapter but keeps the visible page. The current item is reduced modulo
     * the page count, then set to the largest multiple of the count not above 50000 plus that
     * offset. With 3 pages and item 7, the offset is 1 and the new item is 49998 + 1 = 49999. With
     * one page or none, no position is set.
     */
    public final void refreshPages() {
        int pageCount = pages.size();
        int pageIndex = binding.viewPager.getCurrentItem();
        if (pageCount > 1)
            pageIndex = pageIndex % pageCount;
        binding.viewPager.setAdapter(new PalettePagerAdapter(this));
        if (pageCount > 1) {
            pageIndex = 50000 / pageCount * pageCount + pageIndex;
            binding.viewPager.setCurrentItem(pageIndex);
        }

    }

    public FrameLayout getBottomMenuLayout() {
        return binding.flBottomMenu;
    }

    /**
     * Runs an animation from 1 down to 0 over 250 ms instead of closing at once. It always returns
     * false, and calls made while closing do nothing; closeBySuper reaches the base close
     * directly.
     */
    @Override
    public boolean closePopupView() {
        if (closing)
            return false;
        closing = true;
        animator = ValueAnimator.ofFloat(1, 0);
        animator.addListener(new PopupAnimatorEndListener(this));
        animator.addUpdateListener(new FolderOpenUpdateListener(this));
        animator.setDuration(250);
        animator.start();
        return false;
    }

    @Override
    public void dismiss() {
        // The dismissed guard makes the name restore and animator cancel run once.
        if (!dismissed) {
            if (originalName != null) {
                // An update fires only when the name actually differs; originalName is cleared
                // either way.
                if (!originalName.equals(folder.getName())) {
                    folder.setName(originalName);
                    folder.fireOnPalletObjectUpdated();
                }
                originalName = null;
            }
            super.dismiss();
            // The animator is dropped after cancel so that a later dismiss finds none.
            if (animator != null) {
                animatorCancelled = true;
                animator.cancel();
                animator = null;
            }
        }
    }

    /**
     * Needs layout to be done, since it reads window positions and sizes of both the folder icon
     * and the frame.
     */
    public final void animateFromFolder() {

        View folderView = this.folder.folderView;
        popupFrameView = contentView.findViewById(ViewIds.ll_popup_frame);

        int[] dstLocation = new int[2];
        this.getLocationInWindow(dstLocation);
        int top = dstLocation[1];
        // Positions are made relative to this view by subtracting the popup's own top from the
        // icon's window y.
        folderView.getLocationInWindow(dstLocation); // x, y
        ViewParent parent = folderView.getParent();
        // Walks up the parents to the nearest ItemControl, whose x scale sizes the icon; if none
        // is found, the scale stays 1.
        while (parent != null) {
            if (parent instanceof ItemControl)
                break;
            if (parent == null)
                break;
            parent = parent.getParent();
        }
        float scaleFolder = 1;
        float scaleFolderY = scaleFolder;
        if (parent != null && parent instanceof ItemControl) {
            scaleFolder *= ((View)parent).getScaleX();
        }

        // For a 200 by 200 icon under scale 1, the width is 140. With a name, the height factor is
        // 0.8 times 0.7, giving 112; without a name it is 1.2 times 0.7, giving 168.
        scaleFolder *= 0.7f;
        if (folder.getName() == null || folder.getName().length() <= 0)
            scaleFolderY *= 1.2f;
        else
            scaleFolderY *= 0.8f;
        scaleFolderY *= scaleFolder;
        rotation = LauncherHelper.getRotationAngle(folderView);
        int folderWidth = (int) (folderView.getWidth() * scaleFolder);
        int folderHeight = (int) (folderView.getHeight() * scaleFolderY);
        folderRect = new Rect(0, 0, folderWidth, folderHeight);
        // The rect is moved right by 30% and down by 10% of its width.
        folderRect.offset(dstLocation[0] + (int) (folderWidth * 0.3f), (dstLocation[1] - top + (int) (folderWidth * 0.1f)));

        this.popupFrameView.getLocationInWindow(dstLocation);
        this.popupRect = new Rect(dstLocation[0], dstLocation[1], dstLocation[0] + this.popupFrameView.getWidth(), dstLocation[1] + this.popupFrameView.getHeight());

        // The frame keeps its measured size but moves to the rect's corner. Its pivot is the
        // top-left, so scaling shrinks it toward that corner.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.popupRect.width(), this.popupRect.height());
        lp.setMargins(this.folderRect.left, this.folderRect.top, 0, 0);
        this.popupFrameView.setLayoutParams(lp);

        this.popupFrameView.setPivotX(0);
        this.popupFrameView.setPivotY(0);
        this.popupFrameView.setRotation(rotation);

        float scaleX2 = 1;
        float scaleY2 = 1;
        // Scale maps the full frame onto the rect: a 900 by 800 frame over a 140 by 112 rect gives
        // about 0.156 and 0.14. A zero-size frame keeps scale 1, so nothing is divided by zero.
        if (popupRect.width() != 0 && popupRect.height() != 0) {
            scaleX2 = folderWidth / (float) popupRect.width();
            scaleY2 = folderHeight / (float) popupRect.height();
        }
        this.scaleX = scaleX2;
        this.scaleY = scaleY2;
        // If applying the scale throws, the stored start scale falls back to 1.
        try {
            this.popupFrameView.setScaleX(scaleX);
            this.popupFrameView.setScaleY(scaleY);
        } catch (Throwable t) {
            this.scaleX = scaleY = 1;
        }

        contentView.setVisibility(VISIBLE);

    }

    /**
     * Schedules a page turn 700 ms ahead. A repeat call in the same direction leaves the running
     * timer alone; the opposite direction cancels it and starts a new one.
     */
    public final void turnPage(boolean isLeft) {
        if (this.pendingCommand != null) {
            boolean oldDirection = (Boolean) pendingCommand.getData();
            if (oldDirection == isLeft) return;
            cancelPendingCommand();
        }
        pendingCommand = new DelayedCommand(700);
        pendingCommand.setOnCommandResult(new PageNavigationListener(this));
        pendingCommand.setData(isLeft);
        pendingCommand.execute();
    }

    /**
     * Cancels and forgets the pending page turn; does nothing when none is pending.
     */
    public final void cancelPendingCommand() {
        if (pendingCommand != null) {
            pendingCommand.cancel();
            pendingCommand = null;
        }
    }

    @Override
    public boolean dispatchDragEvent(DragEvent event) {
        // The base dispatch runs first; the page-turn handling only reads the event and returns
        // the base result unchanged.
        boolean dispatched = super.dispatchDragEvent(event);
        int action = event.getAction();
        switch (action) {
            // A drop or a drag end cancels any waiting page turn.
            case DragEvent.ACTION_DROP:
                cancelPendingCommand();
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                cancelPendingCommand();
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                if (loadCommand != null) break;
                float x = event.getX();
                int left = this.binding.llPopupFrame.getLeft();
                int right = left + binding.llPopupFrame.getWidth();

                // Inside dragEdgeWidth from the frame's left edge turns left, inside it from the
                // right edge turns right, and anywhere else cancels a pending turn.
                if (x > left && x < left + dragEdgeWidth)
                    turnPage(true);
                else if (x > right - dragEdgeWidth && x < right)
                    turnPage(false);
                else
                    cancelPendingCommand();

                break;
        }
        return dispatched;
    }

    /**
     * Splits the folder's objects into pages of nine, rounding up: 10 objects give 2 pages, the
     * second holding one. Each object goes in through copy(false), and objectIndex 4 lands at
     * column 1, row 1. Every page is tagged 4 and given the folder as its parent.
     */
    public final void buildPages() {

        pages.clear();
        ArrayList<PaletteObject> allObjects = folder.getObjects();
        objectCount = allObjects.size();
        int pageCount = (folder.getObjects().size() + PAGE_SIZE-1) / PAGE_SIZE;

        int cursor = 0;
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            TilePalette pageData = new TilePalette(true, COL_SIZE, ROW_SIZE);
            pageData.setTag(4);
            pageData.setPaletteColor(this.folderColor);
            pageData.setParentFolder(this.folder);

            if (blockRemove) pageData.setBlockRemove(true);

            pages.add(pageData);
            for (int objectIndex = 0; objectIndex < PAGE_SIZE && cursor < allObjects.size(); objectIndex++) {
                PaletteObject srcObj = allObjects.get(cursor++);
                PaletteObject obj = srcObj.copy(false);
                TilePaletteData data = new TilePaletteData(objectIndex%COL_SIZE, objectIndex/COL_SIZE, 1, 1);  // tile이고 영역만 지정해줌
                pageData.addPaletteObject(obj, data);
            }
        }
    }

    /**
     * Registers for four events; onDetachedFromWindow unregisters the same four.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_FOLDER_CHANGED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_CLOSE_LAUNCHER_POPUP, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_FOCUS_FOLDER_EDIT, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_FOLDER_REMOVED, this);

    }

    /**
     * Also cancels a pending page turn so it cannot fire after detach.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPendingCommand();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_FOLDER_CHANGED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_CLOSE_LAUNCHER_POPUP, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_FOCUS_FOLDER_EDIT, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_FOLDER_REMOVED, this);
    }

    @Override
    public void onEventDispatched(int type, Object obj) {
        switch (type) {
            case LauncherHelper.EVTID_CLOSE_LAUNCHER_POPUP:
                closePopupView();
                break;
            case LauncherHelper.EVTID_FOLDER_CHANGED:
                Folder folder = (Folder)obj;
                // Folders match on object id, not identity, and the incoming Folder replaces the
                // held one.
                if (this.folder.getObjId() == folder.getObjId()) {
                    if (this.folder != obj)
                        this.folder = folder;

                    int oc = this.folder.getObjects().size();
                    // Pages rebuild only when the object count changes. The pager is emptied
                    // first, and a folder left with one object or none closes.
                    if (oc != objectCount) {
                        binding.viewPager.setAdapter(null);
                        binding.viewPager.removeAllViews();
                        buildPages();
                        refreshPages();
                        if (oc <= 1)
                            closePopupView();
                    }
                }
                break;
            case LauncherHelper.EVTID_FOLDER_REMOVED:
                ArrayList<Folder> popups = (ArrayList<Folder>)obj;
                for (Folder popupObj : popups) {
                    // Removal is matched by source id against every folder in the list.
                    if (popupObj.getSrcId() == this.folder.getSrcId()) {
                        closePopupView();
                        break;
                    }
                }
                break;
            case LauncherHelper.EVTID_FOCUS_FOLDER_EDIT:
                View v = binding.etFolderName;
                if (v != null) {
                    v.requestFocus();
                    showKeyboard();
                }
                break;
        }
    }

    /**
     * Passes the folder's current ShortCut objects to the select popup, skipping other object
     * kinds; the popup's result goes to ShortCutMergeListener.
     */
    public void onAddClick(View view) {
        ArrayList<ShortCut> selectedObjects = new ArrayList<>();
        for (PaletteObject obj : folder.getObjects()) {
            if (obj instanceof ShortCut)
                selectedObjects.add((ShortCut)obj);
        }
        ShortCutSelectPopup popup = new ShortCutSelectPopup(getContext(), this.getPopupController(), selectedObjects);
        popup.setUiCommandListener(new ShortCutMergeListener(this));
        popup.show();
    }

    // Calls the base class closePopupView, skipping this class's close animation.
    public static void closeBySuper(FolderPopupView view) {
        view.superClosePopupView();
    }

    /**
     * Lets the static helper reach the base closePopupView, which the override above replaces.
     */
    private boolean superClosePopupView() {
        return super.closePopupView();
    }
}
