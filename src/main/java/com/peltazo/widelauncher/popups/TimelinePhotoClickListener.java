/*
 * Opens the photo viewer for a tapped timeline photo. The tapped view's index among its siblings
 * becomes the start index, and the parent's tag supplies the timeline item. Only photos whose
 * files exist are collected, each inserted at the front, so the list ends up reversed. The viewer
 * opens only when at least one photo remains, and any exception is dropped.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualavik.multiphotoselector.AlbumItem;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import app.launcher.LauncherModel;
import app.ui.FileUtil;

import java.util.ArrayList;

public final class TimelinePhotoClickListener implements View.OnClickListener {
    public final TimelinePopup.TimelineItemHolder handler;

    public TimelinePhotoClickListener(TimelinePopup.TimelineItemHolder handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        try {
            ViewGroup vg = (ViewGroup)v.getParent();
            int photoIndex = vg.indexOfChild(v);
            TimeLineItemBase item = (TimeLineItemBase)vg.getTag();
            ArrayList<AlbumItem> list = new ArrayList<>();
            for (int i = 0; i < item.getPhotoCount(); i++)
                if (FileUtil.fileExists(item.getPhotoItem(i).imagePath))
                    list.add(0, item.getPhotoItem(i));
            if (list.size() > 0)
                PhotoViewPopup.show(LauncherModel.getInstance().getMainActivity(), list, (ImageView)v, photoIndex);
        }
        catch(Throwable ignored) {
        }
    }
}
