/*
 * Holds direct references to the views of the popup_change_widget_size layout, so callers use
 * typed fields instead of repeated lookups. A caller either inflates the layout through an inflate
 * overload, which hands the new root to bind, or calls bind on a root it already has. bind
 * resolves ten child IDs in a fixed order and either builds an instance holding them plus the
 * root, or throws, so an instance from bind never carries a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.R;

public final class ChangeWidgetSizeBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts rootView to FrameLayout, so a root of another class fails
   * there with ClassCastException.
   */
  public final FrameLayout root;

  public final FrameLayout flContainer;

  public final FrameLayout flItemControl;

  public final FrameLayout flMenuPanel;

  public final ImageView ivDragging;

  public final LinearLayout llMenuPanel;

  public final View vBottomDot;

  public final View vLeftDot;

  public final View vRightDot;

  public final View vSelection;

  public final View vTopDot;

  /**
   * Only stores what it is given and checks nothing, so code calling it directly instead of
   * through bind must pass non-null views itself.
   */
  public ChangeWidgetSizeBinding(FrameLayout root, FrameLayout flContainer,
      FrameLayout flItemControl, FrameLayout flMenuPanel,
      ImageView ivDragging, LinearLayout llMenuPanel,
      View vBottomDot, View vLeftDot, View vRightDot,
      View vSelection, View vTopDot) {
    this.root = root;
    this.flContainer = flContainer;
    this.flItemControl = flItemControl;
    this.flMenuPanel = flMenuPanel;
    this.ivDragging = ivDragging;
    this.llMenuPanel = llMenuPanel;
    this.vBottomDot = vBottomDot;
    this.vLeftDot = vLeftDot;
    this.vRightDot = vRightDot;
    this.vSelection = vSelection;
    this.vTopDot = vTopDot;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * With no parent, no parent-based layout parameters are built for the root and nothing is
   * attached.
   */
  public static ChangeWidgetSizeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChangeWidgetSizeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false is always passed here and attaching is done by hand below; parent is still given so
    // the inflater can build layout parameters that suit it.
    View root = inflater.inflate(R.layout.popup_change_widget_size, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChangeWidgetSizeBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a null result breaks out with id naming
    // that view. Checks run in field order and the first missing one decides the message.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_item_control;
      FrameLayout flItemControl = ViewBindings.findChildViewById(rootView, id);
      if (flItemControl == null) {
        break missingId;
      }

      id = R.id.fl_menu_panel;
      FrameLayout flMenuPanel = ViewBindings.findChildViewById(rootView, id);
      if (flMenuPanel == null) {
        break missingId;
      }

      id = R.id.iv_dragging;
      ImageView ivDragging = ViewBindings.findChildViewById(rootView, id);
      if (ivDragging == null) {
        break missingId;
      }

      id = R.id.ll_menu_panel;
      LinearLayout llMenuPanel = ViewBindings.findChildViewById(rootView, id);
      if (llMenuPanel == null) {
        break missingId;
      }

      id = R.id.v_bottom_dot;
      View vBottomDot = ViewBindings.findChildViewById(rootView, id);
      if (vBottomDot == null) {
        break missingId;
      }

      id = R.id.v_left_dot;
      View vLeftDot = ViewBindings.findChildViewById(rootView, id);
      if (vLeftDot == null) {
        break missingId;
      }

      id = R.id.v_right_dot;
      View vRightDot = ViewBindings.findChildViewById(rootView, id);
      if (vRightDot == null) {
        break missingId;
      }

      id = R.id.v_selection;
      View vSelection = ViewBindings.findChildViewById(rootView, id);
      if (vSelection == null) {
        break missingId;
      }

      id = R.id.v_top_dot;
      View vTopDot = ViewBindings.findChildViewById(rootView, id);
      if (vTopDot == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new ChangeWidgetSizeBinding((FrameLayout) rootView, flContainer, flItemControl,
          flMenuPanel, ivDragging, llMenuPanel, vBottomDot, vLeftDot, vRightDot, vSelection,
          vTopDot);
    }
    // Example: fl_container is found but fl_item_control is not, so id still holds
    // fl_item_control's ID and the message ends with that ID's resource name in package:type/entry
    // form, not the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
