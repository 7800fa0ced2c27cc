/*
 * Gives typed access to the four required views of the share-screen popup layout. inflate builds
 * LayoutRes.popup_share_screen and passes its root to bind. bind finds btn_share, iv_screen,
 * ll_bottom_panel and ll_like_reward in that order and returns a binding. Otherwise it throws a
 * NullPointerException naming the first id that had no view.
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

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

public final class ShareScreenPopupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView btnShare;

    @NonNull
    public final RoundImageView ivScreen;

    @NonNull
    public final LinearLayout llBottomPanel;

    @NonNull
    public final LinearLayout llLikeReward;

    /**
     * Stores the references as given with no checks; through bind, rootView is the bound root cast
     * to FrameLayout.
     */
    public ShareScreenPopupBinding(@NonNull FrameLayout rootView, @NonNull TextView btnShare,
            @NonNull RoundImageView ivScreen, @NonNull LinearLayout llBottomPanel,
            @NonNull LinearLayout llLikeReward) {
        this.rootView = rootView;
        this.btnShare = btnShare;
        this.ivScreen = ivScreen;
        this.llBottomPanel = llBottomPanel;
        this.llLikeReward = llLikeReward;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareScreenPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and then added with addView, so the binding always wraps the
     * layout root. A true attachToParent with a null parent fails at addView.
     */
    @NonNull
    public static ShareScreenPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.popup_share_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups only search below the root, so the root is never matched by one of these ids. If
     * ll_bottom_panel and ll_like_reward are both absent, the message names ll_bottom_panel, since
     * that check comes first.
     */
    @NonNull
    public static ShareScreenPopupBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the error below can name the missing view.
        int id;
        missingId: {
            id = ViewIds.btn_share;
            TextView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = ViewIds.iv_screen;
            // The generic result is cast to RoundImageView at this assignment; any other view
            // class under iv_screen throws ClassCastException rather than the missing-view error.
            RoundImageView ivScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivScreen == null) {
                break missingId;
            }

            id = ViewIds.ll_bottom_panel;
            LinearLayout llBottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (llBottomPanel == null) {
                break missingId;
            }

            id = ViewIds.ll_like_reward;
            LinearLayout llLikeReward = ViewBindings.findChildViewById(rootView, id);
            if (llLikeReward == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all four lookups succeed, so a missing
            // child is reported before a wrong root type could throw.
            return new ShareScreenPopupBinding((FrameLayout) rootView, btnShare, ivScreen,
                    llBottomPanel, llLikeReward);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
