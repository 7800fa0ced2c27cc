/*
 * Binds the row_noti_list_tab_item layout to its one name TextView under a FrameLayout root.
 * Callers reach bind either directly or through inflate, and bind throws unless the name view is
 * found, so bind never returns a binding without it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

/**
 * View binding for row_noti_list_tab_item.xml.
 */
public final class NotiListTabItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView tvItemName;

    public NotiListTabItemBinding(@NonNull FrameLayout root, @NonNull TextView tvItemName) {
        this.root = root;
        this.tvItemName = tvItemName;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static NotiListTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The row comes back detached, so the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotiListTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // A non-null parent is required when attachToParent is true, as addView is called on it
        // directly.
        View root = inflater.inflate(LayoutRes.row_noti_list_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotiListTabItemBinding bind(@NonNull View rootView) {
        int id = ViewIds.tv_item_name;
        // Null means no view under rootView carries tv_item_name; that case is turned into an
        // exception naming the id.
        TextView tvItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvItemName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new NotiListTabItemBinding((FrameLayout) rootView, tvItemName);
    }
}
