/*
 * Binds the shortcut row layout to its ShortCutImageView and name TextView under a LinearLayout
 * root. Both inflate overloads produce the row and delegate to bind. bind confirms the image and
 * then the name view exist before constructing the holder, so neither field is null on a binding
 * it returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.ShortCutImageView;

/**
 * View binding for row_shortcut_item.xml.
 */
public final class ShortcutItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ShortCutImageView ivShortcut;

    @NonNull
    public final TextView tvShortcutName;

    public ShortcutItemBinding(@NonNull LinearLayout root, @NonNull ShortCutImageView ivShortcut,
                               @NonNull TextView tvShortcutName) {
        this.root = root;
        this.ivShortcut = ivShortcut;
        this.tvShortcutName = tvShortcutName;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ShortcutItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned row is detached and has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortcutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToParent true requires a non-null parent, since addView is then called on it;
        // otherwise parent is used only for layout params.
        View root = inflater.inflate(LayoutRes.row_shortcut_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortcutItemBinding bind(@NonNull View rootView) {
        int id = ViewIds.iv_shortcut;
        // The image lookup comes first, so a layout missing both children reports iv_shortcut.
        ShortCutImageView ivShortcut = (ShortCutImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivShortcut == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_shortcut_name;
        TextView tvShortcutName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvShortcutName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rootView must be a LinearLayout for the cast to succeed.
        return new ShortcutItemBinding((LinearLayout) rootView, ivShortcut, tvShortcutName);
    }
}
