/*
 * Lets the user pick an image, with the layout and message chosen by the mode string: icon,
 * sticker or photo frame. In icon mode a system tag is added to the tag menu and a
 * LoadIconPacksCommand is started. The grid is laid out only once the list has a width: its column
 * count comes from an 80dp cell, shrunk until at least three columns fit, and its rows come from a
 * lazily made StickerItemAdapter. Icon pack names are scanned in a background IconBatchCommand
 * that finds up to 20 names the pack can render. reloadIcons cancels any batch still running, and
 * detaching from the window cancels it too. IconItemHolder builds each cell in code and binds it
 * either by shortcut key or by icon pack resource name.
 */
package com.peltazo.widelauncher.popups;

import static util.StringUtils.scaleSize;
import static app.ui.DisplayUtils.PixelFromDP;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.IconPackRenderer;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.ShortCutImageView;
import com.peltazo.widelauncher.controls.TagMenuView;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.List;

import popup.PopupView;
import popup.PopupHost;

public class IconSelectPopup extends PopupView {

    /**
     * Compared with equals against three literals; any other value gets the sticker layout and no
     * message or tag setup.
     */
    public final String mode; // #아이콘|#스티커|#사진액자
    public TextView messageText;
    public TagMenuView tagMenu;
    public RecyclerView iconList;
    public RecyclerView iconPackList;
    public LinearLayout iconPackContainer;
    public TextView noIconText;
    public View okButton;
    public StickerItemAdapter systemAdapter;
    /**
     * Read in getContentView to hide or fill the icon pack strip, and in bindData to build the
     * shortcut key.
     */
    public LauncherActivityInfo launcherInfo;

    public void setLauncherActivityInfo(LauncherActivityInfo launcherInfo) {
        this.launcherInfo = launcherInfo;
    }

    public final ArrayList<String> selectedItems = new ArrayList<String>();

    public static final int DEFAULT_SPAN = 0;

    /**
     * Recomputed in layoutIconGrid, and used by IconItemHolder to size system rows.
     */
    public int spanCount = 3;
    public String selectedTag;
    public List<com.peltazo.widelauncher.IconPackInfo> items;

    public IconSelectPopup (Context context, PopupHost host, String mode) {
        super(context, host);
        this.mode = mode;
        supportAnimation = true;
    }

    public final boolean isDimmed() {
        return true;
    }

    @Override
    public View getContentView() {
        // Only the icon mode uses the icon layout; every other mode uses the sticker layout.
        boolean iconMode = "#아이콘".equals(mode);
        int layoutId = (iconMode) ? LayoutRes.popup_select_icon_image : LayoutRes.popup_select_sticker_image;
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        contentView.findViewById(ViewIds.btn_cancel).setOnClickListener(new DispatchClickListener(this, 1));
        messageText = contentView.findViewById(ViewIds.text_message);
        iconList = contentView.findViewById(ViewIds.list_view);
        okButton = contentView.findViewById(ViewIds.btn_ok);
        tagMenu = contentView.findViewById(ViewIds.tag_menu_view);
        iconPackContainer = contentView.findViewById(ViewIds.ll_icon_pack_icons);
        iconPackList = contentView.findViewById(ViewIds.icon_pack_list_view);
        noIconText = contentView.findViewById(ViewIds.tv_no_icon);

        okButton.setVisibility(View.GONE);
        if ("#스티커".equals(mode)) {
            messageText.setText(StringResourceIds.select_sticker_image_desc);
        } else if ("#사진액자".equals(mode)) {
            messageText.setText(StringResourceIds.select_frame_image_desc);
        } else if (iconMode) {
            selectedTag = "system";
            tagMenu.addMenu(selectedTag, getString(StringResourceIds.setting_icon_pack_system));
            tagMenu.selectMenu(selectedTag);
            tagMenu.setOnTagMenuSelected(new TagMenuSelectListener(this));


            LoadIconPacksCommand cmd = new LoadIconPacksCommand(this);
            cmd.setOnCommandResult(new IconPackListCallback(this));
            addManagedCommand(cmd);
            cmd.execute();
        }
        // With no launcher info the icon pack strip is hidden when present; otherwise the pack
        // list, if the layout has one, gets a TagRecyclerAdapter.
        if (launcherInfo == null && iconPackContainer != null) {
            iconPackContainer.setVisibility(View.GONE);
        } else {
            if (iconPackList != null) {
                iconPackList.setAdapter(new TagRecyclerAdapter(this));
            }
        }

        return contentView;
    }

    /**
     * Built once and asked for images for this mode only on creation, so later grid layouts reuse
     * the same adapter and data.
     */
    public RecyclerView.Adapter getSystemAdapter() {
        if (systemAdapter == null) {
            systemAdapter = new StickerItemAdapter(this);
            systemAdapter.requestBranchImages(mode);
        }
        return systemAdapter;
    }

