/*
 * Click handler that opens the maps screen for a coordinate pair fixed when the listener is built.
 * The screen is started from the popup's host activity.
 */
package com.peltazo.widelauncher.popups;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.timeline.TimelineItemType;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

public final class MapLinkClickListener implements View.OnClickListener {
    public final TimelinePopup owner;
    public final double latitude;
    public final double longitude;

    public MapLinkClickListener(TimelinePopup owner, double latitude, double longitude) {
        this.owner = owner;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getContext(), MapsActivity.class);
        // The data URI is latitude, a slash, longitude, then "//", the Place type ordinal and a
        // trailing slash. For example, 37.5 and 127.0 begin as "37.5/127.0//".
        intent.setData(Uri.parse(latitude + "/" + longitude + "//" + TimelineItemType.Place.ordinal() + "/"));

        owner.getBaseActivity().startActivity(intent);
    }
}
