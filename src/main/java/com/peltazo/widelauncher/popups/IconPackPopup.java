/*
 * Lets the user pick an icon pack and previews it on the installed apps. The pack list shows the
 * packs passed in, led by a system entry, and marks the one matching currentPackageName. The grid
 * shows appInfoList icons in square cells sized in initViews. loadIconPack either clears the pack
 * at once when currentPackageName is null, or runs an IconPackTask whose result
 * IconPackLoadedListener applies. dismiss and loadIconPack both cancel a running task, so
 * iconPackTask references at most one.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.IconPackInfo;
import com.peltazo.widelauncher.IconPackRenderer;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AppPrefs;
import app.launcher.IconCache;
import app.launcher.AsyncIconCache;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.ui.ClickHandler;
import app.ui.binding.IconPackIconBinding;
import app.ui.binding.IconPackItemBinding;
import popup.PopupHost;
import app.launcher.task.IconPackTask;
import app.ui.DisplayUtils;
import app.launcher.LauncherHelper;

public class IconPackPopup extends NavPopupView {
    /**
     * Copy of the constructor's list with the system entry at index 0; the caller's list is not
     * modified here.
     */
    public final ArrayList iconPackList;

    public LinearLayout body;
    public RecyclerView iconListView;
    public RecyclerView packListView;
    public String currentPackageName;
    public IconPackRenderer iconPack;
    /**
     * Apps shown in the icon grid. loadIconPack or IconPackLoadedListener replaces it as a whole,
     * then calls notifyDataSetChanged.
     */
    public ArrayList appInfoList;
    /**
     * Task loading a pack, or null. The listener clears it on completion, and dismiss and
     * loadIconPack cancel it.
     */
    public IconPackTask iconPackTask;
    /**
     * Pixel edge of one grid cell, set in initViews and used as the item height by
     * IconPackIconViewHolder.
     */
    public int iconSize;

    public IconPackPopup(Context context, PopupHost popupListener, List<IconPackInfo> iconPackList) {
        super(context, popupListener);
        // A null list is treated as empty. The system entry gets only a label; bindData selects it
        // when its packageName and currentPackageName are both null.
        this.iconPackList = iconPackList == null ? new ArrayList() : new ArrayList(iconPackList);
        IconPackInfo item = new IconPackInfo();
        item.label = getString(StringResourceIds.setting_icon_pack_system);
        this.iconPackList.add(0, item);
        currentPackageName = MyProfile.getRooms().getCurrentRoomInfo().getIconPack();
    }

    @Override
    public int getLayoutId()
    {
        return LayoutRes.popup_icon_pack;
    }


    @Override
    public final void setOuterFrameLayout(View inflatedView) {

        super.setOuterFrameLayout(inflatedView);

        body = (LinearLayout)inflatedView.findViewById(ViewIds.ll_body);
        iconListView = (RecyclerView) inflatedView.findViewById(ViewIds.icon_list_view);

        packListView = (RecyclerView) inflatedView.findViewById(ViewIds.list_view);
        inflatedView.findViewById(ViewIds.btn_download_icon_pack)
                .setOnClickListener(new ClickHandler(this, 22));

    }

    @Override
    public View getBodyView() {
        return body;
    }
    @Override
    public void dismiss() {

        super.dismiss();
        if (iconPackTask != null) {
            iconPackTask.cancel();
            iconPackTask = null;
        }
    }
    @Override
    public CloseButtonType getCloseButtonType() {
        return CloseButtonType.RightBack;
    }
    @Override
    public String getTitle() {
        return getString(StringResourceIds.setting_icon_pack_title);
    }

    @Override
    public final void initViews() {
        packListView.setAdapter(new ItemGridAdapter(this));
        int iconWidth = DisplayUtils.getDisplayWidth(false);
        // The cell is the shortcut size plus 20dp, columns is how many cells fit across the
        // display, and the cell is then widened so the columns share the full width. For example,
        // width 1080 and a 200px cell give 5 columns and a 216px cell. The cell must not be wider
        // than the display, or columns is 0 and the second division throws.
        iconSize = AppPrefs.getInstance().getShortCutSizeFromDP() + DisplayUtils.PixelFromDP(20);
        int columns = iconWidth / iconSize;
        iconSize = iconWidth / columns;
        GridLayoutManager lm = new GridLayoutManager(getContext(), columns);
        iconListView.setLayoutManager(lm);

        iconListView.setAdapter(new IconPackAppListAdapter(this));
        // Runs after both adapters are set, since both branches of loadIconPack call
        // iconListView.getAdapter().
        loadIconPack();
    }


    public final void loadIconPack() {
        // Any earlier task is cancelled and dropped before a new one starts.
        if (iconPackTask != null) {
            iconPackTask.cancel();
            iconPackTask = null;
        }
        // Null selects the system icons: the pack is cleared synchronously in both caches, the
        // change event is sent and the app list is copied from LauncherModel, with no loading
        // view.
        if (currentPackageName == null) {
            iconPack = null;
            IconCache.getInstance().setIconPack(iconPack);
            AsyncIconCache.getInstance().clearAll();
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_PACK_CHANGED, null);
            appInfoList = new ArrayList(LauncherModel.getInstance().getAppInfoList());
            iconListView.getAdapter().notifyDataSetChanged();
            return;
        }

        showLoadingPopupView();
        iconPackTask = new IconPackTask(currentPackageName, false);
        iconPackTask.setOnCommandResult(new IconPackLoadedListener(this));
        iconPackTask.execute();
    }

    public void onDownloadIconPackClick(View v) {
        AppBaseActivity app = getBaseActivity();
        if (app == null) return;
        app.openUrl("market://search?q=Icon%20Pack", true);
    }

    public class IconPackItemViewHolder extends RecyclerView.ViewHolder {
        // Lets the row listeners reach the enclosing popup
        public final IconPackPopup popup = IconPackPopup.this;
        public final IconPackItemBinding binding;
        public IconPackInfo iconPackItem;

        public IconPackItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_icon_pack_item, parent, false));
            binding = IconPackItemBinding.bind(itemView);
            binding.tvItemName.setOnClickListener(new IconPackClickListener(this));
        }

        public void bindData(IconPackInfo packInfo) {
            iconPackItem = packInfo;
            binding.tvItemName.setText(packInfo.label);
            boolean isNullPackageName = packInfo.packageName == null;
            binding.tvItemName.setSelected(
                    isNullPackageName && currentPackageName == null
                    || currentPackageName != null
                    && currentPackageName.equals(packInfo.packageName));
        }
    }

    public class IconPackIconViewHolder extends RecyclerView.ViewHolder {
        public final IconPackIconBinding binding;

        public IconPackIconViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.view_icon_pack_icon, parent, false));
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // The height is forced to iconSize, so each row is as tall as the column width
            // computed in initViews.
            lp.height = iconSize;
            itemView.setLayoutParams(lp);
            binding = IconPackIconBinding.bind(itemView);
        }

        public void bindData(LauncherActivityInfo info) {
            // Clears the image left by an earlier binding of this recycled holder before the new
            // key is set.
            binding.ivImage.setImageBitmap(null);
            binding.ivImage.setShortCutKey(ShortCut.getKey(info), null);
        }
    }
}
