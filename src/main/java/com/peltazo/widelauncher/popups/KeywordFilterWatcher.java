/*
 * Filters the shortcut popup's app list as the search text changes, storing matches in the popup's
 * filtered list, then refreshing the list view and its empty label.
 */
package com.peltazo.widelauncher.popups;

import android.content.pm.LauncherActivityInfo;
import android.text.Editable;
import android.view.View;

import app.launcher.AppNameCache;
import app.ui.TextHelper;
import app.ui.TextWatcherAdapter;

public final class KeywordFilterWatcher extends TextWatcherAdapter {
    public final SelectShortcutPopup owner;

    public KeywordFilterWatcher(SelectShortcutPopup selectShortcutPopup) {
        this.owner = selectShortcutPopup;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing happens until the app list has been loaded.
        if (owner.appInfoList == null) return;

        String keyword = owner.getKeyword();
        int keywordLength = keyword.length();

        // An empty keyword turns the search state off and leaves the filtered list untouched.
        owner.searchBarVisible = keywordLength > 0;
        if (owner.searchBarVisible) {
            owner.filteredAppInfoList.clear();

            for (LauncherActivityInfo appInfo : owner.appInfoList) {
                if (appInfo == null) continue;

                // Each app name is lowercased before matching, while the keyword is used as the
                // popup returns it.
                String appName = AppNameCache.getInstance().getAppName(appInfo).toLowerCase();
                if (TextHelper.isPartialMatch(appName, keyword)) {
                    owner.filteredAppInfoList.add(appInfo);
                }
            }
        }
        owner.binding.listView.getAdapter().notifyDataSetChanged();

        // The empty label shows only when the adapter reports zero items after the refresh.
        int itemCount = owner.binding.listView.getAdapter().getItemCount();
        owner.binding.tvEmpty.setVisibility(itemCount > 0? View.GONE: View.VISIBLE);
    }
}
