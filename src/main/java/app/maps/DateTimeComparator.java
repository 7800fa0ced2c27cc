/*
 * Orders timeline items newest first by parsing each item's date-time string as a number of
 * milliseconds.
 */
package app.maps;

import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import java.util.Comparator;

/* Date time comparator */
public final class DateTimeComparator implements Comparator<TimeLineItemBase> {

    @Override
    public int compare(TimeLineItemBase item0, TimeLineItemBase item1) {
        // A non-numeric date-time string makes parseLong throw NumberFormatException, which aborts
        // the sort.
        long timeInMills0 = Long.parseLong(item0.getDateTime());
        long timeInMills1 = Long.parseLong(item1.getDateTime());

        if (timeInMills0 > timeInMills1) {
            return -1; //reverse sort
        } else if (timeInMills0 == timeInMills1) {
            return 0;
        } else {
            return 1;
        }
    }
}
