/*
 * Binds the popup_saying layout, whose FrameLayout root holds two frames, a rounded icon, title
 * and saying texts, and a background view. Both inflate overloads finish in bind, which also
 * accepts a view inflated elsewhere. bind checks the six child IDs in a fixed order and throws on
 * the first one it cannot find, with an exception naming that ID, so a binding exists only with
 * all six views present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupSayingBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout flBody;

    @NonNull
    public final FrameLayout flContents;

    @NonNull
    public final RoundImageView ivIcon;

    @NonNull
    public final TextView tvSaying;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as a plain View, so any view class placed under v_bg in the layout fits.
     */
    @NonNull
    public final View vBg;

    public PopupSayingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flBody,
            @NonNull FrameLayout flContents, @NonNull RoundImageView ivIcon,
            @NonNull TextView tvSaying, @NonNull TextView tvTitle, @NonNull View vBg) {
        this.root = rootView;
        this.flBody = flBody;
        this.flContents = flContents;
        this.ivIcon = ivIcon;
        this.tvSaying = tvSaying;
        this.tvTitle = tvTitle;
        this.vBg = vBg;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupSayingBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupSayingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the result is the layout root itself; attaching, if asked,
        // happens by hand and then needs a non-null parent.
        View root = inflater.inflate(R.layout.popup_saying, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupSayingBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup jumps past the constructor call; id keeps the last ID tried, which is
        // the one that came back null.
        missingId: {
            id = R.id.fl_body;
            FrameLayout flBody = ViewBindings.findChildViewById(rootView, id);
            if (flBody == null) {
                break missingId;
            }

            id = R.id.fl_contents;
            FrameLayout flContents = ViewBindings.findChildViewById(rootView, id);
            if (flContents == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_saying;
            TextView tvSaying = ViewBindings.findChildViewById(rootView, id);
            if (tvSaying == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_bg;
            // Last lookup; if it succeeds, all six views are known to be present.
            View vBg = ViewBindings.findChildViewById(rootView, id);
            if (vBg == null) {
                break missingId;
            }

            // The layout's top element must be a FrameLayout for this cast.
            return new PopupSayingBinding((FrameLayout) rootView, flBody, flContents, ivIcon,
                    tvSaying, tvTitle, vBg);
        }
        // getResourceName turns the failing id into its package:type/name form, so a missing
        // tv_title yields a message ending in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
