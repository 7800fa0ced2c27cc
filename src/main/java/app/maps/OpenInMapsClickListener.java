/*
 * Opens the map's current center in the Google Maps app through a geo URI. It shows a toast if
 * that fails and restores the map menu in both cases.
 */
package app.maps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

/* Open-In-Maps item click listener */
public final class OpenInMapsClickListener implements View.OnClickListener {

    /* Open-In-Maps item click listener */
    public OpenInMapsClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        MapsActivity activity = this.activity;
        double[] centerPos = new double[2];
        activity.computeCenter(centerPos);

        String location =
            centerPos[0] + "," + centerPos[1];

        // With a center of 37.5, 127.0 the URI is geo:37.5,127.0?q=37.5,127.0(Timeline), which
        // places a pin labeled Timeline.
        String uri = "geo:" + location + "?q=" + location + "(Timeline)";
        try {
            Uri gmmIntentUri = Uri.parse(uri);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Restricting the intent to the Maps package makes startActivity throw
            // ActivityNotFoundException when that app is absent, and the catch turns this into a
            // toast.
            mapIntent.setPackage("com.google.android.apps.maps");
            activity.startActivity(mapIntent);
        } catch (Throwable throwable) {
            Toast.makeText(AppBase.getInstance().getContext(),
                activity.getString(StringResourceIds.mapsactivity_toast_2), Toast.LENGTH_SHORT).show();
        }

        // Show the map menu again
        activity.findViewById(ViewIds.googlemap_menu).setVisibility(View.VISIBLE);
    }

    public final MapsActivity activity;
}
