/*
 * Reverse-geocodes the LatLng held in input with the platform Geocoder and stores the first
 * address line of the best match in result. It returns 0 when that address is non-empty and -1
 * otherwise.
 */
package app.launcher;

import android.location.Address;
import android.location.Geocoder;

import com.qualavik.appframework.base.AppBase;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import gesture.ThreadJobManager;
import app.ui.TextHelper;

public class AddressLookupJob extends ThreadJobManager.ThreadJob {
    @Override
    public int execThreadJob() {
        // The Geocoder is built on every run from the application context supplied by AppBase.
        Geocoder geo = new Geocoder(AppBase.getInstance().getContext());
        try {
            List<Address> list = geo.getFromLocation(((LatLng) input).latitude, ((LatLng) input).longitude, 1);
            if (list != null && list.size() > 0)
                result = list.get(0).getAddressLine(0);
        } catch (Throwable t){
            // Any failure, including a geocoder I/O error, is only printed, so result is not set
            // by this run.
            t.printStackTrace();
        }

        // result is cast to String here, so it must hold a String or null at this point.
        if (TextHelper.isEmpty((String) result)) {
            return -1;
        } else {
            return 0;
        }
    }
}
