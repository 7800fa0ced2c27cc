/*
 * Opens a tapped hashtag link through AppUtils, appending the view's linkSuffix after "&" when one
 * is set. It then stamps the click time on the view's debounced click listener, if it has one.
 */
package com.peltazo.widelauncher.controls;

import app.ui.AppUtils;
import app.ui.DebouncedClickListener;

import android.text.style.URLSpan;
import android.view.View;

public final class HashTagLinkClickListener extends HashTagTextView. UrlClickSpan {

    public final HashTagTextView textView;


    public HashTagLinkClickListener(HashTagTextView view, URLSpan url) {
        // UrlClickSpan is an inner class of HashTagTextView, so its constructor needs the
        // enclosing view as qualifier.
        view.super(url);
        this.textView = view;
    }

    @Override
    public void onClick(View widget) {
        if (textView.linkSuffix == null)
            AppUtils.executeUrl(textView.getContext(), urlSpan.getURL(), true);
        else
            AppUtils.executeUrl(textView.getContext(), urlSpan.getURL() + "&" + textView.linkSuffix, true);
        // Recording the time here lets the debounced listener treat this link tap as a recent
        // click.
        if (textView.clickListener != null) {
            View.OnClickListener l = textView.clickListener.get();
            if (l instanceof DebouncedClickListener) {
                ((DebouncedClickListener)l).setLastClickTime();
            }
        }
    }
}
