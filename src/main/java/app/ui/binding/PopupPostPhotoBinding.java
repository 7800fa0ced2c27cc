/*
 * Holds typed references to the views of the popup_post_photo layout: a FrameLayout root, two text
 * buttons, an image, a bottom panel and a horizontal scroll view. Callers either go through
 * inflate, which always ends in bind, or pass an already inflated view straight to bind. bind
 * looks up each child by ID in a fixed order and stops at the first one it cannot find, throwing
 * an exception that names that ID. A binding is built only when all five lookups succeed, so none
 * of its fields is ever null.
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
import com.peltazo.widelauncher.controls.HorzScrollView;
import com.peltazo.widelauncher.controls.ImageViewEx;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupPostPhotoBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView btnShareRoom;

    @NonNull
    public final TextView btnUseRoom;

    @NonNull
    public final ImageViewEx ivImage;

    @NonNull
    public final LinearLayout llBottomPanel;

    @NonNull
    public final HorzScrollView scrollView;

    public PopupPostPhotoBinding(@NonNull FrameLayout rootView, @NonNull TextView btnShareRoom,
            @NonNull TextView btnUseRoom, @NonNull ImageViewEx ivImage,
            @NonNull LinearLayout llBottomPanel, @NonNull HorzScrollView scrollView) {
        this.root = rootView;
        this.btnShareRoom = btnShareRoom;
        this.btnUseRoom = btnUseRoom;
        this.ivImage = ivImage;
        this.llBottomPanel = llBottomPanel;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PopupPostPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupPostPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attach so that the returned View is the layout root itself; with true,
        // inflate would return the parent instead. Attaching is done by hand below when asked.
        View root = inflater.inflate(R.layout.popup_post_photo, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupPostPhotoBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block and skips the constructor call; id
        // still holds the ID that came back null, so the error names that view.
        missingId: {
            id = R.id.btn_share_room;
            TextView btnShareRoom = ViewBindings.findChildViewById(rootView, id);
            if (btnShareRoom == null) {
                break missingId;
            }

            id = R.id.btn_use_room;
            TextView btnUseRoom = ViewBindings.findChildViewById(rootView, id);
            if (btnUseRoom == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageViewEx ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ll_bottom_panel;
            LinearLayout llBottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (llBottomPanel == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            HorzScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a FrameLayout.
            return new PopupPostPhotoBinding((FrameLayout) rootView, btnShareRoom, btnUseRoom,
                    ivImage, llBottomPanel, scrollView);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
