/*
 * Popup for typing a YouTube search keyword, with suggested keywords shown as tappable tags.
 * setOuterFrameLayout finds the views and wires the OK button through DispatchClickListener code
 * 4. initViews builds the tags, attaches the text watcher, sets the initial keyword and applies
 * tablet scaling, and it depends on those views already being found. The first layout with a
 * non-zero width schedules a 50 ms DelayedCommand that focuses the field and shows the keyboard.
 * OK stores the trimmed keyword in result and closes the popup.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.ColorResIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.OverflowLayout;

import popup.PopupHost;
import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;

public class YoutubeSearchPopup extends InsetsPopupBase
        {
    public final String initialKeyword;
    public EditText keywordEdit;
    public OverflowLayout keywordLayout;
    public TextView okButton;
    public FrameLayout bodyLayout;
    /**
     * Stays null unless OK is clicked, so a null result from getResult means the popup closed
     * without a keyword.
     */
    public String result;

    /**
     * Holds the pending focus command until YoutubeCommandListener clears it.
     */
    public DelayedCommand focusCommand;
    /**
     * Set once and never reset, so later resizes do not schedule focus again.
     */
    public boolean focusScheduled;

    public String getResult() {
        return result;
    }

    public YoutubeSearchPopup(Context context, PopupHost host, String initialKeyword)
    {
        super(context, host);
        this.initialKeyword = initialKeyword;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.popup_youtube;
    }

    @Override
    public View getBodyView() {
        return contentView;
    }

    @Override
    public EditText getEditControl() {
        return keywordEdit;
    }

    @Override
    public final boolean hasEditControl() {
        return true;
    }

    @Override
    public final void setOuterFrameLayout(View view){
        bodyLayout = (FrameLayout) view.findViewById(ViewIds.fl_youtube_body);
        keywordEdit = view.findViewById(ViewIds.et_keyword);
        keywordLayout = view.findViewById(ViewIds.ol_keywords);

        okButton = view.findViewById(ViewIds.btn_ok);
        okButton.setOnClickListener(new DispatchClickListener(this, 4));
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The wait for a non-zero width makes focus happen only after the popup has really been
        // laid out.
        if (w > 0 && !focusScheduled) {
            focusScheduled = true;
            focusCommand = new DelayedCommand(50L);
            focusCommand.setOnCommandResult(new YoutubeCommandListener(this));
            focusCommand.execute();
        }
    }

    @Override
    public final void initViews() {
        String keywords = getString(StringResourceIds.popup_youtube_keywords);
        // Each comma-separated piece becomes one tag. The pieces are not trimmed, so spaces after
        // commas stay in the tag text.
        String[] words = keywords.split(",");

        for (String newWord: words) {
            TextView keywordView = new TextView(getContext());
            keywordView.setText(newWord);
            keywordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            keywordView.setTextColor(getContext().getResources().getColor(ColorResIds.colorSidePopupText));
            keywordView.setOnClickListener(new TagClickListener(this));

            keywordLayout.addView(keywordView);
        }

        // The watcher is attached before setText, so it also receives the initial keyword.
        keywordEdit.addTextChangedListener(new YoutubeSearchTextWatcher(this));
        keywordEdit.setText(initialKeyword);
        // The explicit call sets the button state even when the initial keyword is empty.
        updateOkButton();

        if (LauncherHelper.isTabletDisplay()) {
            // On tablets the body is scaled to 90% of the display factor. For example, a factor of
            // 1.2 gives a scale of 1.08 on both axes.
            bodyLayout.setScaleX(AppPrefs.getInstance().getDisplayFactor() * 0.9f);
            bodyLayout.setScaleY(AppPrefs.getInstance().getDisplayFactor() * 0.9f);
        }
    }

    public final void updateOkButton() {
        // Whitespace-only input trims to an empty string, so the button stays disabled and shows
        // at half opacity.
        boolean good = getKeyword().length() > 0;
        okButton.setEnabled(good);
        okButton.setAlpha(good ? 1 : 0.5f);
    }

    public String getKeyword() {
        return keywordEdit.getText().toString().trim();
    }

    /** Called when the OK button is clicked. */
    public void onClickOK(View view) {
        // The result is stored before closing, so it can be read once the popup is gone.
        result = getKeyword();
        closePopupView();
    }


}
