package app.maps;

import android.content.IntentSender;

import com.qualavik.appframework.base.AppBaseActivity;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

/* Location-settings result callback */
public final class LocationSettingsResultCallback implements ResultCallback<LocationSettingsResult> {

    /* Location-settings result callback */
    public LocationSettingsResultCallback(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        AppBaseActivity activity = this.activity;
        // A destroyed activity cannot host the resolution dialog, so the result is dropped.
        if (activity.activityDestroyed)
            return;

        final Status status = result.getStatus();
        final LocationSettingsStates state = result.getLocationSettingsStates();
        // Only RESOLUTION_REQUIRED is handled; every other status code, success included, does
        // nothing.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult(activity, 1000);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
        }
        return;
    }

    public final MapsActivity activity;

}
