/*
 * Finishes creating a bookmark applet once the URL input popup reports its result. On command
 * 10001 from source 1, it reads the URL and stores it in a new ItemBundle under a key chosen by
 * the preview's provider type. It attaches the bundle to the AppletCreateInfo and tells that
 * object's listener the applet is ready. When timeline logging, bookmark logging and timeline
 * display are all enabled and the URL is not empty, it also saves a Bookmark timeline item.
 */
package app.event2;

import app.launcher.AppPrefs;
import app.launcher.LocationTracker;
import app.timeline.TimelineItemType;
import app.timeline.commands.SaveTimelineItemCommand;
import app.ui.TextHelper;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.popups.UrlInputPopup;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

public final class BookmarkAppletCallback implements UICommandListener {

    public final AppletCreateHandler owner;
    public final AppletCreateInfo createInfo;

    public BookmarkAppletCallback(AppletCreateHandler owner, AppletCreateInfo createInfo) {
        this.owner = owner;
        this.createInfo = createInfo;
    }

    @Override
    public void onUICommand(int commandId, Object param, int fromId, int toId) {
        switch (commandId) {
            case 10001:
                // Only results from source id 1 are handled; the same command from any other
                // source does nothing.
                if (fromId == 1) {
                    AppletCreateInfo createInfo = this.createInfo;
                    WidgetPreview preview = createInfo.getPreview();
                    UrlInputPopup urlInput = (UrlInputPopup) param;

                    String url = urlInput.getResultUrl();
                    ItemBundle bundle = new ItemBundle();
                    // Provider type 520 stores the URL under "ul", and every other provider type
                    // uses "url".
                    if (((InternalWidgetProviderInfo) preview.getProviderInfo()).getcType() == 520) {
                        bundle.put("ul", url);
                    } else {
                        bundle.put("url", url);
                    }
                    createInfo.setExtraParam(bundle);
                    // The bundle is attached before the listener is called, because the listener
                    // receives this same createInfo and reads the extra parameters from it.
                    createInfo.getListener().onAppletCreateReady(createInfo);

                    String shared = this.owner.getString(StringResourceIds.timeline_shared);
                    // Log the bookmark to the timeline with the current location
                    if (AppPrefs.getInstance().isTimelineLogEnabled() && AppPrefs.getInstance().isTimelineBookmark()
                            && AppPrefs.getInstance().isShowTimeline() && !TextHelper.isEmpty(url)) {
                        // The stored text is pipe-joined as latitude|longitude|shared label|url.
                        // For example, latitude 1.5 and longitude 2.5 give
                        // "1.5|2.5|<label>|<url>".
                        String location = LocationTracker.getLatitude() + "|" + LocationTracker.getLongitude();
                        TimeLineItemBase item = new TimeLineItemBase(TimelineItemType.Bookmark, System.currentTimeMillis(), "",
                                location + "|" + shared + "|" + url);
                        new SaveTimelineItemCommand(this.owner.getAppContext(), item, true).execute();
                    }
                }
                break;
        }
    }
}
