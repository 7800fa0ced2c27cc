/*
 * Gives typed access to the timeline filter popup: eight text buttons, a container, a message text
 * and an embedded OK/Cancel block. inflate builds LayoutRes.popup_timeline_filter and passes its
 * root to bind. bind resolves the ids in a fixed order and stops at the first one with no view,
 * throwing a NullPointerException that names it. The OK/Cancel block is found as a plain view and
 * wrapped by PopupOkCancelBinding.bind, so llOKCancel holds that nested binding rather than a
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

public final class TimelineFilterPopupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView btnAllDelete;

    @NonNull
    public final TextView btnFilterAppUsage;

    @NonNull
    public final TextView btnFilterBookmark;

    @NonNull
    public final TextView btnFilterLocation;

    @NonNull
    public final TextView btnFilterPhoto;

    @NonNull
    public final TextView btnFilterPostit;

    @NonNull
    public final TextView btnFilterSleep;

    @NonNull
    public final TextView btnFilterWakeup;

    /**
     * Holds the nested binding built from the view whose id is llOKCancel, not that view itself;
     * reach the OK/Cancel widgets through this binding's own members.
     */
    @NonNull
    public final PopupOkCancelBinding llOKCancel;

    @NonNull
    public final LinearLayout popupContainer;

    @NonNull
    public final TextView textMessage;

    /**
     * Stores each reference unchanged with no checks. bind passes the arguments in this exact
     * order, so reordering parameters must be matched there.
     */
    public TimelineFilterPopupBinding(@NonNull FrameLayout rootView,
            @NonNull TextView btnAllDelete, @NonNull TextView btnFilterAppUsage,
            @NonNull TextView btnFilterBookmark, @NonNull TextView btnFilterLocation,
            @NonNull TextView btnFilterPhoto, @NonNull TextView btnFilterPostit,
            @NonNull TextView btnFilterSleep, @NonNull TextView btnFilterWakeup,
            @NonNull PopupOkCancelBinding llOKCancel, @NonNull LinearLayout popupContainer,
            @NonNull TextView textMessage) {
        this.rootView = rootView;
        this.btnAllDelete = btnAllDelete;
        this.btnFilterAppUsage = btnFilterAppUsage;
        this.btnFilterBookmark = btnFilterBookmark;
        this.btnFilterLocation = btnFilterLocation;
        this.btnFilterPhoto = btnFilterPhoto;
        this.btnFilterPostit = btnFilterPostit;
        this.btnFilterSleep = btnFilterSleep;
        this.btnFilterWakeup = btnFilterWakeup;
        this.llOKCancel = llOKCancel;
        this.popupContainer = popupContainer;
        this.textMessage = textMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimelineFilterPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached and then adds the root with addView, so the binding wraps the layout
     * root even when attachToParent is true. In that case parent must be non-null, because addView
     * is called on it.
     */
    @NonNull
    public static TimelineFilterPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.popup_timeline_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches only beneath the root, in declaration order. For example, if
     * btn_filter_photo and text_message are both absent, the check for btn_filter_photo fails
     * first and its name is the one reported.
     */
    @NonNull
    public static TimelineFilterPopupBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the error below can name the missing view.
        int id;
        missingId: {
            id = ViewIds.btn_all_delete;
            // The generic lookup casts to TextView at this assignment, so a view of another class
            // under this id throws ClassCastException instead of taking the missing-view path.
            TextView btnAllDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnAllDelete == null) {
                break missingId;
            }

            id = ViewIds.btn_filter_app_usage;
            TextView btnFilterAppUsage = ViewBindings.findChildViewById(rootView, id);
            if (btnFilterAppUsage == null) {
                break missingId;
            }

            id = ViewIds.btn_filter_bookmark;
            TextView btnFilterBookmark = ViewBindings.findChildViewById(rootView, id);
            if (btnFilterBookmark == null) {
                break missingId;
            }

            id = ViewIds.btn_filter_location;
            TextView btnFilterLocation = ViewBindings.findChildViewById(rootView, id);
            if (btnFilterLocation == null) {
                break missingId;
            }

            id = ViewIds.btn_filter_photo;
            TextView btnFilterPhoto = ViewBindings.findChildViewById(rootView, id);
            if (btnFilterPhoto == null) {
                break missingId;
            }

            id = ViewIds.btn_filter_postit;
            TextView btnFilterPostit = ViewBindings.findChildViewById(rootView, id);
            if (btnFilterPostit == null) {
                break missingId;
            }

            id = ViewIds.btn_filter_sleep;
            TextView btnFilterSleep = ViewBindings.findChildViewById(rootView, id);
            if (btnFilterSleep == null) {
                break missingId;
            }

            id = ViewIds.btn_filter_wakeup;
            TextView btnFilterWakeup = ViewBindings.findChildViewById(rootView, id);
            if (btnFilterWakeup == null) {
                break missingId;
            }

            id = ViewIds.llOKCancel;
            // Kept as a plain View because only the nested binding needs its concrete type. The
            // null check comes before the nested bind, so a missing include is reported under this
            // id.
            View llOKCancel = ViewBindings.findChildViewById(rootView, id);
            if (llOKCancel == null) {
                break missingId;
            }
            // Runs before popup_container and text_message are checked, so any exception thrown by
            // the nested bind propagates before a later missing id here could be reported.
            PopupOkCancelBinding binding_llOKCancel = PopupOkCancelBinding.bind(llOKCancel);

            id = ViewIds.popup_container;
            LinearLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
            if (popupContainer == null) {
                break missingId;
            }

            id = ViewIds.text_message;
            TextView textMessage = ViewBindings.findChildViewById(rootView, id);
            if (textMessage == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after every lookup succeeds, so missing
            // children are reported ahead of a wrong root type.
            return new TimelineFilterPopupBinding((FrameLayout) rootView, btnAllDelete,
                    btnFilterAppUsage, btnFilterBookmark, btnFilterLocation, btnFilterPhoto,
                    btnFilterPostit, btnFilterSleep, btnFilterWakeup, binding_llOKCancel,
                    popupContainer, textMessage);
        }
        // Reached only by a break, with id set to the lookup that returned null; getResourceName
        // gives its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
