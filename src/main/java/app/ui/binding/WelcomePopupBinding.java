/*
 * Gives typed access to the welcome popup's tutorial views: a frame, an image, a balloon container
 * and three text views. inflate builds LayoutRes.popup_welcome and passes its root to bind. bind
 * looks up the six children in declaration order and returns a binding holding them plus the root
 * cast to FrameLayout. Otherwise it throws a NullPointerException that names the first id with no
 * view.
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

public final class WelcomePopupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Found by a lookup that searches below the root, so this is always a child frame distinct
     * from rootView.
     */
    @NonNull
    public final FrameLayout flTutorial;

    @NonNull
    public final RoundImageView ivTutorialPet;

    @NonNull
    public final LinearLayout llTutorialBalloon;

    @NonNull
    public final TextView tvTutorialDesc;

    @NonNull
    public final TextView tvTutorialLink;

    @NonNull
    public final TextView tvTutorialTitle;

    /**
     * Stores the references unchanged and checks none of them; bind passes its lookups in this
     * parameter order.
     */
    public WelcomePopupBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flTutorial,
            @NonNull RoundImageView ivTutorialPet, @NonNull LinearLayout llTutorialBalloon,
            @NonNull TextView tvTutorialDesc, @NonNull TextView tvTutorialLink,
            @NonNull TextView tvTutorialTitle) {
        this.rootView = rootView;
        this.flTutorial = flTutorial;
        this.ivTutorialPet = ivTutorialPet;
        this.llTutorialBalloon = llTutorialBalloon;
        this.tvTutorialDesc = tvTutorialDesc;
        this.tvTutorialLink = tvTutorialLink;
        this.tvTutorialTitle = tvTutorialTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WelcomePopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated with attachToRoot false and then added with addView, so the binding
     * wraps the layout root rather than the parent. When attachToParent is true, parent must be
     * non-null, because addView is called on it.
     */
    @NonNull
    public static WelcomePopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.popup_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks stop at the first null. If iv_tutorial_pet and tv_tutorial_link are both missing, the
     * iv_tutorial_pet check fails first, so only that name is reported.
     */
    @NonNull
    public static WelcomePopupBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the error below can name the missing view.
        int id;
        missingId: {
            id = ViewIds.fl_tutorial;
            FrameLayout flTutorial = ViewBindings.findChildViewById(rootView, id);
            if (flTutorial == null) {
                break missingId;
            }

            id = ViewIds.iv_tutorial_pet;
            // The generic lookup is cast at this assignment, so a view of another class under
            // iv_tutorial_pet throws ClassCastException rather than reaching the missing-view
            // error.
            RoundImageView ivTutorialPet = ViewBindings.findChildViewById(rootView, id);
            if (ivTutorialPet == null) {
                break missingId;
            }

            id = ViewIds.ll_tutorial_balloon;
            LinearLayout llTutorialBalloon = ViewBindings.findChildViewById(rootView, id);
            if (llTutorialBalloon == null) {
                break missingId;
            }

            id = ViewIds.tv_tutorial_desc;
            TextView tvTutorialDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvTutorialDesc == null) {
                break missingId;
            }

            id = ViewIds.tv_tutorial_link;
            TextView tvTutorialLink = ViewBindings.findChildViewById(rootView, id);
            if (tvTutorialLink == null) {
                break missingId;
            }

            id = ViewIds.tv_tutorial_title;
            TextView tvTutorialTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTutorialTitle == null) {
                break missingId;
            }

            // The FrameLayout cast of the root happens only after all six lookups succeed, so
            // missing children are reported before a wrong root type would throw.
            return new WelcomePopupBinding((FrameLayout) rootView, flTutorial, ivTutorialPet,
                    llTutorialBalloon, tvTutorialDesc, tvTutorialLink, tvTutorialTitle);
        }
        // Reached only by a break, with id set to the lookup that returned null; getResourceName
        // turns it into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
