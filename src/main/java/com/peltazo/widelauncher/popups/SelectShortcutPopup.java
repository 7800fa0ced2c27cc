/*
 * Full-screen popup for choosing an app shortcut or a launcher action. initViews copies the app
 * list, shows the loading view and runs a SortCommand whose result ListLoadListener handles.
 * KeywordFilterWatcher reacts to typing in the search field, which getKeyword reads. addMenuItem
 * fills the overflow view with action chips whose tags PopupTagClickListener reads, and each app
 * row reports a pick through ShortCutSelectClickListener. onContentReady and onContentHidden
 * resize the popup frame, and the optional delete button sends a UI command and closes the popup.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltazo.widelauncher.ColorResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;

import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.ui.binding.SelectShortcutPopupBinding;
import app.ui.binding.ShortcutItemBinding;
import popup.PopupHost;
import app.ui.DisplayUtils;
import app.ui.ViewAnimations;

public class SelectShortcutPopup extends InsetsPopupBase {
    public static final int DEFAULT_VALUE = 0;

    public ArrayList<LauncherActivityInfo> appInfoList;
    public ArrayList filteredAppInfoList;

    public SelectShortcutPopupBinding binding;
    public boolean searchBarVisible;
    public SortCommand searchTask;
    public final boolean showDeleteButton;
    /**
     * When true, initViews hides the scroll view after every menu chip has been added.
     */
    public final boolean hideScrollView;

    public String getKeyword() {
        // Trimmed, so a keyword made only of spaces reads as empty.
        return binding.etSearch.getText().toString().trim();
    }

    public SelectShortcutPopup(Context context, PopupHost popupListener, boolean showDeleteButton) {
        this(context, popupListener, showDeleteButton, false);
    }

    public SelectShortcutPopup(Context context, PopupHost popupListener, boolean showDeleteButton, boolean hideScrollView) {
        super(context, popupListener);
        this.showDeleteButton = showDeleteButton;
        this.bBlurBackground = true;
        this.hideScrollView = hideScrollView;
    }

    @Override
    public int getLayoutId()
    {
        return LayoutRes.popup_select_shortcut;
    }

    @Override
    public final void setOuterFrameLayout(View inflatedView) {
        binding = SelectShortcutPopupBinding.bind(inflatedView);
        // The listener is attached here, but initViews shows the button only when showDeleteButton
        // is true.
        binding.btnDeleteShortcut.setOnClickListener(new DispatchClickListener(this, 0));
    }

    @Override
    public final boolean hasEditControl() {
        return true;
    }

    @Override
    public EditText getEditControl() { return binding.etSearch; }

    @Override
    public final void initViews() {
        // Works on its own copy of the shared app list, so sorting or filtering here does not
        // reorder the list held by LauncherModel. filteredAppInfoList starts empty.
        appInfoList = new ArrayList(LauncherModel.getInstance().getAppInfoList());
        filteredAppInfoList = new ArrayList();

        // The loading view is shown before the sort task starts. The task is kept in searchTask,
        // and its result is handled by ListLoadListener.
        showLoadingPopupView();
        searchTask = new SortCommand(this);
        searchTask.setOnCommandResult(new ListLoadListener(this));
        searchTask.execute();

        binding.etSearch.addTextChangedListener(new KeywordFilterWatcher(this));
        binding.btnDeleteShortcut.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);

        // On tablets the body is scaled around the display centre by 0.8 times the display factor.
        // A factor of 1.25 gives a scale of 1.0, and a factor of 1 gives 0.8.
        if(LauncherHelper.isTabletDisplay()) {
            binding.flShortcutBody.setPivotX(DisplayUtils.getDisplayWidth(true) / 2);
            binding.flShortcutBody.setPivotY(DisplayUtils.getDisplayHeight(true) / 2);
            binding.flShortcutBody.setScaleX(AppPrefs.getInstance().getDisplayFactor() * 0.8f);
            binding.flShortcutBody.setScaleY(AppPrefs.getInstance().getDisplayFactor() * 0.8f);
        }

        // 8dp gaps between chips and between lines of chips.
        binding.vOverflow.setItemSpan(DisplayUtils.PixelFromDP(8));
        binding.vOverflow.setLineSpan(DisplayUtils.PixelFromDP(8));
        // The tag string is the key PopupTagClickListener reads. Chips are added to vOverflow in
        // call order.
        addMenuItem(StringResourceIds.action_menu_mainmenu, "main_menu", true);
        addMenuItem(StringResourceIds.action_menu_decorate, "deco", true);
        addMenuItem(StringResourceIds.action_menu_search, "search_apps", true);
        addMenuItem(StringResourceIds.action_menu_themes, "themes", true);
        addMenuItem(StringResourceIds.action_menu_screenoff, "lock_screen", true);
        addMenuItem(StringResourceIds.action_menu_prev_screen, "prev_screen", true);
        addMenuItem(StringResourceIds.action_menu_next_screen, "next_screen", true);
        addMenuItem(StringResourceIds.action_menu_settings, "setting", true);
        addMenuItem(StringResourceIds.action_menu_dailylog, "dailylog", true);
        addMenuItem(StringResourceIds.action_menu_notification, "notification", true);
        addMenuItem(StringResourceIds.action_menu_control_pad, "control_pad", true);
        addMenuItem(StringResourceIds.action_menu_hidden_apps, "hidden_apps", true);
        addMenuItem(StringResourceIds.action_menu_screen_setting, "screen_setting", true);
        // Always added, but disabled and half transparent when the notification shade can't be
        // expanded.
        addMenuItem(StringResourceIds.action_menu_exapnd_noti, "expand_noti", LauncherHelper.canExpandNotification());
        // Added only when floating views are supported, so the number of chips depends on the
        // device.
        if(LauncherHelper.supportFloatingView()) addMenuItem(StringResourceIds.action_menu_quick_action, "quick_action", true);
        addMenuItem(StringResourceIds.action_menu_recent_apps, "recent_apps", true);
        if(hideScrollView) binding.scrollView.setVisibility(View.GONE);
    }

    public final void addMenuItem(int stringId, String tag, boolean menuEnabled) {
        // Each chip is a wrap-content FrameLayout holding a 30dp tall TextView with 15dip text and
        // 8dp side padding.
        FrameLayout fl = new FrameLayout(getContext());
        fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String menuString = getString(stringId);

        TextView tv = new TextView(getContext());
        tv.setText(menuString);
        tv.setTextColor(getResources().getColor(ColorResIds.colorText));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setPadding(DisplayUtils.PixelFromDP(8), 0, DisplayUtils.PixelFromDP(8), 0);
        tv.setBackgroundResource(DrawableIds.bg_quick_menu_item);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.PixelFromDP(30)));
        fl.addView(tv);

        // The tag, not the label, tells the click listener which action was picked. A disabled
        // chip stays visible at half alpha.
        tv.setTag(tag);
        tv.setOnClickListener(new PopupTagClickListener(this));
        tv.setEnabled(menuEnabled);
        tv.setAlpha(menuEnabled ? 1f : 0.5f);

        binding.vOverflow.addView(fl);
    }

    @Override
    public View getBodyView() {
        return getOuterFrameLayout();
    }

    @Override
    public final boolean isFullScreenPopup() {
        return true;
    }

    @Override
    public final void onContentReady() {
        // The search focus and keyboard are dropped once content is ready, then the frame is fixed
        // at 450dp.
        binding.etSearch.clearFocus();
        hideKeyboard();
        setFrameBodyHeight(DisplayUtils.PixelFromDP(450));
    }

    @Override
    public final void onContentHidden() {
        // The frame takes the outer layout's height minus its vertical padding and a 20dp margin.
        // For example, 2000px with 60px top and 40px bottom padding, at 3x density, gives 2000 -
        // 100 - 60 = 1840px.
        setFrameBodyHeight(getOuterFrameLayout().getHeight() - getOuterFrameLayout().getPaddingTop() - getOuterFrameLayout().getPaddingBottom() - DisplayUtils.PixelFromDP(20));
    }

    public void onDeleteShortCutClick(View view) {
        // The UI command is sent before closing, so the host gets the delete request while the
        // popup is still open.
        sendUiCommand(4, 0, null);
        closePopupView();
    }

    public void setFrameBodyHeight(int height) {
        // Casts to FrameLayout.LayoutParams, so llPopupFrame must sit inside a FrameLayout.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) binding.llPopupFrame.getLayoutParams();
        flp.height = height;
        binding.llPopupFrame.setLayoutParams(flp);
    }
    public class ShortcutItemViewHolder extends RecyclerView.ViewHolder {
        // Lets the row listeners reach the enclosing popup
        public final SelectShortcutPopup popup = SelectShortcutPopup.this;
        public final ShortcutItemBinding binding;
        public LauncherActivityInfo info;

        public ShortcutItemViewHolder(ViewGroup group) {
            super(LayoutInflater.from(group.getContext()).inflate(LayoutRes.row_shortcut_item, group, false));
            binding = ShortcutItemBinding.bind(itemView);
            ViewAnimations.addTouchEffect(itemView);
            itemView.setOnClickListener(new ShortCutSelectClickListener(this));
        }

        public void bindData(LauncherActivityInfo info) {
            // Stored first so ShortCutSelectClickListener can read the app bound to this row.
            this.info = info;
            binding.ivShortcut.setShortCutKey(ShortCut.getKey(info), binding.tvShortcutName);
        }
    }
}
