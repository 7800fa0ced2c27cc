/*
 * Looks up an address for a coordinate with the platform Geocoder, asking for one result and
 * keeping only its first address line. handleCommand stores that line in placeName and sets
 * errorCode to -1 when nothing was found and 0 otherwise. loadAddress and loadPlaceName are
 * static, so callers can run the same lookup without a command.
 */
package app.launcher.task;

import android.location.Address;
import android.location.Geocoder;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.List;

public class PlaceNameCommand extends ThreadCommand {
    public final double latitude;
    public final double longitude;
    public String placeName;
    public final boolean verbose;

    public PlaceNameCommand(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.verbose = false;
    }

    public PlaceNameCommand(double latitude, double longitude, boolean verbose) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.verbose = verbose;
    }

    /**
     * Same lookup as loadPlaceName, but removes every occurrence of the literal prefix text from
     * the line; a null first address line makes replace throw, which is caught and yields null.
     */
    public static String loadAddress(double latitude, double longitude) {
        Geocoder geo = new Geocoder(AppBase.getInstance().getContext());
        List<Address> addrList;
        String address = null;
        try {
            addrList = geo.getFromLocation(latitude, longitude, 1);

            // A null or empty result list, or any exception from the geocoder, leaves the returned
            // value null.
            if (addrList != null && addrList.size() > 0) {
                address = addrList.get(0).getAddressLine(0).replace("대한민국 ", "");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return address;
    }

    public static String loadPlaceName(double latitude, double longitude, boolean verbose) {
        Geocoder geo = new Geocoder(AppBase.getInstance().getContext());
        List<Address> addrList;
        String address = null;
        try {
            addrList = geo.getFromLocation(latitude, longitude, 1);
            if (addrList != null && addrList.size() > 0) {
                address = addrList.get(0).getAddressLine(0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return address;
    }

    public String getPlaceName() {
        return placeName;
    }

    @Override
    public void handleCommand() {
        placeName = loadPlaceName(latitude, longitude, verbose);
        // A null name marks the command as failed with -1, so callers can tell a failed lookup
        // from a found address without checking placeName.
        if (placeName == null) {
            errorCode = -1;
        } else {
            errorCode = 0;
        }
    }
}