    public final void layoutIconGrid() {
        // An unmeasured list would give a zero width and divide columns by nothing useful, so
        // layout is deferred through a DelayedCommand.
        if (iconList == null || iconList.getWidth() == 0) {
            // 아직 크기가 정해지지 않았으면 잠시 후 다시 시도
            DelayedCommand cmd = new DelayedCommand(1);
            addManagedCommand(cmd);
            cmd.setOnCommandResult(new RefreshCommandCallbackB(this));
            cmd.execute();
            return;
        }
        // Pins the list height to its current height passed through scaleSize.
        LinearLayout.LayoutParams iconListLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)scaleSize(iconList.getHeight()));
        iconList.setLayoutParams(iconListLayoutParams);

        int totalWidth = iconList.getWidth();
        int colWidth = (int)scaleSize(PixelFromDP(80));
        // Shrinks the column width until three columns fit. With a total of 500px and a 200px
        // column, 500/200 = 2, and widths 199 down to 167 still give 2. At 166, 500/166 gives 3.
        spanCount = totalWidth / colWidth;
        while (spanCount < 3) {
            colWidth--;
            spanCount = totalWidth / colWidth;
        }
        // Detaching first makes the list rebuild its rows, whose heights depend on the new
        // spanCount.
        iconList.setAdapter(null);
        iconList.setAdapter(getSystemAdapter());
        iconList.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a running icon batch so its result does not arrive after the popup left the
        // window.
        if (iconCommand == null) {
            return;
        }
        iconCommand.cancel();
        iconCommand = null;
    }

    public void onCancelClick(View v) {
        closePopupView();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Each size change queues a short delayed refresh through a managed command instead of
        // relaying out inside the size callback.
        DelayedCommand cmd = new DelayedCommand(1);
        addManagedCommand(cmd);
        cmd.setOnCommandResult(new RefreshCommandCallback(this));
        cmd.execute();

    }

    public IconPackRenderer iconPack;
    public ArrayList iconNames;
    public ArrayList resourceNames;
    /**
     * Scan cursor passed to IconBatchCommand when reloadIcons continues rather than starting over.
     */
    public int startIndex;
    public boolean isLoading;
    public IconBatchCommand iconCommand;

    // 아이콘팩에서 찾을 수 있는 아이콘 이름을 최대 20개씩 모은다
    public class IconBatchCommand extends ThreadCommand {
        public final int startIndex;
        public final ArrayList iconNames;
        public final IconPackRenderer iconPack;
        public ArrayList batch;
        public boolean hasMore;
        public int nextIndex;

        public IconBatchCommand(IconPackRenderer iconPack, ArrayList iconNames, int startIndex) {
            this.iconPack = iconPack;
            this.iconNames = iconNames;
            this.startIndex = startIndex;
        }

        @Override
        public void handleCommand() {
            final int batchSize = 20;
            int index = startIndex + 1;
            nextIndex = -1;
            batch = new ArrayList();
            ArrayList iconNames = this.iconNames;
            int cnt = iconNames.size();
            for (; index < cnt; index++) {
                String iconName = (String)iconNames.get(index);
                if (iconPack.peekIconResId(iconName) != 0) {
                    batch.add(iconName);
                    if (batch.size() >= batchSize) {
                        nextIndex = index;
                        break;
                    }
                }
            }
            // False when the 20th match is the very last name, since nothing remains to scan.
            hasMore = (nextIndex != -1 && nextIndex < cnt - 1);
        }
    }

    public final void reloadIcons(boolean first) {
        if (iconCommand != null) {
            iconCommand.cancel();
            iconCommand = null;
        }
        // A first load passes -1 so the scan begins at index 0; later loads continue after the
        // stored cursor.
        int startIndex = (first) ? -1 : this.startIndex;
        // Only one batch runs at a time, because any previous one was cancelled just above.
        iconCommand = new IconBatchCommand(iconPack, iconNames, startIndex);
        iconCommand.setOnCommandResult(new IconListResultHandler(this));
        iconCommand.execute();
    }

    /**
     * Builds its views in code. System cells fill a grid column, with height equal to the list
     * width divided by spanCount, so a 1080px list with 4 columns gives 270px cells. Icon pack
     * cells are 68dp wide strip items. Both hold a 48dp centred icon.
     */
    public class IconItemHolder extends RecyclerView.ViewHolder {
        // Lets the row listeners reach the enclosing popup
        public final IconSelectPopup owner = IconSelectPopup.this;
        public final ShortCutImageView iconView;
        public String currentKey;

        public IconItemHolder(ViewGroup parent, boolean isSystem) {
            super(new FrameLayout(parent.getContext()));
            FrameLayout layout = (FrameLayout)itemView;
            int padding = PixelFromDP(1);
            layout.setPadding(padding, padding, padding, padding);

            FrameLayout iconLayout;
            if (isSystem) {
                int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                int layoutHeight = iconList.getWidth() / spanCount;
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(layoutWidth, layoutHeight);
                layout.setLayoutParams(layoutParams);
                int imagePadding = PixelFromDP(5);
                layout.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

                iconLayout = new FrameLayout(getContext());
                layout.addView(iconLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                padding = PixelFromDP(1.5f);
                iconLayout.setPadding(padding, padding, padding, padding);
                iconLayout.setBackgroundResource(DrawableIds.bg_edit_item);
            } else {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(PixelFromDP(68), ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(layoutParams);
                int imagePadding = PixelFromDP(5);
                layout.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

                iconLayout = new FrameLayout(getContext());
                layout.addView(iconLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                padding = PixelFromDP(1.5f);
                iconLayout.setPadding(padding, padding, padding, padding);
                iconLayout.setBackgroundResource(DrawableIds.bg_edit_item);
            }

            iconView = new ShortCutImageView(parent.getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            int iconSize = PixelFromDP(48);
            FrameLayout.LayoutParams iconViewLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconViewLayoutParams.gravity = Gravity.CENTER;
            iconLayout.addView(iconView, iconViewLayoutParams);
            iconView.setOnClickListener(new UserTagClickListener(this));
        }

        public void bindData(String resName) {
            currentKey = resName;
            // The shortcut key's package part is null when no launcher info was given.
            String iconPackPkg = launcherInfo == null ? null : ShortCut.getKey(launcherInfo);
            iconView.setShortCutKey(iconPackPkg, null, resName);
        }

        public void bindDataByResName(String resName) {
            currentKey = "pkg://" + iconPack.getIconPackPackageName() + "@" + resName;
            int resId = iconPack.peekIconResId(resName);
            Bitmap icon = iconPack.peekIconBitmap(resId);
            iconView.setImageBitmap(icon);
        }
    }
}
