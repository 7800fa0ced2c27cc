package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import manager.AppNameResolver;
import manager.LauncherAppList;
import popup.PopupHost;
import app.launcher.ui.ClickHandler;
import app.launcher.ui.ShortCutItemView;
import util.ConfigStore;
import util.StringUtils;

/**
 * Base popup that lists launcher apps with a search filter. Selections are persisted as
 * comma-separated keys under getPrefName().
 */
public abstract class AppListPopup extends NavPopupView {
    public RecyclerView recyclerView;
    public TextView emptyView;
    public View doneButton;
    public View clearButton;
    public EditText searchEdit;
    public CommaSeparatedKeyCommand loadTask;
    public boolean doneVisible;
    /**
     * When true, all apps are listed and rows toggle selection. When false, only the stored apps
     * are listed and rows launch them.
     */
    public boolean allowSelection;
    /**
     * Only key presence matters, and values are always TRUE. Under invertSelection the keys mark
     * unselected apps.
     */
    public final HashMap<String, Boolean> selectedKeys = new HashMap<>();
    public ArrayList<LauncherActivityInfo> appInfoList;
    public ArrayList<LauncherActivityInfo> filteredList;
    public boolean changed;
    public boolean invertSelection;
    public DelayedCommand pendingCommand;

    public AppListPopup(Context context, PopupHost popupHost) {
        super(context, popupHost);
        this.supportAnimation = true;
        this.allowSelection = true;
        this.doneVisible = false;
    }

    @Override
    public View getBodyView() {
        return this.contentView;
    }

    @Override
    public CloseButtonType getCloseButtonType() {
        return CloseButtonType.RightBack;
    }

    public String getCommaSeparatedString() {
        // Returns null when nothing is stored under the pref name.
        return ConfigStore.getConfigString(this.getContext(), this.getPrefName(), null);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.popup_hide_setting;
    }

    @Override
    public void setOuterFrameLayout(View outlet) {
        super.setOuterFrameLayout(outlet);
        this.recyclerView = (RecyclerView) outlet.findViewById(ViewIds.list_view);
        this.emptyView = (TextView) outlet.findViewById(ViewIds.tv_empty_view);
        this.searchEdit = outlet.findViewById(ViewIds.etSearch);
        this.clearButton = outlet.findViewById(ViewIds.btnClear);
        this.doneButton = outlet.findViewById(ViewIds.btnDone);
        this.clearButton.setOnClickListener(new ClickHandler(this, 18));
    }

    @Override
    public void initViews() {
        // doneVisible must be set before initViews runs.
        if(this.doneVisible) {
            this.doneButton.setVisibility(View.VISIBLE);
            this.updateDoneButton();
        }
        else {
            this.doneButton.setVisibility(View.GONE);
        }

        // Without selection, the list is rebuilt from the stored keys. Keys with no matching
        // installed app are dropped silently.
        if(!this.allowSelection) {
            this.appInfoList = new ArrayList<>();
            String hiddenApps = this.getCommaSeparatedString();
            if(hiddenApps != null && hiddenApps.length() > 0) {
                String[] apps = hiddenApps.split(",");
                int count = apps.length;
                int index = 0;
                while(index < count) {
                    String item = apps[index];
                    LauncherActivityInfo info = LauncherAppList.getInstance().findLauncherActivityInfo(item);
                    if(info != null) {
                        this.appInfoList.add(info);
                    }

                    ++index;
                }
            }
        }
        else {
            // Copied so that later filtering and sorting never reorder the shared list.
            this.appInfoList = new ArrayList<>(LauncherAppList.getInstance().getAppInfoList());
        }

        // Loading starts only after appInfoList is built.
        this.startLoading();
    }

