/*
 * Opens a search on the owning SearchBoxControl with the tapped view's text; the view must be an
 * EllipsizedTextView or the cast fails.
 */
package app.widget;

import app.launcher.ui.EllipsizedTextView;

import android.view.View;

public final class KeywordClickListener implements View.OnClickListener {
    public final SearchBoxControl owner;

    public KeywordClickListener(SearchBoxControl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String kwd = ((EllipsizedTextView) v).getText().toString();
        owner.openSearch(kwd);
    }
}
