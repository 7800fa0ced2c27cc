/*
 * Gives typed access to the views of the popup_noti_list layout: a FrameLayout root and thirteen
 * child views, each held in a final field. Both inflate overloads build the view tree and pass it
 * to bind. bind looks up each child by id in a fixed order and throws on the first one it cannot
 * find. Once built, the binding only hands out these stored references and keeps no other state,
 * so callers use its fields instead of searching the hierarchy again.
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

import com.qualavik.appframework.controls.DataTextView;
import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.R;

public final class PopupNotiListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView btnDontUse;
    @NonNull
    public final FrameLayout flBoardTitle;
    @NonNull
    public final FrameLayout flInnerFrame;
    @NonNull
    public final FrameLayout flNotiBody;
    @NonNull
    public final ImageView ivLauncherPopupBlur;
    @NonNull
    public final RoundImageView ivMore;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final LinearLayout llBody;
    @NonNull
    public final LinearLayout llNeedPermission;
    @NonNull
    public final RecyclerView tabListView;
    @NonNull
    public final TextView tvEmpty;
    @NonNull
    public final DataTextView tvNeedPermission;
    @NonNull
    public final TextView tvTitle;

    /**
     * Stores each argument as given, with no checks of its own. bind is the path that ensures none
     * is null, so anyone calling this directly must pass real views.
     */
    public PopupNotiListBinding(@NonNull FrameLayout rootView,
                                 @NonNull TextView btnDontUse,
                                 @NonNull FrameLayout flBoardTitle,
                                 @NonNull FrameLayout flInnerFrame,
                                 @NonNull FrameLayout flNotiBody,
                                 @NonNull ImageView ivLauncherPopupBlur,
                                 @NonNull RoundImageView ivMore,
                                 @NonNull RecyclerView listView,
                                 @NonNull LinearLayout llBody,
                                 @NonNull LinearLayout llNeedPermission,
                                 @NonNull RecyclerView tabListView,
                                 @NonNull TextView tvEmpty,
                                 @NonNull DataTextView tvNeedPermission,
                                 @NonNull TextView tvTitle) {
        this.root = rootView;
        this.btnDontUse = btnDontUse;
        this.flBoardTitle = flBoardTitle;
        this.flInnerFrame = flInnerFrame;
        this.flNotiBody = flNotiBody;
        this.ivLauncherPopupBlur = ivLauncherPopupBlur;
        this.ivMore = ivMore;
        this.listView = listView;
        this.llBody = llBody;
        this.llNeedPermission = llNeedPermission;
        this.tabListView = tabListView;
        this.tvEmpty = tvEmpty;
        this.tvNeedPermission = tvNeedPermission;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupNotiListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params written on the XML root are not resolved against any
        // container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupNotiListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent gives the root layout params that suit that container.
        // attachToRoot is always false here so that inflate returns the layout's own root rather
        // than parent, and bind receives the right view.
        View root = inflater.inflate(R.layout.popup_noti_list, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupNotiListBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        // Each step stores its id before searching, so a break leaves id naming the first view
        // that was not found. For example, if tv_empty is absent, the search stops there and
        // tv_need_permission and tv_title are never looked up.
        missingId: {
            id = R.id.btn_dont_use;
            TextView btnDontUse = ViewBindings.findChildViewById(rootView, id);
            if (btnDontUse == null) {
                break missingId;
            }

            id = R.id.fl_board_title;
            FrameLayout flBoardTitle = ViewBindings.findChildViewById(rootView, id);
            if (flBoardTitle == null) {
                break missingId;
            }

            id = R.id.fl_inner_frame;
            FrameLayout flInnerFrame = ViewBindings.findChildViewById(rootView, id);
            if (flInnerFrame == null) {
                break missingId;
            }

            id = R.id.fl_noti_body;
            FrameLayout flNotiBody = ViewBindings.findChildViewById(rootView, id);
            if (flNotiBody == null) {
                break missingId;
            }

            id = R.id.iv_launcher_popup_blur;
            ImageView ivLauncherPopupBlur = ViewBindings.findChildViewById(rootView, id);
            if (ivLauncherPopupBlur == null) {
                break missingId;
            }

            id = R.id.iv_more;
            RoundImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.ll_body;
            LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
            if (llBody == null) {
                break missingId;
            }

            id = R.id.ll_need_permission;
            LinearLayout llNeedPermission = ViewBindings.findChildViewById(rootView, id);
            if (llNeedPermission == null) {
                break missingId;
            }

            id = R.id.tab_list_view;
            RecyclerView tabListView = ViewBindings.findChildViewById(rootView, id);
            if (tabListView == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_need_permission;
            DataTextView tvNeedPermission = ViewBindings.findChildViewById(rootView, id);
            if (tvNeedPermission == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned a view. Every child is found before
            // the root cast is tried.
            return new PopupNotiListBinding((FrameLayout) rootView, btnDontUse, flBoardTitle,
                    flInnerFrame, flNotiBody, ivLauncherPopupBlur, ivMore, listView, llBody,
                    llNeedPermission, tabListView, tvEmpty, tvNeedPermission, tvTitle);
        }
        // getResourceName turns the numeric id into its full resource name so the message is
        // readable, in the form package:id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, so a layout that lacks any of these
        // ids cannot produce a binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