    public final void applyFilter() {
        // Trimmed, so whitespace-only text shows the full list.
        String filterText = this.searchEdit.getText().toString().trim();
        if (filterText.isEmpty()) {
            this.filteredList = new ArrayList<>(this.appInfoList);
        } else {
            this.filteredList = new ArrayList<>();
            // Only the filter text is lowercased. Apps whose name resolves to null never match a
            // non-empty filter.
            String lowerCase = filterText.toLowerCase();
            AppNameResolver appNameResolver = AppNameResolver.getInstance();
            for (LauncherActivityInfo info : this.appInfoList) {
                String appName = appNameResolver.getAppName(info);
                if (appName != null && StringUtils.isPartialMatch(appName, lowerCase)) {
                    this.filteredList.add(info);
                }
            }
        }
        // Both branches build a new list, and both get sorted.
        Collections.sort(this.filteredList, new AppInfoComparator(this));
        this.recyclerView.getAdapter().notifyDataSetChanged();
        if (this.emptyView != null) {
            this.emptyView.setVisibility(this.filteredList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void onClickClear(View view) {
        this.searchEdit.setText("");
        this.clearButton.setVisibility(View.GONE);
        this.applyFilter();
    }

    /**
     * Overridable. selectedKeys and bindData use this key, but the item view always receives
     * ShortCut.getKey.
     */
    public String getSelectionKey(LauncherActivityInfo info) {
        return ShortCut.getKey(info);
    }

    public boolean hasSelection() {
        // Under invertSelection this means at least one app is deselected.
        return !selectedKeys.isEmpty();
    }
    public abstract String getPrefName();

    public void startLoading() {
        this.showLoadingPopupView();
        this.loadTask = new CommaSeparatedKeyCommand(this);
        this.loadTask.setOnCommandResult(new ListSetupListener(this));
        this.loadTask.execute();
    }

    public void saveSelection() {
        Set<String> keys = selectedKeys.keySet();
        // An empty selection removes the pref instead of storing an empty string, so the next read
        // returns null.
        if(keys.size() == 0) {
            ConfigStore.removeConfigValue(this.getContext(), this.getPrefName());
        }
        else {
            // Example: keys {a, b} give "a,b". The order follows HashMap iteration and is not
            // stable between saves.
            StringBuffer keyBuffer = new StringBuffer();
            for(String key: keys) {
                if(keyBuffer.length() > 0) {
                    keyBuffer.append(',');
                }

                keyBuffer.append(key);
            }

            String hiddenApps = keyBuffer.toString();
            ConfigStore.setConfigString(this.getContext(), this.getPrefName(), hiddenApps);
        }

        // Set on every save, even when the content did not change.
        this.changed = true;
    }

    public final void updateDoneButton() {
        // Done is enabled only when at least one key is stored, and shows at half alpha otherwise.
        if(this.hasSelection()) {
            this.doneButton.setEnabled(true);
            this.doneButton.setAlpha(1.0f);
        }
        else {
            this.doneButton.setEnabled(false);
            this.doneButton.setAlpha(0.5f);
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        // Lets the item click listeners reach the enclosing popup
        public final AppListPopup owner = AppListPopup.this;
        public String key;
        public LauncherActivityInfo info;
        public boolean checked;

        public AppViewHolder(ViewGroup parent) {
            super(new ShortCutItemView(parent.getContext()));
            if (allowSelection) {
                itemView.setOnClickListener(new SelectItemClickListener(this));
            } else {
                ((ShortCutItemView) itemView).hideCheckBox();
                itemView.setOnClickListener(new AppItemLaunchClickListener(this));
            }
        }

        public void bindData(LauncherActivityInfo item) {
            info = item;
            key = getSelectionKey(item);
            ((ShortCutItemView) itemView).setShortCutKey(ShortCut.getKey(item));
            // The shown state comes from key presence, inverted under invertSelection.
            if (invertSelection) {
                itemView.setSelected(!selectedKeys.containsKey(key));
            } else {
                itemView.setSelected(selectedKeys.containsKey(key));
            }
            // checked is always true after a bind, so the alpha is always 1.0. Click listeners
            // ignore holders that were never bound.
            this.checked = true;
            itemView.setEnabled(true);
            itemView.setAlpha(this.checked ? 1.0f : 0.5f);
        }
    }
}
