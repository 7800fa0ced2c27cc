/*
 * Requests reading items for a chosen theme from a web API, and opens them in a web activity when
 * the widget is tapped. setupContent builds the view, reads the theme list and the saved "th"
 * parameter, and sends the first request, whose response goes to SiteListLoadCallback. A single
 * click opens the current url, moves index on and, one second later, hands that index to
 * SitePreviewCallback through a DelayedCommand. A double click lists the themes in a single-choice
 * dialog. Detaching cancels the pending timer, and a dispatched event can trigger a new request
 * once an hour has passed.
 */
package app.widget;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette.PaletteControlView;
import app.http.JsonRequest;
import app.ui.binding.MiniCastBinding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.WideWebActivity;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.pet.data.RawData;

import java.util.ArrayList;

public class BrunchWidget extends PaletteControlView implements EventObserver
{
    /**
     * Binding for the inflated view_minicast layout; it is null until setupContent runs.
     */
    public MiniCastBinding binding;

    /**
     * Holds the most recent preview command so that onDetachedFromWindow can cancel it.
     */
    public DelayedCommand timer;
    /**
     * Stays null when no theme list is available, and then a click only sends the request again.
     */
    public ArrayList items;
    public String theme, url;
    public String[] themes;
    /**
     * Position in items that the next preview targets; it wraps to 0 after the last item.
     */
    public int index;
    /**
     * onEventDispatched compares this with the current time and sends a new request once more than
     * an hour has passed since it.
     */
    public long lastUpdateTime;

    public BrunchWidget(Context context, Control control) {
        super(context, control);
    }

    @Override
    public final ViewGroup createContentLayout(Context context, float deviceSizeFactor) {
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        // The pivot sits at the top-left corner, so any scaling applied to the container grows
        // from its origin.
        frameLayout.setPivotX(0);
        frameLayout.setPivotY(0);
        return frameLayout;
     }

    @Override
    public boolean checkLongClick(Point pt) {
        // Accepts a long click at every point of the widget.
        return true;
    }

    @Override
    public final void onSingleClick() {
        // Without items or a url there is nothing to open, so the click falls back to sending the
        // request again.
        if (items != null) {
            if (url != null) {
                try {
                    Intent intent = new Intent(LauncherModel.getInstance().getMainActivity(), WideWebActivity.class);
                    intent.putExtra("url", url);
                    LauncherModel.getInstance().getMainActivity().startActivity(intent);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
                // Wraps after the last item: with 3 items, index 2 becomes 0 and index 1 becomes
                // 2. An empty list gives size()-1 = -1, so index is reset to 0.
                if (index >= items.size() - 1) {
                    index = 0;
                } else {
                    index++;
                }
                scheduleNext(index, 1000);
            } else {
                getBrunchItemFromPeltazo();
            }
        } else {
            getBrunchItemFromPeltazo();
        }
    }

    @Override
    public final void onDoubleClick() {
        String[] items = new String[themes.length];
        // The labels only swap underscores for spaces, so "a_b" shows as "a b"; the strings in
        // themes stay unchanged.
        for(int i = 0; i < items.length; i++)
            items[i] = themes[i].replace("_", " ");
        // This is -1 when the current theme is not in the list, and then the dialog preselects no
        // choice.
        int select = getCurrentIndex();

        AppBaseActivity act = LauncherModel.getInstance().getMainActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setSingleChoiceItems(items, select, new ThemeSelectListener(this));
        builder.setNegativeButton(StringResourceIds.cancel, null);
        builder.show();
    }

    @Override
    public boolean supportDoubleClick() {
        return true;
    }

    @Override
    public final void setupContent(Context context, float densityFactor) {
        super.setupContent(context, densityFactor);

        contentLayout = (ViewGroup) LayoutInflater.from(AppBase.getInstance().getContext()).inflate(LayoutRes.view_minicast, this, false);
        addView(contentLayout);

        binding = MiniCastBinding.bind(contentLayout);

        // 작은 위젯으로 보일경우 텍스트크기 변경

        Control iconInfo = this.getControl();
        boolean isVPMode = false;
        LauncherPalette ctrPal = iconInfo.getParentPalette();
        if(ctrPal != null)
            isVPMode = ctrPal.isVPMode();

        boolean isDockVisible = true;
        // A parent palette tagged 10 hides the site tag; with no parent palette the tag stays
        // visible and uses the non-VP text size.
        if(ctrPal != null && ctrPal.getTag() == 10)
            isDockVisible = false;

        if(isVPMode){
            // VP mode sets the size in raw pixels from VpToPixel; otherwise 12dp is scaled by the
            // display factor.
            binding.tvSitetag.setTextSize(TypedValue.COMPLEX_UNIT_PX, LauncherHelper.VpToPixel(23));
        }else {
            binding.tvSitetag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f * AppPrefs.getInstance().getDisplayFactor());
        }

        if(!isDockVisible){
            binding.tvSitetag.setVisibility(View.GONE);
        }
        else{
            binding.tvSitetag.setVisibility(View.VISIBLE);
        }

        binding.tvSitetag.setEllipsize(TextUtils.TruncateAt.END);
        binding.ivSitePreview.setListener(new EmptyImageLoadListener());

        themes = RawData.getInstance().getBrunchThemeList();
        // A null or empty theme list skips the first request and leaves items null.
        if (themes != null && themes.length != 0) {
            // The saved "th" parameter takes priority; without it the first theme is used.
            theme = getControlParam().getString("th");
            if (theme == null)
                theme = themes[0];
            index = 0;

            items = new ArrayList();
            getBrunchItemFromPeltazo();
        }
    }

