/*
 * Base for navigation-style popups with a back or close button and a title, which
 * setOuterFrameLayout takes from the outer frame and getContentView configures. Shown instances
 * are counted in a static counter shared by all subclasses. The first show saves the window's
 * system UI flags and forces a light, non-fullscreen status bar. The dismiss that brings the count
 * back to zero restores the saved flags, with fullscreen set by the status bar preference.
 * Subclasses supply the title and the button type.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.ViewIds;

import app.launcher.AppPrefs;
import popup.PopupHost;
import app.ui.AppLogger;

public abstract class NavPopupView extends InsetsPopupBase {
    /**
     * Number of nav popups currently shown. It is shared by every instance and subclass, so each
     * show must be matched by exactly one dismiss.
     */
    public static int navPopupCount;
    /**
     * True from the first show until the restoring dismiss, so the flags are restored once per
     * round.
     */
    public static boolean uiChanged;
    public static int savedUiVisibility;
    public ImageView btnBack;
    public ImageView btnClose;
    public TextView tvTitle;
    /** Set by popups that check their permissions once shown; show() then calls onPermissionsChecked. */
    public boolean checkPermissions;

    public NavPopupView(Context context, PopupHost controller) {
        super(context, controller);
    }

    public NavPopupView(Context context, PopupHost controller, Bundle configData) {
        super(context, controller, configData);
    }

    @Override
    public View getContentView() {
        // The button and title fields come from setOuterFrameLayout; if that has not run, they are
        // null and the checks below skip them.
        contentView = super.getContentView();
        CloseButtonType type = getCloseButtonType();
        if (btnBack != null) {
            btnBack.setVisibility(type == CloseButtonType.Back ? View.VISIBLE : View.GONE);
        }
        if (btnClose != null) {
            // The Back type shows only the back button. Every other type shows the close button,
            // and RightBack also swaps its image to btn_back_r.
            btnClose.setVisibility(type != CloseButtonType.Back ? View.VISIBLE : View.GONE);
            if (type == CloseButtonType.RightBack) {
                btnClose.setImageResource(DrawableIds.btn_back_r);
            }
        }
        if (tvTitle != null) {
            tvTitle.setText(getTitle());
        }
        return contentView;
    }

    @Override
    public void setOuterFrameLayout(View frame) {
        btnBack = frame.findViewById(ViewIds.btn_back);
        if (btnBack != null) {
            // Both buttons use the same listener class, told apart by the 0 or 1 argument.
            btnBack.setOnClickListener(new BackOrCloseClickListener(this, 0));
        }

        btnClose = frame.findViewById(ViewIds.btn_close);
        if (btnClose != null) {
            btnClose.setOnClickListener(new BackOrCloseClickListener(this, 1));
        }

        tvTitle = frame.findViewById(ViewIds.tv_title);
    }

    public void onPermissionsChecked() {
    }

    public void onClickBack(View v) {
        closePopupView();
    }

    public void onClickClose(View v) {
        closePopupView();
    }

    public abstract String getTitle();

    public abstract CloseButtonType getCloseButtonType();

    @Override
    public void handleBackgroundCancel() {
        // do nothing
    }

    // the first open popup switches to a light, visible status bar
    @Override
    public void show() {
        super.show();
        if (navPopupCount == 0) {
            View v = getBaseActivity().getWindow().getDecorView();
            savedUiVisibility = v.getSystemUiVisibility();
            uiChanged = true;
            // Sets the light status bar bit and clears fullscreen; the flags as they were stay in
            // savedUiVisibility for dismiss.
            v.setSystemUiVisibility((savedUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        navPopupCount++;
        if (AppLogger.canLog) {
            AppLogger.writeLog("navPopupCount : " + navPopupCount + "(+1)");
        }
        if (checkPermissions) {
            onPermissionsChecked();
        }
    }

    // the last closed popup restores the status bar setting
    @Override
    public void dismiss() {
        navPopupCount--;
        if (AppLogger.canLog) {
            AppLogger.writeLog("navPopupCount : " + navPopupCount + "(-1)");
        }
        // Restores the flags saved by the first show(), whichever instance this is.
        if (navPopupCount == 0 && uiChanged) {
            uiChanged = false;
            View v = getBaseActivity().getWindow().getDecorView();
            if (AppPrefs.getInstance().isShowStatusBar()) {
                // The saved fullscreen bit is replaced by the current preference, so a status bar
                // setting changed while popups were open applies on close.
                savedUiVisibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                savedUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            v.setSystemUiVisibility(savedUiVisibility);
        }
        super.dismiss();
    }
}
