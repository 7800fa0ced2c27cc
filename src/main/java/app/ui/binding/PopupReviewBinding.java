/*
 * Binds the popup_review layout: a FrameLayout root with a body frame, a message text, a linear
 * container and an included OK/Cancel section that gets its own nested binding. inflate builds the
 * view tree and hands it to bind. bind looks up the four children by ID in order and stops at the
 * first missing one, throwing an exception that names its resource.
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

import com.peltazo.widelauncher.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupReviewBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout flBody;

    @NonNull
    public final PopupOkCancelBinding llOKCancel;

    @NonNull
    public final LinearLayout popupContainer;

    @NonNull
    public final TextView textMessage;

    public PopupReviewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flBody,
            @NonNull PopupOkCancelBinding llOKCancel, @NonNull LinearLayout popupContainer,
            @NonNull TextView textMessage) {
        this.root = rootView;
        this.flBody = flBody;
        this.llOKCancel = llOKCancel;
        this.popupContainer = popupContainer;
        this.textMessage = textMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupReviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params apply and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupReviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so that root is the inflated layout and not the parent; the manual
        // addView below handles attaching, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.popup_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupReviewBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block, leaving id at the ID that failed for the error
        // below.
        missingId: {
            id = R.id.fl_body;
            FrameLayout flBody = ViewBindings.findChildViewById(rootView, id);
            if (flBody == null) {
                break missingId;
            }

            id = R.id.llOKCancel;
            // The included section is fetched as a plain View and passed to
            // PopupOkCancelBinding.bind, so this binding stores the nested binding rather than the
            // view. That nested bind runs before popup_container and text_message are checked.
            View llOKCancel = ViewBindings.findChildViewById(rootView, id);
            if (llOKCancel == null) {
                break missingId;
            }
            PopupOkCancelBinding binding_llOKCancel = PopupOkCancelBinding.bind(llOKCancel);

            id = R.id.popup_container;
            LinearLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
            if (popupContainer == null) {
                break missingId;
            }

            id = R.id.text_message;
            TextView textMessage = ViewBindings.findChildViewById(rootView, id);
            if (textMessage == null) {
                break missingId;
            }

            // The layout's top element must be a FrameLayout for this cast to hold.
            return new PopupReviewBinding((FrameLayout) rootView, flBody, binding_llOKCancel,
                    popupContainer, textMessage);
        }
        // Reached only after a break; the numeric id becomes a readable package:type/name string
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
