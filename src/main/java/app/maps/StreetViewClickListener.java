/*
 * Opens Street View in the Google Maps app at the map's current center. It shows a toast if no
 * activity can handle the request and shows the map menu again afterward.
 */
package app.maps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

/* Street-View item click listener */
public final class StreetViewClickListener implements View.OnClickListener {

    /* Street-View item click listener */
    public StreetViewClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        MapsActivity activity = this.activity;

        double centerPos[] = new double[2];
        activity.computeCenter(centerPos);

        String location = centerPos[0] + "," + centerPos[1];

        // cbll carries the center as latitude,longitude, for example cbll=37.5,127.0; cbp is a
        // fixed camera parameter string.
        Uri gmmIntentUri = Uri.parse("google.streetview:cbll=" + location + "&cbp=0,30,0,0,-15");
        try {
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Limiting the intent to the Maps package means a missing app throws from
            // startActivity and lands in the catch.
            mapIntent.setPackage("com.google.android.apps.maps");
            activity.startActivity(mapIntent);
        } catch (Throwable throwable) {
            Toast.makeText(activity.getApplicationContext(), StringResourceIds.mapsactivity_toast_2,
                Toast.LENGTH_SHORT).show();
        }

        // Show the map menu again
        View menu = activity.findViewById(ViewIds.googlemap_menu);
        menu.setVisibility(View.VISIBLE);
    }

    public final MapsActivity activity;
}
