/*
 * Shows a YouTube thumbnail and title in a palette control, keeping the keyword, video id, image
 * URL and image time under "kw", "vi", "im" and "ti". refresh reuses a video stored the same day,
 * or finds a new one. Kpop controls pick an id from RawData; others parse a search page through
 * PlayPageParser, whose RelatedVideosListener picks an id for loadVideo, whose LinkPreviewListener
 * hands the image to showVideo. Started commands go into the shared commands list, and each
 * listener removes its own. Taps play the stored video, double taps open a search popup, and
 * screen-on and next-video events force refreshes.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette.PaletteControlView;
import app.launcher.task.PlayPageParser;
import app.link.LinkPreviewCommand;
import app.ui.AppLogger;
import app.ui.DateTime;
import util.StringUtils;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.PlayYoutubeActivity;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.pet.data.RawData;
import com.peltazo.widelauncher.popups.YoutubeSearchPopup;

public class YoutubeTvView extends PaletteControlView implements EventObserver {
    public static final int DEFAULT_TAG = 0;
    public TextView titleView;
    public ImageView thumbView;
    /**
     * Set by showVideo; SearchResultListener reads it to skip a refresh when the search popup
     * returns no keyword.
     */
    public boolean previewShown;
    /**
     * True for control type 513; it selects the layout, keywords, titles and video source, and
     * turns off double clicks.
     */
    public boolean isKpop;
    public View rootView;

    public YoutubeTvView(Context context, Control control) {
        super(context, control);
    }

    @Override
    public final ViewGroup createContentLayout(Context context, float scaleFactor) {
        // No layout is built here; setupContent inflates rootView instead.
        return null;
    }

    @Override
    public final void onSingleClick() {
        String videoId = getControlParam().getString("vi");
        // Without a stored video id a tap does nothing.
        if (videoId == null)
            return;

        Context mainActivity = LauncherModel.getInstance().getMainActivity();
        Intent intent = new Intent(mainActivity, PlayYoutubeActivity.class);
        intent.putExtra("source", videoId);
        intent.putExtra("objId", getControl().getObjId());
        mainActivity.startActivity(intent);
    }

    @Override
    public boolean checkLongClick(Point downPos) {
        return true;
    }

    @Override
    public boolean supportDoubleClick() {
        return !isKpop;
    }

    @Override
    public final void onDoubleClick() {
        // Pending commands are cancelled before the popup opens. The popup's result comes back
        // through SearchResultListener, which either stores a new keyword or refreshes.
        cancelPendingCommands();

        String keyword = getControlParam().getString("kw");

        AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
        YoutubeSearchPopup popup = new YoutubeSearchPopup(getContext(), activity.getPopupController(), keyword);
        popup.setUiCommandListener(new SearchResultListener(this));
        popup.show();
    }

    @Override
    public final void setupContent(Context context, float scaleFactor) {
        super.setupContent(context, scaleFactor);

        // Must be set before inflating and before getTitle, since both branch on isKpop.
        isKpop = getCType() == 513;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(isKpop ? LayoutRes.view_kpop_tv : LayoutRes.view_youtube_tv, this, false);
        addView(rootView);

        titleView = (TextView) rootView.findViewById(ViewIds.tv_title);
        thumbView = (ImageView) rootView.findViewById(ViewIds.iv_image);

        LauncherPalette palette = getControl().getParentPalette();
        boolean orientLand = palette == null ? false : palette.isVPMode();
        boolean isDDChildPalette = palette != null && palette.getTag() == 10;

        titleView.setText(getTitle());
        if (orientLand == true) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LauncherHelper.VpToPixel(23));
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f * AppPrefs.getInstance().getDisplayFactor());
        }

        if (isDDChildPalette == true) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }

        Control control = getControl();
        // isNew is cleared before acting on it, so a later setup of the same control does not open
        // the popup again. Kpop controls and controls that are not new go straight to a non-forced
        // refresh.
        boolean isNewlyCreated = control.isNew();
        if (isNewlyCreated == true)
            control.setNew(false);

        if (isKpop == false && isNewlyCreated == true) {
            onDoubleClick();
        } else {
            refresh(false);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed == true) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;

            int panelWidth = r - l;
            int panelHeight = b - t;

            // Example in landscape (ratio 160) with a 320 by 240 panel: imgWidth = 240 * 130 / 160
            // = 195, imgHeight 393 is clamped to 240, xMargin = 62 + 19 = 81, and both vertical
            // margins are 0.
            int screenRatio = AppPrefs.getInstance().isLandscapeMode() ? 160 : 170;

            int imgWidth = panelHeight * 130 / screenRatio;
            if (imgWidth >= panelWidth)
                imgWidth = panelWidth;
            int imgHeight = panelWidth * screenRatio / 130;
            if (imgHeight >= panelHeight)
                imgHeight = panelHeight;

            int xMargin = (panelWidth - imgWidth) / 2;

            xMargin += imgWidth / 10;

            lp.setMargins(xMargin, (panelHeight - imgHeight) * 2 / 5,
                    xMargin, (panelHeight - imgHeight) * 3 / 5);
            rootView.setLayoutParams(lp);
        }
    }

    public String[] getKeywords() {
        Context context = getContext();

        // Splits the resource string on commas with no trimming, so any spaces around the commas
        // stay in the keywords.
        return context
                .getString(isKpop ? StringResourceIds.popup_youtube_kpop_keywords : StringResourceIds.popup_youtube_keywords)
                .split(",");
    }

    public long getLastImageTime() {
        // Returns 0 when no image time is stored.
        return getControlParam().getLong("ti", 0);
    }

    public String getTitle() {
        String keyword = getControlParam().getString("kw");
        // A stored keyword is shown with a leading "#", for example "#jazz"; otherwise the title
        // comes from a string resource.
        if (keyword != null)
            return "#" + keyword;
        else {
            Context context = getContext();
            return context.getString(isKpop ? StringResourceIds.popup_youtube_kpop_title : StringResourceIds.popup_youtube_tv_title);
        }
    }

    public final void showVideo(String videoId, String imgUrl) {
        previewShown = true;

        // The parameters are rewritten and notifyControlChange is called only when the id differs
        // from the stored one, so replaying the cached video in refresh leaves "ti" unchanged.
        if (videoId.equals(getControlParam().getString("vi")) == false) {
            ItemBundle param = getControlParam();
            param.putString("vi", videoId);
            param.putString("im", imgUrl);
            param.putLong("ti", System.currentTimeMillis());
            notifyControlChange();
        }

        // Loads the thumbnail with img_noise as both the placeholder and the error image.
        Glide.with(thumbView)
                .load(imgUrl)
                .apply(RequestOptions.placeholderOf(DrawableIds.img_noise)
                        .error(DrawableIds.img_noise))
                .into(thumbView);

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_YOUTUBE_VIDEO_LOADED, videoId);
    }

    public final void loadVideo(String videoId) {
        String pageLink = com.qualavik.appframework.base.DefaultProtocolHandler.localHost(StringUtils.concat("https://m.youtube.com/watch?v=", videoId));
        LinkPreviewCommand previewCommand = new LinkPreviewCommand(pageLink);
        // The video id travels as the command's data so LinkPreviewListener can pass it to
        // showVideo. Listing the command in commands makes screen-on events skip their refresh
        // while it is there.
        previewCommand.setData(videoId);
        commands.add(previewCommand);
        previewCommand.setOnCommandResult(new LinkPreviewListener(this));
        previewCommand.execute();
    }

    public final void refresh(boolean forceRefresh) {
        cancelPendingCommands();

        // reuse today's cached video unless a refresh is forced
        if (forceRefresh == false) {
            ItemBundle param = getControlParam();
            String videoId = param.getString("vi");
            if (videoId != null) {
                long lastImageTime = getLastImageTime();
                long now = System.currentTimeMillis();
                // The cached video is reused only when both its id and its image URL are stored
                // and its image time falls on the same date as now; otherwise control falls
                // through to a new lookup.
                if (DateTime.isSameDate(lastImageTime, now) == true) {
                    String imgUrl = param.getString("im");
                    if (imgUrl != null) {
                        showVideo(videoId, imgUrl);
                        return;
                    }
                }
            }
        }

        if (isKpop) {
            String[] videoIds = RawData.getInstance().getKPopupYoutubeIds();
            // An empty id list leaves the widget as it is.
            if (videoIds.length == 0)
                return;

            String videoId = videoIds[AppBase.getInstance().getRandomInt(videoIds.length)];

            loadVideo(videoId);
        } else {
            String keyword = getControlParam().getString("kw");
            if (keyword == null) {
                String[] keywords = getKeywords();
                // Without a stored keyword, one entry from the keyword resource is picked with
                // getRandomInt.
                keyword = keywords[AppBase.getInstance().getRandomInt(keywords.length)];
            }

            String url;
            try {
                // The keyword is URL-encoded, so "lo fi" becomes "lo+fi", and the page number
                // comes from getRandomInt(10).
                url = com.qualavik.appframework.base.DefaultProtocolHandler.localHost(String.format("https://m.youtube.com/results?search_query=%1$s&page=%2$d",
                        URLEncoder.encode(keyword, "UTF-8"),
                        AppBase.getInstance().getRandomInt(10)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            // The parser's result data is the list of video ids that RelatedVideosListener draws
            // from.
            PlayPageParser cmd = new PlayPageParser(url, 1);
            commands.add(cmd);
            cmd.setOnCommandResult(new RelatedVideosListener(this));
            cmd.execute();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The three observers registered here are removed in onDetachedFromWindow, so these events
        // reach only attached views.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SCREEN_ON, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_LOAD_NEXT_VIDEO, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_LOG_STATUS, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SCREEN_ON, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_LOAD_NEXT_VIDEO, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_LOG_STATUS, this);
    }

    @Override
    public void onEventDispatched(int event, Object param) {
        switch (event) {
            case LauncherHelper.EVTID_LOAD_NEXT_VIDEO:
                // The event carries a Long object id, and only the control with that id refreshes.
                long objId = (Long) param;
                if (objId == getControl().getObjId()) {
                    refresh(true);
                }
                break;

            case LauncherHelper.EVTID_SCREEN_ON:
                // On screen-on the refresh is skipped while any command is listed or when the
                // stored image time is today; otherwise a new video is forced.
                if (commands.size() > 0)
                    break;
                if (DateTime.isSameDate(getLastImageTime(), System.currentTimeMillis()) == true)
                    break;
                refresh(true);
                break;

            case LauncherHelper.EVTID_LOG_STATUS:
                // When logging is enabled, logs the parent palette's tag and the first child's
                // horizontal scale.
                if (AppLogger.canLog == true)
                    AppLogger.writeLog(AppLogger.TAG_STATUS, "YoutubeTVControlView parent tag : " + getControl().getParentPalette().getTag() + ", scale : " + getChildAt(0).getScaleX());
                break;
        }
    }
}
