/*
 * Binds the item edit overlay layout, whose root is an ItemSelectionView, to nine RoundImageView
 * buttons and a plain center view. Callers get a binding either by inflating the layout,
 * optionally attaching it to a parent, or by calling bind on an existing root. In both cases bind
 * resolves all ten children in a fixed order and throws as soon as one id is absent, so a binding
 * from bind has every field set. The fields are final and public, so callers read them directly
 * and cannot reassign them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.ItemSelectionView;

/**
 * View binding for view_edit_item.xml.
 */
public final class EditItemBinding implements ViewBinding {
    /**
     * Root view of the overlay; it is the same object the layout inflated, cast to
     * ItemSelectionView in bind.
     */
    @NonNull
    public final ItemSelectionView root;

    @NonNull
    public final RoundImageView btnChangeColor;

    @NonNull
    public final RoundImageView btnItemFlip;

    @NonNull
    public final RoundImageView btnItemPhoto;

    @NonNull
    public final RoundImageView btnItemShortcut;

    @NonNull
    public final RoundImageView btnItemZorder;

    @NonNull
    public final RoundImageView btnRemoveItem;

    @NonNull
    public final RoundImageView btnResizeWidget;

    @NonNull
    public final RoundImageView btnRotateItem;

    @NonNull
    public final RoundImageView btnScaleWidget;

    /**
     * Typed only as View, so callers needing a specific subtype must cast it themselves.
     */
    @NonNull
    public final View vCenter;

    /**
     * The ten arguments after root must arrive in this order; nine of them share the
     * RoundImageView type, so a misordered call still compiles.
     */
    public EditItemBinding(@NonNull ItemSelectionView root, @NonNull RoundImageView btnChangeColor,
                           @NonNull RoundImageView btnItemFlip, @NonNull RoundImageView btnItemPhoto,
                           @NonNull RoundImageView btnItemShortcut, @NonNull RoundImageView btnItemZorder,
                           @NonNull RoundImageView btnRemoveItem, @NonNull RoundImageView btnResizeWidget,
                           @NonNull RoundImageView btnRotateItem, @NonNull RoundImageView btnScaleWidget,
                           @NonNull View vCenter) {
        this.root = root;
        this.btnChangeColor = btnChangeColor;
        this.btnItemFlip = btnItemFlip;
        this.btnItemPhoto = btnItemPhoto;
        this.btnItemShortcut = btnItemShortcut;
        this.btnItemZorder = btnItemZorder;
        this.btnRemoveItem = btnRemoveItem;
        this.btnResizeWidget = btnResizeWidget;
        this.btnRotateItem = btnRotateItem;
        this.btnScaleWidget = btnScaleWidget;
        this.vCenter = vCenter;
    }

    @NonNull
    @Override
    public ItemSelectionView getRoot() {
        return root;
    }

    @NonNull
    public static EditItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so the root's layout attributes are not turned into
        // params until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Passing parent but false for attach lets the inflater build params for parent. The
        // explicit addView then attaches once, which requires parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutRes.view_edit_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditItemBinding bind(@NonNull View rootView) {
        // Lookups run in field order, button ids first and v_center last; the first id not found
        // stops bind with an exception carrying its resource name.
        int id = ViewIds.btn_change_color;
        // Each cast assumes the layout declares a RoundImageView for that id; another type makes
        // the cast throw ClassCastException.
        RoundImageView btnChangeColor = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnChangeColor == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.btn_item_flip;
        RoundImageView btnItemFlip = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnItemFlip == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.btn_item_photo;
        RoundImageView btnItemPhoto = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnItemPhoto == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.btn_item_shortcut;
        RoundImageView btnItemShortcut = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnItemShortcut == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.btn_item_zorder;
        RoundImageView btnItemZorder = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnItemZorder == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.btn_remove_item;
        RoundImageView btnRemoveItem = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnRemoveItem == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.btn_resize_widget;
        RoundImageView btnResizeWidget = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnResizeWidget == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.btn_rotate_item;
        RoundImageView btnRotateItem = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnRotateItem == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.btn_scale_widget;
        RoundImageView btnScaleWidget = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnScaleWidget == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = ViewIds.v_center;
        // No cast is needed here because the field is a plain View.
        View vCenter = ViewBindings.findChildViewById(rootView, id);
        if (vCenter == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root cast succeeds only when the layout's top element is an ItemSelectionView.
        return new EditItemBinding((ItemSelectionView) rootView, btnChangeColor, btnItemFlip, btnItemPhoto,
                btnItemShortcut, btnItemZorder, btnRemoveItem, btnResizeWidget, btnRotateItem, btnScaleWidget,
                vCenter);
    }
}
