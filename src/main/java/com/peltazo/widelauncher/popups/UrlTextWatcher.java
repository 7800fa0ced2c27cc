package com.peltazo.widelauncher.popups;

import android.text.Editable;
import android.text.TextWatcher;

public final class UrlTextWatcher implements TextWatcher {

    public final WriteArticlePopup owner;

    public UrlTextWatcher(WriteArticlePopup owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 0)
            return;
        if (!owner.noWebLinks)
            return;
        if (!"NOTICE".equals(owner.target) && !owner.isQnaTarget())
            return;

        // Only the newly inserted span is checked, so a link typed one character at a time never
        // matches.
        String textHangul = s.subSequence(start, start + count).toString();
        if (textHangul.startsWith("http://") || textHangul.startsWith("https://")) {
            owner.addWebLinkView(textHangul);
            // This deletion calls the watcher again with count 0, which returns at once.
            owner.contentEdit.getText().replace(start, start + count, "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
