/*
 * MyMapItem wraps a timeline item as a point for the Maps clustering library, holding its
 * position, title and item type for marker display. The info-window flag and the z-index are
 * carried along for the code that draws the markers.
 */
package com.peltazo.widelauncher.data;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import app.timeline.TimelineItemType;

public class MyMapItem implements ClusterItem {
    private String title;
    private LatLng mPostion;
    private boolean showInfo;
    private float zIndex;
    private TimeLineItemBase item;
    private TimelineItemType type;

    public MyMapItem(double latitude, double longitude, String title, TimelineItemType type, TimeLineItemBase item, boolean showInfo, float zIndex) {
        mPostion = new LatLng(latitude, longitude);
        this.title = title;
        this.item = item;
        this.type =type;
        this.showInfo = showInfo;
        this.zIndex = zIndex;
    }

    public TimelineItemType getItemType() {
        return type;
    }

    public TimeLineItemBase getItem() {
        return item;
    }

    @Override
    public LatLng getPosition() {
        return mPostion;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return "";
    }

    /**
     * This clustering hook always returns 0 and ignores the stored zIndex; getzIndex below returns
     * the value passed to the constructor.
     */
    @Override
    public Float getZIndex() {
        return 0f;
    }

    public boolean isShowInfo() {
        return showInfo;
    }

    public float getzIndex() {
        return zIndex;
    }
}
