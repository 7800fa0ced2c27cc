package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import popup.PopupHost;

/**
 * Popup with one keyword field; a search leaves the trimmed text in resultKeyword and sets
 * resultCode to 1.
 */
public class SearchKeywordPopup extends InsetsPopupBase {
    public LinearLayout popupFrame;
    public EditText keywordEdit;
    public View searchButton;
    public FrameLayout bodyFrame;
    public DelayedCommand searchTask;
    public String resultKeyword;

    @Override
    public View getBodyView() {
        return bodyFrame;
    }

    /**
     * Trimmed, so a field of only spaces counts as empty and cannot start a search.
     */
    public String getKeyword() {
        return keywordEdit.getText().toString().trim();
    }

    @Override
    public EditText getEditControl() {
        return keywordEdit;
    }

    public SearchKeywordPopup(Context context, PopupHost host) {
        super(context, host);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.popup_search_keyword;
    }

    @Override
    public final void onContentReady() {
        closePopupView();
    }

    @Override
    public final boolean hasEditControl() {
        return true;
    }

    @Override
    public final void setOuterFrameLayout(View outerFrame) {
        keywordEdit = outerFrame.findViewById(ViewIds.et_keyword);
        searchButton = outerFrame.findViewById(ViewIds.btn_search);
        bodyFrame = outerFrame.findViewById(ViewIds.fl_body);
        popupFrame = outerFrame.findViewById(ViewIds.ll_popup_frame);

        searchButton.setOnClickListener(view -> onSearchClick(view));
    }

    @Override
    public final void initViews() {
        float density = AppBase.getInstance().getContext().getResources().getDisplayMetrics().density;
        float dispFactor = AppPrefs.getInstance().getDisplayFactor();

        // Scale the popup frame and its margins by the display factor
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) popupFrame.getLayoutParams();
        lp.height = (int)(lp.height * dispFactor);
        // With density 2 and factor 1, the side margins are 120 px and the top margin is 300 px.
        int hw = (int)(60 * density * dispFactor);
        int ht = (int)(150 * density * dispFactor);
        lp.setMargins(hw, ht, hw, 0);
        popupFrame.setLayoutParams(lp);

        searchButton.setScaleX(1.3f * AppPrefs.getInstance().getDisplayFactor());
        searchButton.setScaleY(1.3f * AppPrefs.getInstance().getDisplayFactor());
        // VpToPixel already returns pixels, so the unit must be PX or the size would be scaled
        // again.
        keywordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, LauncherHelper.VpToPixel(30));
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { updateSearchButton(); }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        // Every editor action is consumed, but only the search action runs a search.
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchClick(v);
                }
                return true;
            }
        });
        // Runs once before any typing, so the button starts out disabled while the field is empty.
        updateSearchButton();
        // Clearing the text and taking focus happen in this command's result, and are skipped once
        // the popup is dismissed.
        searchTask = new DelayedCommand(0);
        searchTask.setOnCommandResult(new OnCommandCompletedListener() {
            @Override
            public void onCommandCompleted(Command command) {
                if (dismissed) {
                    return;
                }

                // Clearing the text fires onTextChanged, which refreshes the button state.
                keywordEdit.setText("");
                keywordEdit.requestFocus();
            }
        });
        searchTask.execute();
    }

    public final void updateSearchButton() {
        boolean enabled = getKeyword().length() > 0;
        searchButton.setEnabled(enabled);
        searchButton.setAlpha(enabled ? 1 : 0.5f);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sends TRUE on attach and FALSE on detach; keep the two in step.
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_BG_BLUR, Boolean.TRUE);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_BG_BLUR, Boolean.FALSE);
    }

    /**
     * Shared by the button and the keyboard search action; empty keywords are ignored.
     */
    public void onSearchClick(View view) {
        String keyword = getKeyword();
        if (keyword.length() == 0) {
            return;
        }

        resultKeyword = keyword;
        // Set before closing so the host can read it together with getResultKeyword.
        dismissArg = 1;
        closePopupView();
    }

    public String getResultKeyword() {
        return resultKeyword;
    }
}
