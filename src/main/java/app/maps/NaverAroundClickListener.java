/*
 * Opens an around-search web page for the map's current center, then shows the map menu again.
 */
package app.maps;

import android.view.View;

import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

import app.ui.AppUtils;

/* Naver-around item click listener */
public final class NaverAroundClickListener implements View.OnClickListener {

    /* Naver-around item click listener */
    public NaverAroundClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        MapsActivity activity = this.activity;
        double[] centerPos = new double[2];
        // computeCenter fills slot 0 with the latitude and slot 1 with the longitude.
        activity.computeCenter(centerPos);

        // For example, a center of 37.5, 127.0 yields lat=37.5&lng=127.0 as the query string.
        String params = "lat=" + centerPos[0] + "&lng=" + centerPos[1];

        AppUtils.executeUrl(activity, "https://s.search.naver.com/p/around/search.naver?" + params, true);

        // Show the map menu again
        View menu = activity.findViewById(ViewIds.googlemap_menu);
        menu.setVisibility(View.VISIBLE);
    }

    public final MapsActivity activity;
}
