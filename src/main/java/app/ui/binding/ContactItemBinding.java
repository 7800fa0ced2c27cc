/*
 * Gives typed access to the image and name views of the contact row layout. Callers either
 * inflate, which creates the row and hands it to bind, or call bind directly on a row that already
 * exists. bind checks that each required child is present before building the holder, so every
 * binding it returns has non-null fields.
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
import com.peltazo.widelauncher.controls.ImageViewEx;

/**
 * View binding for row_contact_item.xml.
 */
public final class ContactItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageViewEx ivContact;

    @NonNull
    public final TextView tvName;

    public ContactItemBinding(@NonNull LinearLayout root, @NonNull ImageViewEx ivContact, @NonNull TextView tvName) {
        this.root = root;
        this.ivContact = ivContact;
        this.tvName = tvName;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * No parent is given and nothing is attached, so the caller must add the returned root to a
     * container.
     */
    @NonNull
    public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // A non-null parent is required when attachToParent is true, because addView is called on
        // it directly.
        View root = inflater.inflate(LayoutRes.row_contact_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactItemBinding bind(@NonNull View rootView) {
        int id = ViewIds.iv_contact;
        // The cast to ImageViewEx assumes the layout declares that class for this id; a different
        // view type makes the cast throw.
        ImageViewEx ivContact = (ImageViewEx) ViewBindings.findChildViewById(rootView, id);
        if (ivContact == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.tv_name;
        TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new ContactItemBinding((LinearLayout) rootView, ivContact, tvName);
    }
}
