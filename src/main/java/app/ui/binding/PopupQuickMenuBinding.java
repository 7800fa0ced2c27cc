/*
 * Gives typed access to the views of the popup_quick_menu layout, whose root is a LinearLayout.
 * The root holds two frame containers, a rounded background image, a page indicator and a view
 * pager. Both inflate overloads end in bind, which can also take a view inflated elsewhere. bind
 * resolves the five children by ID one after another and stops at the first missing view with an
 * exception naming it, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.controls.HackyViewPager;
import com.peltazo.widelauncher.controls.PageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupQuickMenuBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout flBody;

    @NonNull
    public final FrameLayout flOldBg;

    @NonNull
    public final RoundImageView ivBg;

    @NonNull
    public final PageIndicator vPageIndicator;

    @NonNull
    public final HackyViewPager viewPager;

    public PopupQuickMenuBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flBody,
            @NonNull FrameLayout flOldBg, @NonNull RoundImageView ivBg,
            @NonNull PageIndicator vPageIndicator, @NonNull HackyViewPager viewPager) {
        this.root = rootView;
        this.flBody = flBody;
        this.flOldBg = flOldBg;
        this.ivBg = ivBg;
        this.vPageIndicator = vPageIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupQuickMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for no parent and no attaching; the inflated root then carries no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupQuickMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false in this call so the returned View is the layout root; with true,
        // inflate would return the parent rather than the root that bind expects.
        View root = inflater.inflate(R.layout.popup_quick_menu, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupQuickMenuBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this label skips the return, and id still holds the ID whose lookup came
        // back null.
        missingId: {
            id = R.id.fl_body;
            FrameLayout flBody = ViewBindings.findChildViewById(rootView, id);
            if (flBody == null) {
                break missingId;
            }

            id = R.id.fl_old_bg;
            FrameLayout flOldBg = ViewBindings.findChildViewById(rootView, id);
            if (flOldBg == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            RoundImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.v_page_indicator;
            PageIndicator vPageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (vPageIndicator == null) {
                break missingId;
            }

            id = R.id.view_pager;
            HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, so the layout's top element must be one.
            return new PopupQuickMenuBinding((LinearLayout) rootView, flBody, flOldBg, ivBg,
                    vPageIndicator, viewPager);
        }
        // getResourceName yields the full package:type/name of the missing ID. For example, if
        // view_pager is absent, the message ends in its id/view_pager name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
