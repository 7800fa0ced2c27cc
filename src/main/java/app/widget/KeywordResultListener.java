/*
 * Handles popup commands and, only for type 10001 with p1 equal to 1, opens a search on the owner
 * with the SearchKeywordPopup's result keyword.
 */
package app.widget;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.popups.SearchKeywordPopup;

public final class KeywordResultListener implements UICommandListener {
    public final SearchBoxControl owner;

    public KeywordResultListener(SearchBoxControl owner) {
        this.owner = owner;
    }

    @Override
    public void onUICommand(int type, Object sender, int p1, int p2) {
        if (type==10001 && p1==1) {
            SearchKeywordPopup popup = (SearchKeywordPopup) sender;
            String keyword = popup.getResultKeyword();
            owner.openSearch(keyword);
        }
    }
}
