/*
 * Binds the message row layout to its icon and to its date, message and title text views under a
 * LinearLayout root. inflate creates the row, attaches it only on request, and hands it to bind.
 * bind resolves the four children in the order icon, date, message, title and throws on the first
 * missing one, so a binding it returns has every field set.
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

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

/**
 * View binding for row_message_item.xml.
 */
public final class MessageItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RoundImageView ivIcon;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    /**
     * Three of the arguments are TextView, so their order matters even though a swapped call would
     * compile.
     */
    public MessageItemBinding(@NonNull LinearLayout root, @NonNull RoundImageView ivIcon, @NonNull TextView tvDate,
                              @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
        this.root = root;
        this.ivIcon = ivIcon;
        this.tvDate = tvDate;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the row detached; with no parent, the root's layout attributes are not applied as
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Parent informs the layout params only. The explicit addView then attaches the row and
        // needs parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutRes.row_message_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageItemBinding bind(@NonNull View rootView) {
        int id = ViewIds.iv_icon;
        // The icon must be a RoundImageView in the layout; otherwise the cast throws rather than
        // returning null.
        RoundImageView ivIcon = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivIcon == null) {
            // getResourceName converts the numeric id into its resource name so the failure
            // message identifies the view.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_date;
        TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvDate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_message;
        TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_title;
        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rootView must itself be a LinearLayout for this cast to succeed.
        return new MessageItemBinding((LinearLayout) rootView, ivIcon, tvDate, tvMessage, tvTitle);
    }
}
