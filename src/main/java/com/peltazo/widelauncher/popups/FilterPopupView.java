/*
 * Builds the timeline filter popup. getContentView inflates the layout, wires each button to a
 * FilterClickListener tagged with an index from 0 to 8, and paints the toggles. Each
 * onFilter*Click handler flips one timeline flag in AppPrefs and then calls refreshFilterStates,
 * which reads the stored value back instead of trusting the button. The bulk delete button only
 * opens a confirm dialog, and the close button dismisses the popup.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.launcher.AppPrefs;
import app.ui.binding.TimelineFilterPopupBinding;
import app.dialog.DialogPopupFactory;
import popup.PopupView;
import popup.PopupHost;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;

/**
 * Full-screen popup that toggles which timeline entry kinds are shown; every toggle lives in
 * AppPrefs and the buttons only mirror it.
 */
public class FilterPopupView extends PopupView {
    public static final int defaultType = 0;
    /**
     * This is null until getContentView runs. refreshFilterStates and the click handlers
     * dereference it, so they must not run before the content view is built.
     */
    public TimelineFilterPopupBinding binding;

    public FilterPopupView(Context context, PopupHost owner) {
        super(context, owner);
        this.supportAnimation = true;
    }

    public final boolean isFullScreenPopup() {
        return true;
    }

    /**
     * The layout is inflated without attaching (attachToRoot false) and stored in contentView,
     * which is also the returned view. The index passed to each FilterClickListener is the only
     * thing that tells the buttons apart.
     */
    public View getContentView() {
        View view = LayoutInflater.from(this.getContext()).inflate(LayoutRes.popup_timeline_filter, this, false);
        this.contentView = view;
        this.binding = TimelineFilterPopupBinding.bind(view);
        this.binding.btnFilterWakeup.setOnClickListener(new FilterClickListener(this, 0));
        this.binding.btnFilterPostit.setOnClickListener(new FilterClickListener(this, 1));
        this.binding.btnFilterBookmark.setOnClickListener(new FilterClickListener(this, 2));
        this.binding.btnFilterLocation.setOnClickListener(new FilterClickListener(this, 3));
        this.binding.btnFilterPhoto.setOnClickListener(new FilterClickListener(this, 4));
        this.binding.btnFilterSleep.setOnClickListener(new FilterClickListener(this, 5));
        this.binding.btnFilterAppUsage.setOnClickListener(new FilterClickListener(this, 6));
        this.binding.btnAllDelete.setOnClickListener(new FilterClickListener(this, 7));
        // This must come after bind, because it reads every toggle button from binding. It shows
        // the stored flags before any click.
        this.refreshFilterStates();
        // Only one way out is offered: OK is hidden, and Cancel is relabelled as close and given
        // index 8.
        this.binding.llOKCancel.btnOk.setVisibility(View.GONE);
        this.binding.llOKCancel.btnCancel.setText(StringResourceIds.close);
        this.binding.llOKCancel.btnCancel.setOnClickListener(new FilterClickListener(this, 8));
        return this.contentView;
    }

    /**
     * Repaints from AppPrefs rather than flipping the button, so the UI cannot drift from the
     * stored value; btnAllDelete is an action, not a toggle, and is left out.
     */
    public final void refreshFilterStates() {
        AppPrefs settings = AppPrefs.getInstance();
        this.binding.btnFilterWakeup.setSelected(settings.isTimelineWakeup());
        this.binding.btnFilterSleep.setSelected(settings.isTimelineSleep());
        this.binding.btnFilterPhoto.setSelected(settings.isTimelinePhoto());
        this.binding.btnFilterLocation.setSelected(settings.isTimelineLocation());
        this.binding.btnFilterPostit.setSelected(settings.isTimelinePostIt());
        this.binding.btnFilterBookmark.setSelected(settings.isTimelineBookmark());
        this.binding.btnFilterAppUsage.setSelected(settings.isTimelineAppUsage());
    }

    /**
     * The handler reads the flag, writes its negation, then repaints from AppPrefs. For example, a
     * stored true becomes false and the wakeup button is deselected. The toggle handlers below
     * follow the same steps for their own flag.
     */
    public void onFilterWakeupClick(View view) {
        AppPrefs.getInstance().setTimelineWakeup(!AppPrefs.getInstance().isTimelineWakeup());
        this.refreshFilterStates();
    }

    public void onFilterSleepClick(View view) {
        AppPrefs.getInstance().setTimelineSleep(!AppPrefs.getInstance().isTimelineSleep());
        this.refreshFilterStates();
    }

    public void onFilterPhotoClick(View view) {
        AppPrefs.getInstance().setTimelinePhoto(!AppPrefs.getInstance().isTimelinePhoto());
        this.refreshFilterStates();
    }

    public void onFilterLocationClick(View view) {
        AppPrefs.getInstance().setTimelineLocation(!AppPrefs.getInstance().isTimelineLocation());
        this.refreshFilterStates();
    }

    public void onFilterPostItClick(View view) {
        AppPrefs.getInstance().setTimelinePostIt(!AppPrefs.getInstance().isTimelinePostIt());
        this.refreshFilterStates();
    }

    public void onFilterBookmarkClick(View view) {
        AppPrefs.getInstance().setTimelineBookmark(!AppPrefs.getInstance().isTimelineBookmark());
        this.refreshFilterStates();
    }

    public void onFilterAppUsageClick(View view) {
        AppPrefs.getInstance().setTimelineAppUsage(!AppPrefs.getInstance().isTimelineAppUsage());
        this.refreshFilterStates();
    }

    /**
     * Nothing is deleted here. The ConfirmClickListener passed in receives the dialog result, and
     * the dialog type marks it as a delete confirmation.
     */
    public void onAllDeleteClick(View view) {
        this.getBaseActivity().showConfirmMessage(null, this.getString(StringResourceIds.timeline_filter_all_delete_confirm), new ConfirmClickListener(this), null, DialogPopupFactory.DT_COMMON_CONFIRM_DELETE_DIALOG);
    }

    /**
     * The popup closes without a save step, because every toggle was already written to AppPrefs
     * when it was clicked.
     */
    public void onCancelClose(View view) {
        this.closePopupView();
    }
}
