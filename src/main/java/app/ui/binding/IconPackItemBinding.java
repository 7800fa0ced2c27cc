/*
 * Binds the icon pack row layout to its single name TextView under a FrameLayout root. Both
 * inflate paths end in bind, which refuses to build a holder unless the name view is found, so
 * tvItemName is never null on a binding from bind.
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
 * View binding for row_icon_pack_item.xml.
 */
public final class IconPackItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView tvItemName;

    /**
     * Stores the views as given; validation happens only in bind.
     */
    public IconPackItemBinding(@NonNull FrameLayout root, @NonNull TextView tvItemName) {
        this.root = root;
        this.tvItemName = tvItemName;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconPackItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconPackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Parent is used only for layout params here. The explicit addView attaches the row and
        // requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutRes.row_icon_pack_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconPackItemBinding bind(@NonNull View rootView) {
        int id = ViewIds.tv_item_name;
        TextView tvItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvItemName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Throws ClassCastException if the row's top element is not a FrameLayout.
        return new IconPackItemBinding((FrameLayout) rootView, tvItemName);
    }
}
