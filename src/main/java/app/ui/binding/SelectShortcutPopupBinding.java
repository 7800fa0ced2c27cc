/*
 * Gives typed access to the views of the shortcut-selection popup layout. The inflate overloads
 * build the tree from LayoutRes.popup_select_shortcut and pass its root to bind. bind looks up
 * each required child by id in a fixed order, then either returns a binding holding every
 * reference or throws an error naming the first id it could not find. The root view is stored
 * twice, as rootView and as flShortcutBody, because the root itself fills the body frame's role.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.OverflowLayout;

public final class SelectShortcutPopupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView btnDeleteShortcut;

    @NonNull
    public final EditText etSearch;

    /**
     * When built by bind this is the same object as rootView, since both come from casting the
     * bound root.
     */
    @NonNull
    public final FrameLayout flShortcutBody;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final LinearLayout llPopupFrame;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final OverflowLayout vOverflow;

    /**
     * Stores the given references unchanged and checks none of them; bind is the path that ensures
     * each one is a real view.
     */
    public SelectShortcutPopupBinding(@NonNull FrameLayout rootView,
            @NonNull TextView btnDeleteShortcut, @NonNull EditText etSearch,
            @NonNull FrameLayout flShortcutBody, @NonNull RecyclerView listView,
            @NonNull LinearLayout llPopupFrame, @NonNull ScrollView scrollView,
            @NonNull TextView tvEmpty, @NonNull OverflowLayout vOverflow) {
        this.rootView = rootView;
        this.btnDeleteShortcut = btnDeleteShortcut;
        this.etSearch = etSearch;
        this.flShortcutBody = flShortcutBody;
        this.listView = listView;
        this.llPopupFrame = llPopupFrame;
        this.scrollView = scrollView;
        this.tvEmpty = tvEmpty;
        this.vOverflow = vOverflow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectShortcutPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the root by hand, so the binding always wraps the
     * inflated layout root rather than the parent that a true flag would return. Passing parent
     * still lets the inflater build layout params for the root. When attachToParent is true,
     * parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static SelectShortcutPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.popup_select_shortcut, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches beneath the root, not the root itself, and the
     * labeled block is left at the first null. Checks run in declaration order, so if both
     * et_search and tv_empty are missing, the message names et_search.
     */
    @NonNull
    public static SelectShortcutPopupBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the error below can name the missing view.
        int id;
        missingId: {
            id = ViewIds.btn_delete_shortcut;
            // The generic lookup is cast to the declared type at this assignment, so a view of
            // another class under this id throws ClassCastException instead of reaching the
            // missing-view error.
            TextView btnDeleteShortcut = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteShortcut == null) {
                break missingId;
            }

            id = ViewIds.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            // The body frame is the root itself, so it is taken by cast rather than by an id
            // lookup, which would skip the root. A root that is not a FrameLayout throws
            // ClassCastException here, and only after the first two lookups have succeeded.
            FrameLayout flShortcutBody = (FrameLayout) rootView;

            id = ViewIds.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ViewIds.ll_popup_frame;
            LinearLayout llPopupFrame = ViewBindings.findChildViewById(rootView, id);
            if (llPopupFrame == null) {
                break missingId;
            }

            id = ViewIds.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ViewIds.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = ViewIds.v_overflow;
            OverflowLayout vOverflow = ViewBindings.findChildViewById(rootView, id);
            if (vOverflow == null) {
                break missingId;
            }

            return new SelectShortcutPopupBinding((FrameLayout) rootView, btnDeleteShortcut,
                    etSearch, flShortcutBody, listView, llPopupFrame, scrollView, tvEmpty,
                    vOverflow);
        }
        // Reached only through a break, with id still holding the lookup that returned null;
        // getResourceName turns it into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
