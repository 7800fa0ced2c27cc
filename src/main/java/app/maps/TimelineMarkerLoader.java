/*
 * Once a command completes, places timeline photo and place entries on the map as clustered
 * markers. If the activity has a current position, it also schedules a camera jump to it.
 * Coordinates come from each item's content data as latitude|longitude. A shared markerItems map
 * of coordinate keys suppresses duplicate non-photo markers and counts them as skipped.
 */
package app.maps;

import android.util.Log;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.google.android.gms.maps.model.LatLng;
import com.peltazo.widelauncher.data.MyMapItem;
import com.peltazo.widelauncher.timeline.maps.MapsActivity;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import app.timeline.TimelineDatabase;
import app.timeline.TimelineItemType;
import app.ui.DateTime;

import java.util.HashMap;

/* Command listener */
public final class TimelineMarkerLoader implements OnCommandCompletedListener {

    /* Command listener */
    public TimelineMarkerLoader(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandCompleted(Command command) {
        MapsActivity activity = this.activity;
        HashMap<String, Boolean> markerItems = activity.markerItems;

        // Without a map nothing can be drawn or moved, so loading stops.
        if (activity.googleMap == null) {
            return;
        }

        // A position of exactly 0,0 is treated as having no current position.
        if(activity.latitude != 0 || activity.longitude != 0) {
            if(activity.token != null && activity.index != -1) {
                TimelineDatabase.getTimelineItem(AppBase.getInstance().getContext(), activity.index);
            }
            markerItems.put(activity.latitude + "/" + activity.longitude, true);

            LatLng currentAddress = new LatLng(activity.latitude, activity.longitude);

            // CameraMover runs after a 300 ms delay rather than immediately.
            DelayedCommand command1 = new DelayedCommand(300);
            command1.setOnCommandResult(new CameraMover(activity));
            command1.execute();
        }

        int itemCount = activity.items.size();
        int skipped = 0;
        for(int i = 0; i < itemCount; i++) {
            TimeLineItemBase item = (TimeLineItemBase) activity.items.get(i);
            if(item.getItemType() != TimelineItemType.Photo && item.getItemType() != TimelineItemType.Place)
                continue;

            if(item.getItemType() == TimelineItemType.Photo && item.getPhotoCount() == 0)
                continue;

            String coordinates = item.getContentData();
            // Items with empty content data, fewer than two pipe-separated fields, or unparsable
            // numbers get no marker and are not counted as skipped.
            if(coordinates == null || coordinates.length() <= 0)
                continue;

            String[] tokens = coordinates.split("\\|");
            if(tokens.length < 2)
                continue;

            double latitude;
            double longitude;
            try {
                latitude = Double.valueOf(tokens[0]);
                longitude = Double.valueOf(tokens[1]);
            } catch(Exception exception) {
                continue;
            }

            if(item.getItemType() != TimelineItemType.Photo && item.getItemType() != TimelineItemType.Place &&
                item.getItemType() != TimelineItemType.Wakeup) {
                continue;
            }

            // Keys truncate toward zero at three decimals, so 37.56789 becomes 37567 and points in
            // the same 0.001-degree cell share a key.
            long latInt = (long) (latitude * 1000);
            long lonInt = (long) (longitude * 1000);

            // Photos bypass the duplicate check and always get a marker; other types at an already
            // used key are skipped.
            if(markerItems.get(latInt + "/" + lonInt) != null && item.getItemType() != TimelineItemType.Photo) {
                skipped++;
                continue;
            }
            markerItems.put(latInt + "/"+lonInt, true);

            DateTime dateTime = new DateTime(Long.valueOf(item.getDateTime()));
            float zIndex;
            try {
                // Prefixing "0." turns a timestamp into a z-index, so 1700000000000 gives 0.17.
                // Among timestamps of equal length, newer items draw on top; a parsing failure
                // falls back to 0.
                zIndex = Float.valueOf("0." + item.getDateTime());
            } catch (Throwable e) {
                zIndex = 0;
            }
            MyMapItem offsetItem =
                new MyMapItem(latitude, longitude, dateTime.simpleFormat("yyyy/MM/dd"), item.getItemType(), item,
                    false, zIndex);
            if(activity.clusterManager != null) {
                activity.clusterManager.addItem(offsetItem);
                activity.clusterManager.setOnClusterItemClickListener(new ClusterItemClickListener(activity));
            }
        }
        // The located count includes every item not skipped, even ones filtered out earlier.
        Log.d("MAP", "skipped= " + skipped + " located= " + (activity.items.size() - skipped));
    }

    public final MapsActivity activity;
}
