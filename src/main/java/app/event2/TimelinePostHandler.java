/*
 * Routes timeline-related events. 1082 hides the keyboard and opens a photo-posting popup for an
 * article card, 1085 opens a photo viewer, 1130 and 1120 save text as a post-it item, and 1121
 * saves a shared URL as a bookmark item. Saving happens only when timeline logging, timeline
 * display and the matching item kind are all enabled. Each saved item is written by a new
 * SaveTimelineItemCommand.
 */
package app.event2;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import app.launcher.AppPrefs;
import app.launcher.LocationTracker;
import app.timeline.TimelineItemType;
import app.timeline.commands.SaveTimelineItemCommand;
import app.ui.TextHelper;
import util.StringUtils;
import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.cafe.ArticleCardView;
import com.peltazo.widelauncher.popups.PhotoViewPopup;
import com.peltazo.widelauncher.popups.PostPhotoPopup;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

public class TimelinePostHandler extends ManagedHandler {
    @Override
    public int[] getEventIds() {
        return new int[]{1082, 1085, 1130, 1120, 1121};
    }

    @Override
    public void handleEvent(int type, Object params) {
        if (type != 1082) {
            if (type != 1085) {
                // Both ids carry the post-it text as a String and share one path.
                if (type == 1130 || type == 1120) {
                    String postit = (String) params;
                    // Null is checked before length, so null text is skipped safely. Text longer
                    // than 1000 characters or empty by TextHelper is also dropped without any
                    // message.
                    if (postit != null && postit.length() <= 1000 && AppPrefs.getInstance().isTimelineLogEnabled() && AppPrefs.getInstance().isTimelinePostIt() && AppPrefs.getInstance().isShowTimeline() && !TextHelper.isEmpty(postit)) {
                        // The extra field is the current latitude and longitude joined by pipes
                        // plus a fixed suffix, e.g. coordinates 37.5 and 127.0 give
                        // "37.5|127.0|MEMO|FFFFFF|0".
                        TimeLineItemBase item = new TimeLineItemBase(TimelineItemType.Postit, System.currentTimeMillis(), postit.replace("\\|", " "), StringUtils.concat(LocationTracker.getLatitude() + "|" + LocationTracker.getLongitude(), "|MEMO|FFFFFF|0"));
                        new SaveTimelineItemCommand(AppBase.getInstance().getContext(), item, true).execute();
                    }
                } else if (type == 1121) {
                    String title = getString(StringResourceIds.timeline_shared);
                    String url = (String) params;
                    // Shared URLs are limited to 300 characters; null, longer or empty values are
                    // skipped.
                    if (url != null && url.length() <= 300 && AppPrefs.getInstance().isTimelineLogEnabled() && AppPrefs.getInstance().isTimelineBookmark() && AppPrefs.getInstance().isShowTimeline() && !TextHelper.isEmpty(url)) {
                        // Bookmark items have empty text, and their extra field is
                        // latitude|longitude|title|url, with the title taken from the
                        // timeline_shared string resource.
                        new SaveTimelineItemCommand(getAppContext(), new TimeLineItemBase(TimelineItemType.Bookmark, System.currentTimeMillis(), "", LocationTracker.getLatitude() + "|" + LocationTracker.getLongitude() + "|" + title + "|" + url), true).execute();
                    }
                }
            } else {
                // For 1085 the params are a Pair of image paths and the clicked view. That view
                // must be a ViewGroup whose first child is an ImageView and whose tag is an
                // Integer, which is passed on to PhotoViewPopup.
                Pair<String[], View> p = (Pair) params;
                String[] imagePaths = (String[]) p.first;
                View v = (View) p.second;
                PhotoViewPopup.show(getMainActivity(), imagePaths, (ImageView) ((ViewGroup) v).getChildAt(0), ((Integer) v.getTag()).intValue());
            }
        } else {
            // The soft keyboard is hidden from the card's window before the popup opens, so the
            // keyboard is not left over the popup.
            ArticleCardView cardView = (ArticleCardView) params;
            ((InputMethodManager) getAppContext().getSystemService("input_method")).hideSoftInputFromWindow(cardView.getWindowToken(), 0);
            new PostPhotoPopup(getAppContext(), getMainActivity().getPopupController(), cardView).show();
        }
    }
}
