/*
 * Bottom-anchored quick-settings popup for the current room. getContentView inflates the layout,
 * sizes and scales the body to the display, and fills a pager through ScreenSettingPagerAdapter.
 * Each SettingsViewHolder wires one settings view: it reads the current room from
 * MyProfile.getRooms(), shows icon size, shape, pack, transparency, colours and screen width in
 * its controls, and writes edits back while dispatching EventDispatcher events. Screen-width edits
 * save the rooms file at once, but icon size and shape edits only set roomsDirty. dismiss then
 * saves once, fires any queued pendingAction and unregisters the DataProvider that getContentView
 * added.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualavik.appframework.annotation.Data;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.IconPackInfo;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import app.ui.DataBinder;
import app.ui.DisplayUtils;
import app.ui.TextHelper;
import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.launcher.AppPrefs;
import app.launcher.IconCache;
import app.launcher.AsyncIconCache;
import app.ui.binding.PopupQuickMenuBinding;
import app.ui.binding.ScreenSettingBinding;
import observable.IntData;
import popup.PopupHost;
import popup.PopupView;
import provider.DataProvider;
import provider.DataProviderRegistry;

import java.util.List;

public class IconPackPopup2 extends PopupView {
    /**
     * Assigned in getContentView, so getAnimatingView must not run before the content view is
     * built.
     */
    public PopupQuickMenuBinding binding;

    /**
     * Holds IconPackInfo objects, cast one by one in updateIconPack; null is treated as an empty
     * list, leaving only the system entry.
     */
    public List iconPacks; // list of installed icon packs
    static public final int DEFAULT_INDEX = 0;

    /**
     * Published through the DataProvider bound in getContentView; updateIconPack keeps it at pack
     * count plus one, and it starts at 1 for the system entry alone.
     */
    @Data
    IntData iconPackCount = new IntData(1); // +1 is default system icon

    /**
     * Queued by onEditrClick and fired by dismiss after the popup is gone, then cleared so a
     * repeated dismiss does not fire it twice.
     */
    public Uri pendingAction;
    /**
     * Registered in getContentView and removed in dismiss; setting it to null there keeps a second
     * dismiss from removing it again.
     */
    public DataProvider iconPackProvider;
    /**
     * Set by the icon size and shape handlers so that dismiss writes the rooms file once, not on
     * every click.
     */
    public boolean roomsDirty;

    @Override
    public View getAnimatingView() {
        return binding.flBody;
    }

    @Override public float getAnimXPos() {
        return 0;
    }
    @Override public float getAnimYPos() {
        return 1.0f;
    }

    public IconPackPopup2(Context context, PopupHost controller) {
        super(context, controller);
        // Turns on PopupView animation; getContentView later shortens its duration.
        supportAnimation = true;
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first, so the queued action and the save happen after the popup
        // has closed.
        super.dismiss();
        if (pendingAction != null) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, pendingAction);
            pendingAction = null;
        }
        if (roomsDirty) {
            MyProfile.getRooms().saveToFile(getContext());
        }
        if (iconPackProvider != null) {
            DataProviderRegistry.getInstance().removeDataProvider(iconPackProvider);
            iconPackProvider = null;
        }
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_quick_menu, this, false);
        binding = PopupQuickMenuBinding.bind(contentView);

        // The provider is bound to this popup so that @Data fields such as iconPackCount are
        // published, then registered globally; dismiss undoes the registration.
        iconPackProvider = new DataProvider();
        DataBinder.connectDataBinds(this, iconPackProvider);
        DataProviderRegistry.getInstance().addDataProvider(iconPackProvider);

        // lp is changed in place here and for the width below, and is applied only once, by
        // setLayoutParams after the width check.
        ViewGroup.LayoutParams lp = binding.flBody.getLayoutParams();
        if (LauncherHelper.hasSoftNavigationBar()) {
            int softNavBarHeight = LauncherHelper.getSoftNavigationBarHeight();
            // With a soft navigation bar the body grows by the bar height and the page indicator's
            // bottom margin becomes 10dp plus that height, e.g. a 48px bar at density 3 gives 30 +
            // 48 = 78px.
            lp.height = lp.height + softNavBarHeight;

            // The cast assumes the indicator sits in a FrameLayout; any other parent would make it
            // throw ClassCastException.
            ViewGroup.MarginLayoutParams vlp = (FrameLayout.LayoutParams) binding.vPageIndicator.getLayoutParams();
            int space = DisplayUtils.PixelFromDP(10.0f);
            vlp.setMargins(0, 0, 0, space + softNavBarHeight);
            binding.vPageIndicator.setLayoutParams(vlp);
        }

        int pixel = DisplayUtils.getDisplayWidth(false);
        float dp = DisplayUtils.DPFromPixel(pixel);
        // Only displays 500dp wide or less get an explicit width of display width plus 50dp, e.g.
        // 1080px at density 3 is 360dp, giving 1080 + 150 = 1230px; wider displays keep the
        // layout's width.
        if (dp <= 500.0f) {
            lp.width = pixel + DisplayUtils.PixelFromDP(50.0f);
        }
        binding.flBody.setLayoutParams(lp);

        float iconScale = AppPrefs.getInstance().getIconScale();

        float scale = 1.0f;

        // scale screen setting popup for large screen mobile and tablet
        if (LauncherHelper.isFoldableDisplay()) {
            // Foldables scale by iconScale times 0.8 when iconScale is above 1.4, otherwise times
            // 0.95, e.g. 1.5 gives 1.2 and 1.2 gives 1.14; tablets use iconScale times 0.95, and
            // other devices stay at 1 whatever iconScale is.
            scale = iconScale * ((iconScale > 1.4f) ? 0.8f : 0.95f);
        } else if (LauncherHelper.isTabletDisplay()) {
            scale = iconScale * 0.95f;
        }
        if(scale != 1.0f) {
            // The pivot sits at bottom centre so the scaled body stays anchored to the bottom
            // edge; lp.width / 2 is integer division.
            binding.flBody.setPivotX(lp.width / 2);     // center bottom
            binding.flBody.setPivotY(lp.height);
            binding.flBody.setScaleX(scale);
            binding.flBody.setScaleY(scale);
        }
        // Animation runs at 80 percent of its default, e.g. 300ms becomes 240ms.
        setAniDuration(getAniDuration() * 4 / 5);

        ScreenSettingPagerAdapter pagerAdapter = new ScreenSettingPagerAdapter(this);

        binding.viewPager.setAdapter(pagerAdapter);
        // The indicator is attached after the adapter is set so that it reads the pages the
        // adapter supplies.
        binding.vPageIndicator.setViewPager(binding.viewPager);

        // The background bitmap matches the scaled body, e.g. 1230 x 600 at scale 1.14 gives 1402
        // x 684 after truncation.
        int width = (int)(lp.width * scale);
        int height = (int)(lp.height * scale);
        try {
            Bitmap screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Whichever handler answers EVTID_CAPTURE_QUICK_MENU_BG draws into the bitmap before
            // it is shown.
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CAPTURE_QUICK_MENU_BG, screenBitmap);
            binding.ivBg.setImageBitmap(screenBitmap);
            binding.flOldBg.setVisibility(GONE);
        } catch(Throwable exception) {
            binding.flOldBg.setVisibility(VISIBLE);
        }
        return contentView;
    }

    /**
     * Inner class, so its handlers read and write the popup's iconPacks, roomsDirty and
     * pendingAction directly.
     */
    public class SettingsViewHolder {
        // Lets the setting listeners reach the enclosing popup
        public final IconPackPopup2 owner = IconPackPopup2.this;
        public final ScreenSettingBinding binding;

        /**
         * Each listener receives this holder and forwards to the matching on...Click method below.
         */
        public SettingsViewHolder(View view) {
            binding = ScreenSettingBinding.bind(view);

            binding.screenSizeSmall.setOnClickListener(new ScreenSizeSmallClickListener(this));
            binding.screenSizeMedium.setOnClickListener(new ScreenSizeMediumClickAdapter(this));
            binding.screenSizeLarge.setOnClickListener(new ScreenSizeLargeClickListener(this));

            binding.btnClearIconPack.setOnClickListener(new ClearIconPackClickListener(this));
            binding.tvInstallIconPack.setOnClickListener(new InstallIconPackClickListener(this));
            binding.btnChangeIconPack.setOnClickListener(new ChangeIconPackClickListener(this));

            binding.btnSizeSmall.setOnClickListener(new SizeSmallClickListener(this));
            binding.btnSizeMedium.setOnClickListener(new SizeMediumClickListener(this));
            binding.btnSizeLarge.setOnClickListener(new SizeLargeClickListener(this));

            binding.btnShapeOriginal.setOnClickListener(new ShapeOriginalClickListener(this));
            binding.btnShapeRectangle.setOnClickListener(new ShapeRectangleClickListener(this));
            binding.btnShapeRound.setOnClickListener(new ShapeRoundClickListener(this));

            binding.cbPalette.setOnClickListener(new PaletteColorClickListener(this));
            binding.cbFolder.setOnClickListener(new FolderColorClickListener(this));
            binding.cbBg.setOnClickListener(new BackgroundClickListener(this));
            binding.cbEdit.setOnClickListener(new EditClickListener(this));

            bindColors();

            updateIconSize();
            updateIconShape();
            // Progress is set with false, and the slider listener is attached only afterwards, so
            // this initial value never reaches IconTransSliderListener.
            binding.svIconTrans.setProgress(MyProfile.getRooms().getCurrentRoomInfo().getIconTrans(), false);
            // iconPacks may still be null at this point, and then a room with a pack set shows the
            // install row until updateIconPack runs again.
            updateIconPack();
            updateScreenSize();

            binding.svIconTrans.setListener(new IconTransSliderListener(this));

            // load installed icon packs
            LoadIconPackInfoCommand loadCmd = new LoadIconPackInfoCommand();
            // The command is registered with the popup and given its result listener before
            // execute, so a fast completion still reaches ListLoadCallback.
            addManagedCommand(loadCmd);
            loadCmd.setOnCommandResult(new ListLoadCallback(this));
            loadCmd.execute();
        }

        public final void bindColors() {
            int index = MyProfile.getRooms().getCurrentRoomInfo().getColorPalette();
            binding.cbPalette.setColor(index);

            index = MyProfile.getRooms().getCurrentRoomInfo().getColorFolder();
            binding.cbFolder.setColor(index);
        }
        /**
         * Chooses one of three states: no pack shows the system label; a pack found in iconPacks
         * shows its label; a pack set but not found shows the install row, using the stored pack
         * name when there is one.
         */
        public final void updateIconPack() {
            String packageName = MyProfile.getRooms().getCurrentRoomInfo().getIconPack();
            if (packageName == null) {
                binding.tvCurrentIconPack.setVisibility(View.VISIBLE);
                binding.btnChangeIconPack.setVisibility(View.VISIBLE);
                binding.llDownloadIconPack.setVisibility(View.GONE);
                binding.tvCurrentIconPack.setText(StringResourceIds.setting_icon_pack_system);
            } else {
                IconPackInfo packInfo = null;
                if (iconPacks != null) {
                    // Linear search; the first entry whose packageName matches wins.
                    for (Object infoObject : iconPacks) {
                        IconPackInfo info = (IconPackInfo) infoObject;
                        if (packageName.equals(info.packageName)) {
                            packInfo = info;
                            break;
                        }
                    }
                }
                if (packInfo == null) {
                    String iconPackName = MyProfile.getRooms().getCurrentRoomInfo().getIconPackName();
                    if (TextHelper.isEmpty(iconPackName)) {
                        binding.tvInstallIconPack.setText(getString(StringResourceIds.screen_install_icon_pack2));
                    } else {
                        // The stored pack name is inserted into the resource's format string.
                        String text = String.format(getString(StringResourceIds.screen_install_icon_pack), iconPackName);
                        binding.tvInstallIconPack.setText(text);
                    }
                    binding.tvCurrentIconPack.setVisibility(View.GONE);
                    binding.btnChangeIconPack.setVisibility(View.GONE);
                    binding.llDownloadIconPack.setVisibility(View.VISIBLE);
                } else {
                    binding.tvCurrentIconPack.setVisibility(View.VISIBLE);
                    binding.btnChangeIconPack.setVisibility(View.VISIBLE);
                    binding.llDownloadIconPack.setVisibility(View.GONE);
                    binding.tvCurrentIconPack.setText(packInfo.label);
                }
            }
            if (iconPacks != null) {
                // The extra one counts the default system icons, e.g. 2 installed packs give 3.
                iconPackCount.setValue(iconPacks.size() + 1);
            } else {
                iconPackCount.setValue(1);
            }
            // Refreshed here because switching packs changes whether the shape buttons are locked.
            updateIconShape();
        }

        /**
         * Shape values map to round 0, original 1 and rectangle 2. While IconCache reports a pack
         * in use, original is shown as selected and all three buttons are disabled at half alpha,
         * whatever the room stores.
         */
        public final void updateIconShape() {
            boolean iconPackInUse = IconCache.getInstance().isIconPack();
            int iconShape = iconPackInUse ? 1 : MyProfile.getRooms().getCurrentRoomInfo().getIconShape();
            binding.btnShapeRound.setSelected(iconShape == 0);
            binding.btnShapeOriginal.setSelected(iconShape == 1);
            binding.btnShapeRectangle.setSelected(iconShape == 2);

            binding.btnShapeRectangle.setEnabled(!iconPackInUse);
            binding.btnShapeRectangle.setAlpha(iconPackInUse ? 0.5f : 1.0f);
            binding.btnShapeRound.setEnabled(!iconPackInUse);
            binding.btnShapeRound.setAlpha(iconPackInUse ? 0.5f : 1.0f);
            binding.btnShapeOriginal.setEnabled(!iconPackInUse);
            binding.btnShapeOriginal.setAlpha(iconPackInUse ? 0.5f : 1.0f);
        }

        /**
         * Sizes 0, 1 and 2 select small, medium and large; any other value leaves none selected.
         */
        public final void updateIconSize() {
            int iconSize = MyProfile.getRooms().getCurrentRoomInfo().getIconSize();
            binding.btnSizeSmall.setSelected(iconSize == 0);
            binding.btnSizeMedium.setSelected(iconSize == 1);
            binding.btnSizeLarge.setSelected(iconSize == 2);
        }

        public final void updateScreenSize() {
            UserRoomInfo userRoomInfo = MyProfile.getRooms().getCurrentRoomInfo();
            if (userRoomInfo == null) return;

            int screenWideRatio = userRoomInfo.getScreenWideRatio();
            int bgType = userRoomInfo.getBgType();
            // With background type 2 the screen-size buttons and the edit checkbox are disabled at
            // half alpha, and the early return skips the selection update.
            if (bgType == 2) {
                binding.llScreenSize.setAlpha(0.5f);
                binding.screenSizeSmall.setEnabled(false);
                binding.screenSizeMedium.setEnabled(false);
                binding.screenSizeLarge.setEnabled(false);
                binding.cbEdit.setEnabled(false);
                binding.cbEdit.setAlpha(0.5f);
                return;
            }

            binding.screenSizeSmall.setSelected(screenWideRatio == 0);
            binding.screenSizeMedium.setSelected(screenWideRatio == 1);
            binding.screenSizeLarge.setSelected(screenWideRatio == 2);
        }

        /**
         * Does nothing if the room already has this width. Otherwise it saves the rooms file at
         * once rather than waiting for dismiss, asks the launcher to reload the current screen,
         * then refreshes the buttons. The medium and large handlers below follow the same steps
         * with 1 and 2.
         */
        public void onScreenSizeSmallClick(View view) {
            UserRoomInfo userRoomInfo = MyProfile.getRooms().getCurrentRoomInfo();
            if (userRoomInfo == null) return;

            int screenWideRatio = userRoomInfo.getScreenWideRatio();
            if (screenWideRatio != 0) {
                userRoomInfo.setScreenWideRatio(0);
                userRoomInfo.setDirty();
                MyProfile.getRooms().saveToFile(getContext());
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RELOAD_CURRENT_SCREEN, null);
                updateScreenSize();
            }
        }
        public void onScreenSizeMediumClick(View view) {
            UserRoomInfo userRoomInfo = MyProfile.getRooms().getCurrentRoomInfo();
            if (userRoomInfo == null) return;

            int screenWideRatio = userRoomInfo.getScreenWideRatio();
            if (screenWideRatio != 1) {
                userRoomInfo.setScreenWideRatio(1);
                userRoomInfo.setDirty();
                MyProfile.getRooms().saveToFile(getContext());
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RELOAD_CURRENT_SCREEN, null);
                updateScreenSize();
            }
        }
        public void onScreenSizeLargeClick(View view) {
            UserRoomInfo userRoomInfo = MyProfile.getRooms().getCurrentRoomInfo();
            if (userRoomInfo == null) return;

            int screenWideRatio = userRoomInfo.getScreenWideRatio();
            if (screenWideRatio != 2) {
                userRoomInfo.setScreenWideRatio(2);
                userRoomInfo.setDirty();
                MyProfile.getRooms().saveToFile(getContext());
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RELOAD_CURRENT_SCREEN, null);
                updateScreenSize();
            }
        }

        /**
         * The async icon cache is cleared before IconCache drops the pack, so pack icons cached
         * earlier are not served once the change event goes out.
         */
        public void onClearIconPackClick(View view) {
            MyProfile.getRooms().getCurrentRoomInfo().setIconPack(null);
            AsyncIconCache.getInstance().clearAll();
            IconCache.getInstance().setIconPack(null);
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_PACK_CHANGED, null);
            updateIconPack();
        }
        /**
         * Opens the store details page for the room's pack package; nothing happens when there is
         * no activity or no pack is set.
         */
        public void onInstallIconPackClick(View view) {
            AppBaseActivity activity = getBaseActivity();
            if (activity != null) {
                String pack =  MyProfile.getRooms().getCurrentRoomInfo().getIconPack();
                if (pack != null) {
                    String linkUri = "market://details?id=" + pack;
                    activity.openUrl(linkUri, true);
                }
            }
        }
        public void onChangeIconPackClick(View view) {
            // The current iconPacks list, possibly still null, goes to the picker; its result
            // comes back through RoomDataCommandListener on this holder.
            IconPackPopup popup = new IconPackPopup(getContext(), getPopupController(), iconPacks);
            RoomDataCommandListener commandListener = new RoomDataCommandListener(this);
            popup.setUiCommandListener(commandListener);
            popup.show();
        }

        /**
         * The size, the dispatched value and the selected button all use the same index;
         * roomsDirty defers the file save to dismiss. The medium and large handlers follow the
         * same steps with 1 and 2.
         */
        public void onClickSizeSmall(View view) {
            MyProfile.getRooms().getCurrentRoomInfo().setIconSize(0);
            MyProfile.getRooms().getCurrentRoomInfo().setDirty();
            roomsDirty = true;
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_SIZE_CHANGED, 0);
            updateIconSize();
        }
        public void onClickSizeMedium(View view) {
            MyProfile.getRooms().getCurrentRoomInfo().setIconSize(1);
            MyProfile.getRooms().getCurrentRoomInfo().setDirty();
            roomsDirty = true;
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_SIZE_CHANGED, 1);
            updateIconSize();
        }
        public void onClickSizeLarge(View view) {
            MyProfile.getRooms().getCurrentRoomInfo().setIconSize(2);
            MyProfile.getRooms().getCurrentRoomInfo().setDirty();
            roomsDirty = true;
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_SIZE_CHANGED, 2);
            updateIconSize();
        }
        /**
         * Same steps as the size handlers, but the refresh still shows original while an icon pack
         * is in use. The rectangle and round handlers below use 2 and 0.
         */
        public void onClickShapeOriginal(View view) {
            MyProfile.getRooms().getCurrentRoomInfo().setIconShape(1);
            MyProfile.getRooms().getCurrentRoomInfo().setDirty();
            roomsDirty = true;
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_SHAPE_CHANGED, 1);
            updateIconShape();
        }
        public void onClickShapeRectangle(View view) {
            MyProfile.getRooms().getCurrentRoomInfo().setIconShape(2);
            MyProfile.getRooms().getCurrentRoomInfo().setDirty();
            roomsDirty = true;
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_SHAPE_CHANGED, 2);
            updateIconShape();
        }
        public void onClickShapeRound(View view) {
            MyProfile.getRooms().getCurrentRoomInfo().setIconShape(0);
            MyProfile.getRooms().getCurrentRoomInfo().setDirty();
            roomsDirty = true;
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_SHAPE_CHANGED, 0);
            updateIconShape();
        }

        public void onPaletteColorClick(View view) {
            int colorIndex =  MyProfile.getRooms().getCurrentRoomInfo().getColorPalette();
            Object predefinedColors = ColorPickerPopup.PREDEFINED_COLORS;
            int defaultIndex = DEFAULT_INDEX;
            // The picker opens at the room's current palette index and reports its choice through
            // ColorPaletteCommandListener.
            SingleColorPickerPopup colorPickerPopup = new SingleColorPickerPopup(getContext(), popupController,
                    null, colorIndex, new ColorPaletteCommandListener(this));
            colorPickerPopup.show();
        }
        public void onFolderColorClick(View view) {
            int colorIndex =  MyProfile.getRooms().getCurrentRoomInfo().getColorFolder();
            Object predefinedColors = ColorPickerPopup.PREDEFINED_COLORS;
            int defaultIndex = DEFAULT_INDEX;
            // Same flow as the palette picker, but for the folder colour index, reported through
            // ColorFolderCommandListener.
            SingleColorPickerPopup colorPickerPopup = new SingleColorPickerPopup(getContext(), popupController,
                    null, colorIndex, new ColorFolderCommandListener(this));
            colorPickerPopup.show();
        }
        public void onBgClick(View view) {
            // Dispatched at once with the popup left open, unlike the edit action.
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=change_photo"));
        }
        public void onEditrClick(View view) {
            // Queued rather than dispatched, so dismiss fires it after closePopupView has taken
            // the popup down.
            pendingAction = Uri.parse("action?cmd=deco");
            closePopupView();
        }
    }

}
