/*
 * Gives typed access to the timeline popup: title and body frames, a blur image, a profile image,
 * a list, a permission panel, several text views and an embedded loading block. inflate builds
 * LayoutRes.popup_timeline and passes its root to bind. bind resolves sixteen required children in
 * declaration order and returns a binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first absent id. The loading block is located as a plain view
 * and wrapped by LoadingPopupBinding.bind, so vLoading is a nested binding rather than a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class TimelinePopupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView btnDontUse;

    @NonNull
    public final TextView btnShowMap;

    @NonNull
    public final TextView btnStartTimeline;

    @NonNull
    public final FrameLayout flBoardTitle;

    @NonNull
    public final FrameLayout flInnerFrame;

    @NonNull
    public final FrameLayout flTimelineBody;

    @NonNull
    public final ImageView ivLauncherPopupBlur;

    /**
     * Declared and looked up as a TextView, so the view under iv_more must be a TextView or
     * subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final TextView ivMore;

    @NonNull
    public final ImageViewEx ivProfile;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final LinearLayout llBody;

    @NonNull
    public final LinearLayout llNeedPermission;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWriteLog;

    /**
     * Holds the nested binding created from the view with id v_loading, not the view itself; reach
     * the loading widgets through this binding's members.
     */
    @NonNull
    public final LoadingPopupBinding vLoading;

    /**
     * Stores every reference unchanged with no checks. bind passes the seventeen arguments in this
     * order, so changing the parameter list means changing that call too.
     */
    public TimelinePopupBinding(@NonNull FrameLayout rootView, @NonNull TextView btnDontUse,
            @NonNull TextView btnShowMap, @NonNull TextView btnStartTimeline,
            @NonNull FrameLayout flBoardTitle, @NonNull FrameLayout flInnerFrame,
            @NonNull FrameLayout flTimelineBody, @NonNull ImageView ivLauncherPopupBlur,
            @NonNull TextView ivMore, @NonNull ImageViewEx ivProfile,
            @NonNull RecyclerView listView, @NonNull LinearLayout llBody,
            @NonNull LinearLayout llNeedPermission, @NonNull TextView tvEmpty,
            @NonNull TextView tvTitle, @NonNull TextView tvWriteLog,
            @NonNull LoadingPopupBinding vLoading) {
        this.rootView = rootView;
        this.btnDontUse = btnDontUse;
        this.btnShowMap = btnShowMap;
        this.btnStartTimeline = btnStartTimeline;
        this.flBoardTitle = flBoardTitle;
        this.flInnerFrame = flInnerFrame;
        this.flTimelineBody = flTimelineBody;
        this.ivLauncherPopupBlur = ivLauncherPopupBlur;
        this.ivMore = ivMore;
        this.ivProfile = ivProfile;
        this.listView = listView;
        this.llBody = llBody;
        this.llNeedPermission = llNeedPermission;
        this.tvEmpty = tvEmpty;
        this.tvTitle = tvTitle;
        this.tvWriteLog = tvWriteLog;
        this.vLoading = vLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimelinePopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, then adds the root by hand, so the binding always wraps
     * the layout root instead of the parent that attaching would return. When attachToParent is
     * true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static TimelinePopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.popup_timeline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search only below the root, one id at a time, in declaration order. For example,
     * with both fl_inner_frame and tv_title absent, the fl_inner_frame check fails first and its
     * name is reported; tv_title is never checked.
     */
    @NonNull
    public static TimelinePopupBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the error below can name the missing view.
        int id;
        missingId: {
            id = ViewIds.btn_dont_use;
            TextView btnDontUse = ViewBindings.findChildViewById(rootView, id);
            if (btnDontUse == null) {
                break missingId;
            }

            id = ViewIds.btn_show_map;
            TextView btnShowMap = ViewBindings.findChildViewById(rootView, id);
            if (btnShowMap == null) {
                break missingId;
            }

            id = ViewIds.btn_start_timeline;
            TextView btnStartTimeline = ViewBindings.findChildViewById(rootView, id);
            if (btnStartTimeline == null) {
                break missingId;
            }

            id = ViewIds.fl_board_title;
            FrameLayout flBoardTitle = ViewBindings.findChildViewById(rootView, id);
            if (flBoardTitle == null) {
                break missingId;
            }

            id = ViewIds.fl_inner_frame;
            FrameLayout flInnerFrame = ViewBindings.findChildViewById(rootView, id);
            if (flInnerFrame == null) {
                break missingId;
            }

            id = ViewIds.fl_timeline_body;
            FrameLayout flTimelineBody = ViewBindings.findChildViewById(rootView, id);
            if (flTimelineBody == null) {
                break missingId;
            }

            id = ViewIds.iv_launcher_popup_blur;
            // The generic lookup is cast at each assignment like this one, so a view of an
            // unexpected class under an id throws ClassCastException rather than reaching the
            // missing-view branch.
            ImageView ivLauncherPopupBlur = ViewBindings.findChildViewById(rootView, id);
            if (ivLauncherPopupBlur == null) {
                break missingId;
            }

            id = ViewIds.iv_more;
            TextView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = ViewIds.iv_profile;
            ImageViewEx ivProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivProfile == null) {
                break missingId;
            }

            id = ViewIds.list_view;
            // Searching only this root's subtree keeps the list_view lookup scoped to this layout;
            // other inflated trees are not searched.
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ViewIds.ll_body;
            LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
            if (llBody == null) {
                break missingId;
            }

            id = ViewIds.ll_need_permission;
            LinearLayout llNeedPermission = ViewBindings.findChildViewById(rootView, id);
            if (llNeedPermission == null) {
                break missingId;
            }

            id = ViewIds.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = ViewIds.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = ViewIds.tv_write_log;
            TextView tvWriteLog = ViewBindings.findChildViewById(rootView, id);
            if (tvWriteLog == null) {
                break missingId;
            }

            id = ViewIds.v_loading;
            // Fetched as a plain View because only the nested binding needs its concrete type.
            // Checking for null first means a missing include is reported under v_loading.
            View vLoading = ViewBindings.findChildViewById(rootView, id);
            if (vLoading == null) {
                break missingId;
            }
            // Runs after every other lookup has succeeded, so any exception from the nested bind
            // propagates only once this layout's own children are all present.
            LoadingPopupBinding binding_vLoading = LoadingPopupBinding.bind(vLoading);

            return new TimelinePopupBinding((FrameLayout) rootView, btnDontUse, btnShowMap,
                    btnStartTimeline, flBoardTitle, flInnerFrame, flTimelineBody,
                    ivLauncherPopupBlur, ivMore, ivProfile, listView, llBody, llNeedPermission,
                    tvEmpty, tvTitle, tvWriteLog, binding_vLoading);
        }
        // Reached only via a break, with id holding the failed lookup; getResourceName turns it
        // into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
