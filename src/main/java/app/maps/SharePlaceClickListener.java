/*
 * Builds a Google Maps place link for the selected map item, then runs a PlaceNameCommand for the
 * same coordinates with the link as its data. SharePlaceCommandListener later reads the link and
 * the command's place name to share them. With no selection, it only shows a toast.
 */
package app.maps;

import android.view.View;
import android.widget.Toast;

import app.launcher.task.PlaceNameCommand;

import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;

/* Share place click listener */
public final class SharePlaceClickListener implements View.OnClickListener {

    /* Share place click listener */
    public SharePlaceClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        MapsActivity activity = this.activity;
        if(activity.selectedItem == null) {
            Toast.makeText(activity.getApplicationContext(), StringResourceIds.mapsactivity_toast_1, Toast.LENGTH_SHORT).show();
            return;
        }

        // The link embeds the formatted coordinates, then the raw ones with zoom 16, ending like
        // /@37.5,127.0,16z.
        String url = "https://www.google.com/maps/place/" +
            activity.formatCoordinate(activity.selectedItem.getPosition().latitude) + "%22N+" +
            activity.formatCoordinate(activity.selectedItem.getPosition().longitude) + "%22E" + "/@" +
            activity.selectedItem.getPosition().latitude + "," +
            activity.selectedItem.getPosition().longitude + ",16z";
        PlaceNameCommand command = new PlaceNameCommand(activity.selectedItem.getPosition().latitude,
            activity.selectedItem.getPosition().longitude, true);
        // The link travels on the command as data, so the completion listener can read it back.
        command.setData(url);
        command.setOnCommandResult(new SharePlaceCommandListener(this));
        command.execute();

        // Show the map menu again
        View menu = activity.findViewById(ViewIds.googlemap_menu);
        menu.setVisibility(View.VISIBLE);
    }

    public final MapsActivity activity;
}
