/*
 * Binds the cookie history row layout to three text view fields plus its LinearLayout root.
 * inflate creates the row, optionally attaches it to a parent, and delegates to bind. bind looks
 * the children up in the order count, regdate, title and throws a NullPointerException naming the
 * first id it cannot find, so a partly valid layout never yields a binding.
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

/**
 * View binding for row_cookie_history.xml.
 */
public final class CookieHistoryRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvCookieCount;

    @NonNull
    public final TextView tvRowRegdate;

    @NonNull
    public final TextView tvRowTitle;

    /**
     * Stores the given views without checking them, so the null checks live only in bind.
     */
    public CookieHistoryRowBinding(@NonNull LinearLayout root, @NonNull TextView tvCookieCount,
                                   @NonNull TextView tvRowRegdate, @NonNull TextView tvRowTitle) {
        this.root = root;
        this.tvCookieCount = tvCookieCount;
        this.tvRowRegdate = tvRowRegdate;
        this.tvRowTitle = tvRowTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CookieHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CookieHistoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Attach is passed as false here even when attachToParent is true, so the inflater only
        // uses parent for layout params and the explicit addView does the attaching exactly once.
        View root = inflater.inflate(LayoutRes.row_cookie_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CookieHistoryRowBinding bind(@NonNull View rootView) {
        int id = ViewIds.tv_cookie_count;
        // findChildViewById searches the views under rootView for this id; the result is null when
        // nothing matches.
        TextView tvCookieCount = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCookieCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_row_regdate;
        TextView tvRowRegdate = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvRowRegdate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_row_title;
        TextView tvRowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvRowTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root cast requires rootView to be a LinearLayout.
        return new CookieHistoryRowBinding((LinearLayout) rootView, tvCookieCount, tvRowRegdate, tvRowTitle);
    }
}
