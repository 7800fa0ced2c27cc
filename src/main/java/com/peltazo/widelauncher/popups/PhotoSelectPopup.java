/*
 * Photo picker popup with a tag menu whose first entry is the album. Wallpaper and sticker modes
 * add a category entry plus their tag entries and preselect index 1, while album mode adds sticker
 * tags and preselects index 0. The preselected entry is opened once the permission check passes.
 * Otherwise media permissions are requested, and the result either opens index 0 or closes the
 * popup. A cancelled REQ_SCREEN_PHOTO_SYS pick also closes it.
 */
package com.peltazo.widelauncher.popups;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.photolist.PhotoPickerView;
import app.photolist.PhotoSourceType;
import popup.PopupHost;
import util.StringUtils;
import com.qualavik.appframework.photo.PhotoSelector;
import com.qualavik.multiphotoselector.PhotoSelectorView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.TagMenuView;
import com.peltazo.widelauncher.pet.data.RawData;
import app.launcher.LauncherHelper;

public class PhotoSelectPopup extends NavPopupView {
    public final PhotoSourceType mode;
    public final boolean enableTags;

    public int selectedMenuIndex;

    public PhotoPickerView photoSelectorListener;
    public FrameLayout container;
    public TagMenuView tagMenu;
    public LinearLayout bodyLayout;
    public PhotoSelectorView photoSelectorView;
    public String pendingTag;

    public PhotoSelectPopup(Context context, PopupHost parentActivity, PhotoSourceType photoMode, boolean photoTagEnabled) {
        super(context, parentActivity);

        mode = photoMode;
        enableTags = photoTagEnabled;

        checkPermissions = true;
    }

    @Override
    public final void onPermissionsChecked() {
        // Requests permissions only when a needed one is missing; the answer arrives under
        // REQ_SELECT_PHOTO.
        if (getBaseActivity().needRequestPermissions(getNeededPermissions())) {
            getBaseActivity().requestPermissions(LauncherHelper.REQ_SELECT_PHOTO, getNeededPermissions());
        }
        else {
            // With permissions already held, the entry chosen in initViews is opened.
            tagMenu.selectMenuIndex(selectedMenuIndex);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.popup_select_photo;
    }

    @Override
    public View getBodyView() {
        return bodyLayout;
    }

    @Override
    public CloseButtonType getCloseButtonType() {
        return CloseButtonType.RightBack;
    }

    public String[] getNeededPermissions() {
        // API levels above 32 ask for READ_MEDIA_IMAGES; lower levels need the external storage
        // read and write pair.
        if (Build.VERSION.SDK_INT > 32) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    @Override
    public String getTitle() {
        return getString(StringResourceIds.popup_photo_title);
    }

    @Override
    public final void setOuterFrameLayout(View outerFrame) {
        super.setOuterFrameLayout(outerFrame);

        tagMenu = (TagMenuView) outerFrame.findViewById(ViewIds.view_tag_menu);
        container = (FrameLayout) outerFrame.findViewById(ViewIds.fl_container);
        bodyLayout = (LinearLayout) outerFrame.findViewById(ViewIds.ll_body);
    }

    @Override
    public boolean handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are not handled here and return false.
        if (requestCode != LauncherHelper.REQ_SELECT_PHOTO) return false;

        // Rechecks the permission state rather than reading grantResults. Success opens index 0,
        // the album, not the mode's preselected index.
        if (!getBaseActivity().needRequestPermissions(getNeededPermissions())) {
            tagMenu.selectMenuIndex(0);
        }
        else {
            closePopupView();
        }
        return true;
    }

    @Override
    public boolean handleOnSelectPhotoResult(PhotoSelector photoSelector, int requestCode, boolean cancelled, Uri[] uris) {
        // Only a cancelled REQ_SCREEN_PHOTO_SYS pick closes the popup and returns false; every
        // other result goes to the superclass.
        if (requestCode == LauncherHelper.REQ_SCREEN_PHOTO_SYS && cancelled) {
            closePopupView();
            return false;
        }
        return super.handleOnSelectPhotoResult(photoSelector, requestCode, cancelled, uris);
    }

    @Override
    public final void initViews() {
        tagMenu.addMenu("album", getString(StringResourceIds.popup_photo_menu_album));
        // For a mode with no case below, tags stays null and the menu holds only the album entry.
        String[] tags = null;
        selectedMenuIndex = 0;
        switch (mode) {
            case WallPaper:
                tagMenu.addMenu("bg", getString(StringResourceIds.popup_photo_menu_bg));
                tags = RawData.getInstance().getBgTags();
                selectedMenuIndex = 1;
                break;
            case Sticker:
                // Unlike the wallpaper case, the sticker entry's key comes from a string resource.
                tagMenu.addMenu(getString(StringResourceIds.popup_photo_menu_sticker_tag), getString(StringResourceIds.popup_photo_menu_sticker));
                tags = RawData.getInstance().getStickerTags();
                selectedMenuIndex = 1;
                break;
            case Album:
                tags = RawData.getInstance().getStickerTags();
                break;
        }

        if (tags != null) {
            for (String tag : tags) {
                // Each tag entry is labelled "#" plus the tag, so tag "cat" shows as "#cat".
                tagMenu.addMenu(StringUtils.concat("#", tag), "#" + tag);
            }
        }
        // Menu selections are handled by a TagMenuListener given this popup.
        tagMenu.setOnTagMenuSelected(new TagMenuListener(this));
    }

}
