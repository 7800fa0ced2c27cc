/*
 * Gives typed access to the popup_permission layout: a FrameLayout root, five child views and a
 * nested binding for the view with id llOKCancel. inflate builds the view tree and passes it to
 * bind. bind resolves each id in a fixed order and throws on the first one it cannot find. The
 * nested binding is created by passing the view found under llOKCancel to
 * PopupAgreeCancelBinding.bind, so it is wrapped in its own binding type here rather than stored
 * as a bare view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.R;

public final class PopupPermissionBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout flBody;
    @NonNull
    public final PopupAgreeCancelBinding llOKCancel;
    @NonNull
    public final LinearLayout popupContainer;
    @NonNull
    public final AppCompatTextView tvDesc1;
    @NonNull
    public final AppCompatTextView tvDesc2;
    @NonNull
    public final AppCompatTextView tvTitle;

    public PopupPermissionBinding(@NonNull FrameLayout rootView,
                                   @NonNull FrameLayout flBody,
                                   @NonNull PopupAgreeCancelBinding llOKCancel,
                                   @NonNull LinearLayout popupContainer,
                                   @NonNull AppCompatTextView tvDesc1,
                                   @NonNull AppCompatTextView tvDesc2,
                                   @NonNull AppCompatTextView tvTitle) {
        this.root = rootView;
        this.flBody = flBody;
        this.llOKCancel = llOKCancel;
        this.popupContainer = popupContainer;
        this.tvDesc1 = tvDesc1;
        this.tvDesc2 = tvDesc2;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root itself; attaching, when
        // asked for, happens in the next step.
        View root = inflater.inflate(R.layout.popup_permission, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupPermissionBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        // Setting id before each search means that after a break, id names the view that was
        // missing.
        missingId: {
            id = R.id.fl_body;
            FrameLayout flBody = ViewBindings.findChildViewById(rootView, id);
            if (flBody == null) {
                break missingId;
            }

            id = R.id.llOKCancel;
            // Found as a plain View because only its presence is checked here; the typed wrapping
            // is left to the nested binding.
            View llOKCancel = ViewBindings.findChildViewById(rootView, id);
            if (llOKCancel == null) {
                break missingId;
            }
            // Runs only after the null check above, and before popup_container is searched, so
            // whatever this call does happens before any later id is tried.
            PopupAgreeCancelBinding binding_llOKCancel = PopupAgreeCancelBinding.bind(llOKCancel);

            id = R.id.popup_container;
            LinearLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
            if (popupContainer == null) {
                break missingId;
            }

            id = R.id.tv_desc_1;
            AppCompatTextView tvDesc1 = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc1 == null) {
                break missingId;
            }

            id = R.id.tv_desc_2;
            AppCompatTextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc2 == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is cast to FrameLayout only at
            // this point.
            return new PopupPermissionBinding((FrameLayout) rootView, flBody, binding_llOKCancel,
                    popupContainer, tvDesc1, tvDesc2, tvTitle);
        }
        // Converts the stored id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
