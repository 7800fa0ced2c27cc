/*
 * Gives typed, final references to the three views of the popup_item_menu layout: two panel
 * containers and a selection view. bind checks them in order and throws, naming the first absent
 * one. Both inflate methods build the tree and delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flMenuPanel;

  @NonNull
  public final LinearLayout llMenuPanel;

  @NonNull
  public final View vSelection;

  public ItemMenuBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMenuPanel,
      @NonNull LinearLayout llMenuPanel, @NonNull View vSelection) {
    this.rootView = rootView;
    this.flMenuPanel = flMenuPanel;
    this.llMenuPanel = llMenuPanel;
    this.vSelection = vSelection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view to parent by hand, so the binding wraps the layout's
    // root. With attachToParent true, parent must not be null.
    View root = inflater.inflate(LayoutRes.popup_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.fl_menu_panel;
      // The generic lookup casts to FrameLayout on assignment. A view with this id of another type
      // throws ClassCastException rather than the missing-view exception.
      FrameLayout flMenuPanel = ViewBindings.findChildViewById(rootView, id);
      if (flMenuPanel == null) {
        break missingId;
      }

      id = ViewIds.ll_menu_panel;
      LinearLayout llMenuPanel = ViewBindings.findChildViewById(rootView, id);
      if (llMenuPanel == null) {
        break missingId;
      }

      id = ViewIds.v_selection;
      View vSelection = ViewBindings.findChildViewById(rootView, id);
      if (vSelection == null) {
        break missingId;
      }

      // Reached only when all three views were found. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new ItemMenuBinding((FrameLayout) rootView, flMenuPanel, llMenuPanel, vSelection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
