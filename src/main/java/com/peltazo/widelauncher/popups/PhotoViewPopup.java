/*
 * Opens a full-screen photo viewer popup for either album items or image URLs. Each static show
 * overload builds the popup on the activity's popup controller, stores the photos, the ImageView
 * the viewer opens from and the start index, then shows it. When the content view is built, a
 * PhotoViewerView is created with whichever source was stored. Closing runs the viewer's hide
 * animation back toward that ImageView.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.multiphotoselector.AlbumItem;

import java.util.ArrayList;

import analytics.AnalyticsManager;
import photoviewer.PhotoViewerView;
import popup.PopupView;
import popup.PopupHost;

public class PhotoViewPopup extends PopupView {

    /**
     * The view used as the anchor for both the opening and closing animations.
     */
    public ImageView sourceView;
    /**
     * Only one of albumItems and urls is expected to be set. When both are set, getContentView
     * uses urls.
     */
    public ArrayList albumItems;
    public int startIndex;
    public String[] urls;
    public PhotoViewerView viewer;

    public PhotoViewPopup(Context context, PopupHost host) {
        super(context, host);
    }

    public static PhotoViewPopup show(AppBaseActivity activity, ArrayList<AlbumItem> items, ImageView fromView, int startIndex) {
        PhotoViewPopup popup = new PhotoViewPopup(activity, activity.getPopupController());
        popup.setPhotoInfo(items, fromView, startIndex);
        popup.show();
        return popup;
    }

    public static PhotoViewPopup show(AppBaseActivity activity, String[] urls, ImageView fromView, int startIndex) {
        PhotoViewPopup popup = new PhotoViewPopup(activity, activity.getPopupController());
        popup.setPhotoInfo(urls, fromView, startIndex);
        popup.show();
        return popup;
    }

    /**
     * One URL is wrapped into a single-item array, so the viewer opens at index 0.
     */
    public static PhotoViewPopup show(AppBaseActivity activity, String url, ImageView fromView) {
        PhotoViewPopup popup = new PhotoViewPopup(activity, activity.getPopupController());
        popup.setPhotoInfo(new String[] { url}, fromView, 0);
        popup.show();
        return popup;
    }

    /**
     * One album item is wrapped into a new list of size one, which starts at index 0.
     */
    public static PhotoViewPopup show(AppBaseActivity activity, AlbumItem item, ImageView fromView) {
        ArrayList<AlbumItem> items = new ArrayList<>();
        items.add(item);

        PhotoViewPopup popup = new PhotoViewPopup(activity, activity.getPopupController());
        popup.setPhotoInfo(items, fromView, 0);
        popup.show();
        return popup;
    }


    /**
     * Neither setter clears the other source. Calling the URL setter after this one switches the
     * viewer to URLs.
     */
    public void setPhotoInfo(ArrayList<AlbumItem> items, ImageView fromView, int startIndex) {
        this.albumItems = items;
        this.sourceView = fromView;
        this.startIndex = startIndex;
    }

    public void setPhotoInfo(String[] urls, ImageView fromView, int startIndex) {
        this.urls = urls;
        this.sourceView = fromView;
        this.startIndex = startIndex;
    }

    @Override
    public View getContentView() {
        // A "photo_viewer" analytics event is reported each time the content view is built.
        AnalyticsManager.getInstance().reportEvent("photo_viewer", null);
        viewer = new PhotoViewerView(getContext());
        if (urls != null)
            viewer.setPhotoInfo(this, urls, sourceView, startIndex);
        else
            viewer.setPhotoInfo(this, albumItems, sourceView, startIndex);
        return viewer;
    }

    @Override
    public boolean closePopupView() {
        // This starts the viewer's hide animation toward sourceView and returns false, instead of
        // closing the view directly here. The viewer must exist, so this assumes getContentView
        // has already run.
        viewer.startHidingViewAnimation(sourceView);
        return false;
    }
}
