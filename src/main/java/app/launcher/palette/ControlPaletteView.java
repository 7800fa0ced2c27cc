/*
 * Hosts one control widget chosen by the integer "ct" entry in the Control's parameter bundle.
 * setPaletteObject throws away any existing content view and builds a new one that fills the
 * frame; reload rebuilds it by passing the same object back in. A missing bundle, an unmatched
 * type, a construction failure or content that flags itself for removal marks this view
 * needRemove, and a construction failure is also reported to analytics. Touch-down and long-tap
 * decisions defer to the content view whenever one exists.
 */
package app.launcher.palette;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.widget.ContactControl;
import app.widget.PhotoStickerView;
import app.widget.YoutubeTvView;
import app.widget.BrunchWidget;
import app.widget.PostItWidget;
import app.widget.NaverTrendControl;
import app.widget.PerfMonWidget;
import app.widget.SmartAroundWidget;
import app.widget.SearchBoxControl;
import app.widget.UrlBookmarkView;
import app.widget.MainMenuControl;
import app.widget.ClockWidget;
import app.widget.FortuneWidget;
import app.widget.AnalogClockView;
import app.widget.MiniWebControl;
import app.widget.SnowballControl;
import app.widget.ShortcutControl;
import app.widget.CalendarControl;

import analytics.AnalyticsManager;

import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.PaletteObject;

public class ControlPaletteView extends BasePaletteView {

    public PaletteControlView contentView;

    public ControlPaletteView(Context context) {
        super(context);
    }

    @Override
    public final boolean isShadowEnabled() {
        return false;
    }

    @Override
    public boolean canTouchDown(float x, float y) {
        if(contentView != null) {
            return contentView.canTouchDown(x,y);
        } else {
            return super.canTouchDown(x,y);
        }
    }

    @Override
    public final void startLongTapTimer() {
        // With no content view the base timer always starts. Otherwise the content decides at the
        // down point; when it declines, no timer runs and the press never becomes a menu or drag.
        if(contentView == null || contentView.checkLongClick(downPoint)) {
            super.startLongTapTimer();
        }
    }

    public PaletteControlView getContentView() {
        return contentView;
    }

    public Control getControl() {
        return (Control) paletteObject;
    }

    @Override
    public boolean reload() {
        // Rebuilds the content from the current object; it always reports success, even when the
        // rebuild sets needRemove.
        setPaletteObject(getPaletteObject());
        return true;
    }

    @Override
    public void setPaletteObject(PaletteObject object) {
        super.setPaletteObject(object);
        ItemBundle bundle = getControl().getParam();
        // Without parameters the control type cannot be read, so the view is marked for removal
        // and left empty.
        if(bundle == null) {
            setNeedRemove(true);
            return;
        }

        // The old content is removed first, so a failed rebuild leaves no stale widget behind.
        if(contentView != null) {
            removeView(contentView);
            contentView = null;
        }

        // A type matching no case (including the default 0) leaves contentView null and ends in
        // needRemove below.
        int type = bundle.getInt("ct", 0);
        try {
            switch(type) {
                case 500:
                    contentView = new ContactControl(getContext(), getControl());
                    break;
                case 502:
                    contentView = new PhotoStickerView(getContext(), getControl());
                    break;
                case 512:
                case 513:
                    contentView = new YoutubeTvView(getContext(), getControl());
                    break;
                case 514:
                    contentView = new BrunchWidget(getContext(), getControl());
                    break;
                case 515:
                    contentView = new PostItWidget(getContext(), getControl());
                    break;
                case 516:
                    contentView = new NaverTrendControl(getContext(), getControl());
                    break;
                case 517:
                    contentView = new PerfMonWidget(getContext(), getControl());
                    break;
                case 518:
                    contentView = new SmartAroundWidget(getContext(), getControl());
                    break;
                case 519:
                    contentView = new SearchBoxControl(getContext(), getControl());
                    break;
                case 520:
                    contentView = new UrlBookmarkView(getContext(), getControl());
                    break;
                case 521:
                    contentView = new MainMenuControl(getContext(), getControl());
                    break;
                case 522:
                    contentView = new ClockWidget(getContext(), getControl());
                    break;
                case 523:
                case 524:
                    contentView = new FortuneWidget(getContext(), getControl());
                    break;
                case 525:
                    contentView = new AnalogClockView(getContext(), getControl());
                    break;
                case 526:
                    contentView = new MiniWebControl(getContext(), getControl());
                    break;
                case 527:
                case 528:
                    contentView = new SnowballControl(getContext(), getControl());
                    break;
                case 529:
                    contentView = new ShortcutControl(getContext(), getControl());
                    break;
                case 530:
                    contentView = new CalendarControl(getContext(), getControl());
                    break;
            }
        } catch ( Throwable e ) {
            e.printStackTrace();
            Bundle param = new Bundle();
            param.putString("message", e.toString());
            // The event name carries the type, e.g. type 522 is reported as "control_error_522".
            AnalyticsManager.getInstance().reportEvent("control_error_"+type, param);
            setNeedRemove(true);
            return;
        }

        if(contentView != null && !contentView.isNeedRemove()) {
            // −1 for both dimensions is MATCH_PARENT, so the widget fills the palette cell.
            addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            setNeedRemove(true);
        }
    }
}
