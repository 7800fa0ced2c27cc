/*
 * Switches PhotoSelectPopup between photo sources by tag. "album" opens the system album picker
 * and leaves the current source unchanged. Other tags create a PhotoPickerView in the container on
 * first use, set its scale type from the mode and load that tag. pendingTag holds the current tag,
 * so choosing it again does nothing.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.multiphotoselector.PhotoSelectorView;
import com.qualavik.simplephotoselector.SimplePhotoLoader;

import app.photolist.PhotoPickerView;
import app.photolist.PhotoSourceType;
import app.launcher.LauncherHelper;

public final class TagMenuListener implements app.launcher.ui.TagMenuListener {

    public final PhotoSelectPopup owner;

    public TagMenuListener(PhotoSelectPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTagMenuSelected(String tag) {
        // The album tag returns false whether or not an activity is available.
        if ("album".equals(tag)) {
            final AppBaseActivity activity = owner.getBaseActivity();
            if (activity == null) return false;

            activity.selectPhotoFromAlbum(new SimplePhotoLoader(LauncherHelper.REQ_SCREEN_PHOTO_SYS, LauncherHelper.REQ_SCREEN_PHOTO_SYS));
            return false;
        }

        if (tag.equals(owner.pendingTag))
            return true; // nothing to do

        owner.pendingTag = tag;
        if ("album".equals(tag)) {
            if (owner.photoSelectorView == null) {
                owner.photoSelectorView = new PhotoSelectorView(owner.getContext());
                owner.container.addView(owner.photoSelectorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                owner.photoSelectorView.setListener(new PhotoSelectChangedListener(owner));
            }
            owner.photoSelectorView.setVisibility(View.VISIBLE);
            if (owner.photoSelectorListener != null)
                owner.photoSelectorListener.setVisibility(View.GONE);
        } else {
            // Each picker view is created once and reused, and the two views share the container
            // with only the chosen one left visible.
            if (owner.photoSelectorListener == null) {
                owner.photoSelectorListener = new PhotoPickerView(owner.getContext());
                owner.container.addView(owner.photoSelectorListener, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                owner.photoSelectorListener.setOnSelectPhotoListener(new PhotoPickListener(owner));
            }
            owner.photoSelectorListener.setVisibility(View.VISIBLE);
            // Wallpapers fill the view with CENTER_CROP, and other modes show the whole photo with
            // CENTER_INSIDE.
            if (owner.mode == PhotoSourceType.WallPaper)
                owner.photoSelectorListener.setScaleType(ImageView.ScaleType.CENTER_CROP);
            else
                owner.photoSelectorListener.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Loads the picker's content for the chosen tag.
            owner.photoSelectorListener.selectMenu(tag);
            if (owner.photoSelectorView != null)
                owner.photoSelectorView.setVisibility(View.GONE);
        }
        return true;
    }
}
