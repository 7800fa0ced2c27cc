/*
 * Wraps the icon pack icon layout, a FrameLayout root holding one ShortCutImageView. inflate
 * builds the view and passes it to bind, which confirms the image child exists before creating the
 * holder; binding an existing view goes straight to bind.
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
import com.peltazo.widelauncher.controls.ShortCutImageView;

/**
 * View binding for view_icon_pack_icon.xml.
 */
public final class IconPackIconBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ShortCutImageView ivImage;

    public IconPackIconBinding(@NonNull FrameLayout root, @NonNull ShortCutImageView ivImage) {
        this.root = root;
        this.ivImage = ivImage;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconPackIconBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root is detached; the caller must add it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconPackIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToParent true needs a non-null parent, since addView is then called on it.
        View root = inflater.inflate(LayoutRes.view_icon_pack_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconPackIconBinding bind(@NonNull View rootView) {
        int id = ViewIds.iv_image;
        // Null here means no view under rootView has iv_image; a non-null view of another class
        // fails the cast instead.
        ShortCutImageView ivImage = (ShortCutImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new IconPackIconBinding((FrameLayout) rootView, ivImage);
    }
}
