/*
 * Wraps the loading layout, which exposes only its FrameLayout root and no child fields. inflate
 * creates the view and passes it to bind, which just checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.peltazo.widelauncher.LayoutRes;

/**
 * View binding for view_loading.xml.
 */
public final class LoadingBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    public LoadingBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(LayoutRes.view_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, and casting null succeeds silently, so without this
        // check a binding with a null root could be built.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LoadingBinding((FrameLayout) rootView);
    }
}
