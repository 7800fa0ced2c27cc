/*
 * Exposes the four text views of the cookie item row (bonus count, cookie count, price and event
 * bonus count) under a FrameLayout root. Construction goes through bind, reached directly or via
 * either inflate overload. bind validates all four children in field order before returning a
 * holder whose final fields never change afterwards.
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
 * View binding for row_cookie_item.xml.
 */
public final class CookieItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView tvBonusCount;

    @NonNull
    public final TextView tvCookieCount;

    @NonNull
    public final TextView tvCookiePrice;

    @NonNull
    public final TextView tvEventBonusCount;

    /**
     * Arguments must follow the order root, bonus, count, price, event bonus; all four are
     * TextView, so swapping two still compiles but binds the wrong views.
     */
    public CookieItemBinding(@NonNull FrameLayout root, @NonNull TextView tvBonusCount,
                             @NonNull TextView tvCookieCount, @NonNull TextView tvCookiePrice,
                             @NonNull TextView tvEventBonusCount) {
        this.root = root;
        this.tvBonusCount = tvBonusCount;
        this.tvCookieCount = tvCookieCount;
        this.tvCookiePrice = tvCookiePrice;
        this.tvEventBonusCount = tvEventBonusCount;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static CookieItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached row with no parent, leaving its attachment to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CookieItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params suited to
        // parent. addView below attaches it once and needs parent to be non-null.
        View root = inflater.inflate(LayoutRes.row_cookie_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CookieItemBinding bind(@NonNull View rootView) {
        // A single id variable is reused for each lookup so the throw can report which resource
        // was missing.
        int id = ViewIds.tv_bonus_count;
        TextView tvBonusCount = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvBonusCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_cookie_count;
        TextView tvCookieCount = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCookieCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_cookie_price;
        TextView tvCookiePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCookiePrice == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_event_bonus_count;
        TextView tvEventBonusCount = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvEventBonusCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Reached only when every lookup succeeded; the root must be a FrameLayout or the cast
        // throws.
        return new CookieItemBinding((FrameLayout) rootView, tvBonusCount, tvCookieCount, tvCookiePrice,
                tvEventBonusCount);
    }
}
