/*
 * Gives typed access to the upload-screen popup's progress text and two progress views. inflate
 * builds LayoutRes.popup_upload_screen and passes its root to bind. bind looks up tv_progress,
 * v_progress and v_progress_2 in that order and returns a binding when all three exist. Otherwise
 * it throws a NullPointerException naming the first missing id.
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

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

public final class UploadScreenPopupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final RoundImageView vProgress;

    /**
     * Typed only as View, so any view class under v_progress_2 passes bind; callers get no
     * narrower type here.
     */
    @NonNull
    public final View vProgress2;

    public UploadScreenPopupBinding(@NonNull FrameLayout rootView, @NonNull TextView tvProgress,
            @NonNull RoundImageView vProgress, @NonNull View vProgress2) {
        this.rootView = rootView;
        this.tvProgress = tvProgress;
        this.vProgress = vProgress;
        this.vProgress2 = vProgress2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UploadScreenPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached and then calls addView, so the binding wraps the layout root. A true
     * attachToParent needs a non-null parent, or addView throws.
     */
    @NonNull
    public static UploadScreenPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.popup_upload_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If v_progress and v_progress_2 are both absent, the check for v_progress fails first and
     * only its name appears in the message.
     */
    @NonNull
    public static UploadScreenPopupBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the error below can name the missing view.
        int id;
        missingId: {
            id = ViewIds.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = ViewIds.v_progress;
            // The generic result is cast to RoundImageView at this assignment, so a different view
            // class under v_progress throws ClassCastException rather than the missing-view error.
            RoundImageView vProgress = ViewBindings.findChildViewById(rootView, id);
            if (vProgress == null) {
                break missingId;
            }

            id = ViewIds.v_progress_2;
            View vProgress2 = ViewBindings.findChildViewById(rootView, id);
            if (vProgress2 == null) {
                break missingId;
            }

            // The root cast to FrameLayout comes after all three lookups, so missing children are
            // reported before a wrong root type could throw.
            return new UploadScreenPopupBinding((FrameLayout) rootView, tvProgress, vProgress,
                    vProgress2);
        }
        // Reached only through a break, with id holding the failed lookup; getResourceName gives
        // its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
