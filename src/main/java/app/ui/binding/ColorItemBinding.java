/*
 * Holds typed references to the children of the color item layout so callers avoid repeated
 * lookups. Both inflate overloads funnel into bind, which resolves each required child by id,
 * throws on the first one missing, and only then builds the immutable holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

/**
 * View binding for view_color_item.xml.
 */
public final class ColorItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout flColorCode;

    @NonNull
    public final View viewSelection;

    public ColorItemBinding(@NonNull FrameLayout root, @NonNull FrameLayout flColorCode, @NonNull View viewSelection) {
        this.root = root;
        this.flColorCode = flColorCode;
        this.viewSelection = viewSelection;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ColorItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout attributes have no container to turn into
        // layout params, and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Parent is passed with attach false so the params match parent's type. The manual addView
        // below then needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutRes.view_color_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemBinding bind(@NonNull View rootView) {
        int id = ViewIds.fl_color_code;
        FrameLayout flColorCode = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flColorCode == null) {
            // getResourceName turns the int id into a readable name for the error message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.view_selection;
        View viewSelection = ViewBindings.findChildViewById(rootView, id);
        if (viewSelection == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Throws ClassCastException unless rootView itself is a FrameLayout.
        return new ColorItemBinding((FrameLayout) rootView, flColorCode, viewSelection);
    }
}
