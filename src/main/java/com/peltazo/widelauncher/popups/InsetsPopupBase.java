/*
 * Base class for popups that pad themselves around the status bar and the soft navigation bar and
 * react to inset and keypad events. getContentView inflates the subclass layout, pads it, then
 * lets the subclass bind its views. A static counter shared by every instance decides when the
 * main window's FLAG_LAYOUT_NO_LIMITS is cleared or restored. Attaching registers an orientation
 * observer; detaching, dismissing or closing unregisters observers and drops the insets reference.
 */
package com.peltazo.widelauncher.popups;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import com.qualavik.appframework.pattern.EventDispatcher;

import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import popup.PopupView;
import popup.PopupHost;
import app.ui.DisplayUtils;
import app.ui.AppLogger;

public abstract class InsetsPopupBase extends PopupView {
    /**
     * detachInsetsObserver does nothing while this is null; otherwise it unregisters it from inset
     * and keypad events, nulls it and calls releaseRef.
     */
    public PopupEventObserver layoutObserver;
    /**
     * Orientation observer created on attach; the null check in onAttachedToWindow keeps it from
     * being registered twice.
     */
    public PopupRefreshObserver windowObserver;
    /** When set, the home behind the popup is blurred (event 1148) while it is attached. */
    public boolean bBlurBackground;

    // number of open popups that handle the window insets themselves
    public static int insetsObserverCount = 0;
    public InsetsPopupBase(Context context, PopupHost host) {
        super(context, host);
    }

    public InsetsPopupBase(Context context, PopupHost host, Bundle data) {
        super(context, host, data);
    }

    public abstract int getLayoutId();
    public abstract void setOuterFrameLayout(View frameLayout);
    public abstract void initViews();
    public abstract View getBodyView();
    /**
     * Must return a non-null view whenever hasEditControl is true, because getContentView
     * dereferences the result.
     */
    public EditText getEditControl() { return null; }

    /**
     * True only for UrlInputPopup instances, whatever a subclass's getEditControl returns.
     */
    public boolean hasEditControl() { return this instanceof UrlInputPopup; }

    @Override
    public View getContentView() {
        // Inflated without attaching to this view, and stored before padding because
        // setContentPadding reads it back through getOuterFrameLayout.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);

        setOuterFrameLayout(contentView);

        applyNavigationBarPadding();
        initViews();
        if(hasEditControl()) {
            EditText edit = getEditControl();
            edit.setOnFocusChangeListener(new FocusRegisterListener(this));
        }
        return contentView;
    }

    public View getOuterFrameLayout() { return contentView; }

    // The first observer takes the main window out of FLAG_LAYOUT_NO_LIMITS, the last one puts it back.
    public static void addRef() {
        // The count is raised before the status-visibility event goes out, so it is already 1 when
        // that event is dispatched.
        if(insetsObserverCount == 0) {
            LauncherModel.getInstance().getMainActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if(AppLogger.canLog) AppLogger.writeLog("FLAG_LAYOUT_NO_LIMITS cleared");
            insetsObserverCount ++;

            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_UPDATE_STATUS_VISIBILITY, null);
        } else {
            insetsObserverCount ++;
        }
        if(AppLogger.canLog) AppLogger.writeLog("insetsObserverCount : " + insetsObserverCount + "(+1)");
    }
    public static void releaseRef() {
        // Decrements on every call; only reaching exactly 0 restores the flag, and that step is
        // skipped when the main activity is gone.
        insetsObserverCount--;
        if(AppLogger.canLog) AppLogger.writeLog("insetsObserverCount : " + insetsObserverCount + "(-1)");
        if(insetsObserverCount == 0) {
            Activity mainActivity = LauncherModel.getInstance().getMainActivity();
            if(mainActivity != null) {
                mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                if(AppLogger.canLog) AppLogger.writeLog("FLAG_LAYOUT_NO_LIMITS added");

                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_UPDATE_STATUS_VISIBILITY, null);
            }
        }
    }

    public final void applyNavigationBarPadding() {
        int newPadding = 0;
        // The bottom padding is the soft bar height only when no popup handles insets, a soft bar
        // exists and landscape mode is off; with insetsObserverCount at 1, for example, the
        // padding is 0.
        if(insetsObserverCount == 0 && LauncherHelper.hasSoftNavigationBar() && !AppPrefs.getInstance().isLandscapeMode()) {
            newPadding = LauncherHelper.getSoftNavigationBarHeight();
        }
        setContentPadding(newPadding);
    }

    public final void detachInsetsObserver() {
        // Because the observer is nulled, calls from both dismiss and closePopupView release the
        // counter at most once per observer.
        if(layoutObserver == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(this, null);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_INSET_CHANGED, layoutObserver);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_KEYPAD_UP_DOWN, layoutObserver);
        layoutObserver = null;

        releaseRef();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Blur is requested on every attach and cleared on every detach, so the two stay paired
        // across reattachments.
        if(bBlurBackground) EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_BG_BLUR, Boolean.TRUE);

        if(windowObserver != null) return;

        windowObserver = new PopupRefreshObserver(this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ORIENTAION_CHANGED, windowObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(bBlurBackground) EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_BG_BLUR, Boolean.FALSE);

        if(windowObserver == null) return;
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ORIENTAION_CHANGED, windowObserver);
        windowObserver = null;
    }

    public void setContentPadding(int barHeight) {
        // The outer frame's top padding is the status bar height; the body keeps its own top
        // padding, gets zero side padding and barHeight at the bottom.
        View frameView = getOuterFrameLayout();
        if(frameView != null) {
            frameView.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);

            View contentView = getBodyView();
            if(contentView != null) {
                contentView.setPadding(0, contentView.getPaddingTop(), 0, barHeight);
            }
        }
    }

    public void onPopupOpened() { }
    public void onContentReady() { }
    public void onContentHidden() { }

    @Override
    public void show() {
        super.show();

        onPopupOpened();
    }
    @Override
    public void dismiss() {
        // The insets reference and the orientation observer are released before super.dismiss;
        // onDetachedFromWindow's null check then skips the second unregister.
        detachInsetsObserver();

        if(windowObserver != null) {
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ORIENTAION_CHANGED, windowObserver);
            windowObserver = null;
        }

        super.dismiss();
    }

    @Override
    public boolean closePopupView() {
        // Only the insets observer is released here; the orientation observer is left for
        // onDetachedFromWindow.
        detachInsetsObserver();

        return super.closePopupView();
    }
}
