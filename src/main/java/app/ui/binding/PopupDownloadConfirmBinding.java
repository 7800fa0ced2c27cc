/*
 * Binds the download confirm popup layout: a FrameLayout root with a LinearLayout container, a
 * message text view and tvCheckNoMore. inflate builds the popup, attaches it only when asked, and
 * passes it to bind. bind finds the three children in field order and throws on the first absent
 * one before any holder exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

/**
 * View binding for popup_widget_download_confirm.xml.
 */
public final class PopupDownloadConfirmBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final LinearLayout popupContainer;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final TextView tvCheckNoMore;

    /**
     * Takes the views without checks; only bind guarantees they are present.
     */
    public PopupDownloadConfirmBinding(@NonNull FrameLayout root, @NonNull LinearLayout popupContainer,
                                       @NonNull TextView textMessage, @NonNull TextView tvCheckNoMore) {
        this.root = root;
        this.popupContainer = popupContainer;
        this.textMessage = textMessage;
        this.tvCheckNoMore = tvCheckNoMore;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupDownloadConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the popup root's layout attributes have no container to
        // produce params, and the view is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupDownloadConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Attach stays false here so the inflater only builds params for parent. The addView below
        // does the attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutRes.popup_widget_download_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupDownloadConfirmBinding bind(@NonNull View rootView) {
        int id = ViewIds.popup_container;
        // The container must be a LinearLayout in the layout; a different class makes this cast
        // throw.
        LinearLayout popupContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (popupContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.text_message;
        TextView textMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_check_no_more;
        TextView tvCheckNoMore = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCheckNoMore == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root cast requires the popup's top element to be a FrameLayout.
        return new PopupDownloadConfirmBinding((FrameLayout) rootView, popupContainer, textMessage, tvCheckNoMore);
    }
}
