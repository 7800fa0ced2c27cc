/*
 * Runs when a command completes and jumps the map camera, without animation, to the activity's
 * stored latitude and longitude at zoom 16.
 */
package app.maps;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

/* Command listener */
public final class CameraMover implements OnCommandCompletedListener {

    /* Command listener */
    public CameraMover(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandCompleted(Command command) {
        MapsActivity activity = this.activity;
        // Reads the coordinates at completion time, so a delayed command picks up whatever values
        // the activity holds by then.
        LatLng currentAddress = new LatLng(activity.latitude, activity.longitude);
        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentAddress, 16 ));
    }

    public final MapsActivity activity;
}