    public void getBrunchItemFromPeltazo() {
        // Posts the current theme to the GetReadingItems endpoint and routes the response to
        // SiteListLoadCallback.
        JsonRequest jsReq = new JsonRequest(getContext(), AppBase.getInstance().getAPIUrl("GetReadingItems"));
        jsReq.addPostBodyVariable("theme", theme);
        jsReq.setOnCommandResult(new SiteListLoadCallback(this));
        jsReq.execute();

        binding.vLoading.getRoot().setVisibility(View.VISIBLE);
    }

    public int getCurrentIndex() {
        // Linear search by equals that returns the position of the first match, or -1.
        for (int i = 0, cnt = themes.length; i < cnt; i++)
            if (themes[i].equals(theme))
                return i;
        return -1;
    }

    public final void scheduleNext(int index, int delay) {
        // A negative index creates no timer.
        if (index < 0) return;

        timer = new DelayedCommand(delay);
        // The tag carries the index to SitePreviewCallback when the delay ends.
        timer.setTag(index);
        timer.setOnCommandResult(new SitePreviewCallback(this));
        timer.execute();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration pairs with the unregistration in onDetachedFromWindow.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_LAUNCHER_RESUMED, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_LAUNCHER_RESUMED, this);
        // Cancelling stops a pending preview from firing after the view has left the window.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onEventDispatched(int eventId, Object obj) {
        if (eventId == 1002) {
            long now = System.currentTimeMillis();
            // 1000 * 60 * 60 = 3,600,000 ms, which is one hour.
            if (now - lastUpdateTime > 1000 * 60 * 60)
                getBrunchItemFromPeltazo();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 새로 위치가 결정된 경우에만 콘텐츠 레이아웃의 위치를 재설정한다.
        if (changed) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            int w = right-left, h = bottom - top;
            // Fits content with a 130:150 width-to-height shape (130:140 in landscape) inside the
            // widget, clamping each side to the available size.
            int ratio = AppPrefs.getInstance().isLandscapeMode() ? 140 : 150;
            int cw = h * 130 / ratio;
            if (cw >= w) cw = w;
            int ch = ratio * w / 130;
            if (ch >= h) ch = h;
            // The leftover height is split 2/5 above and 3/5 below, so the content sits slightly
            // high. For a 300x400 portrait widget: cw = 400*130/150 = 346, clamped to 300; ch =
            // 150*300/130 = 346; lm = 0, tm = 54*2/5 = 21, and the bottom margin is 54*3/5 = 32.
            int lm = (w - cw) / 2, tm = (h - ch) * 2 / 5;
            layoutParams.setMargins( lm, tm, lm, (h - ch) * 3 / 5 );
            contentLayout.setLayoutParams(layoutParams);
        }
    }
}
