/*
 * Binds the first-guide popup layout, LayoutRes.popup_first_guide, to typed fields: two
 * ConstraintLayout containers, two RoundImageView images and a menu label. inflate produces the
 * view tree and delegates to bind. bind looks up each child by id and either builds the binding or
 * throws for the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

/**
 * A view binding containing a reference to the root view (this will always be the root
 * of the corresponding layout xml file) and a reference to every View with an ID
 * inside the layout.
 */
public final class FirstGuidePopupBinding implements ViewBinding {
  /**
   * The layout root; bind casts the given view to FrameLayout, so a layout with another root type
   * fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final ConstraintLayout clPalette;

  @NonNull
  public final RoundImageView ivDoubleTap;

  @NonNull
  public final RoundImageView ivMainMenu;

  @NonNull
  public final TextView tvMainMenu;

  public FirstGuidePopupBinding(@NonNull FrameLayout root, @NonNull ConstraintLayout clBody,
      @NonNull ConstraintLayout clPalette, @NonNull RoundImageView ivDoubleTap,
      @NonNull RoundImageView ivMainMenu, @NonNull TextView tvMainMenu) {
    this.root = root;
    this.clBody = clBody;
    this.clPalette = clPalette;
    this.ivDoubleTap = ivDoubleTap;
    this.ivMainMenu = ivMainMenu;
    this.tvMainMenu = tvMainMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attachment, so the popup stays detached until the caller adds
   * getRoot() somewhere.
   */
  @NonNull
  public static FirstGuidePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstGuidePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root that bind needs; a non-null
    // parent only lends layout params here.
    View root = inflater.inflate(LayoutRes.popup_first_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstGuidePopupBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code with id holding
    // that lookup's id. For example, a missing iv_main_menu leaves id equal to
    // ViewIds.iv_main_menu.
    missingId: {
      id = ViewIds.cl_body;
      ConstraintLayout clBody = ViewBindings.findChildViewById(rootView, id);
      if (clBody == null) {
        break missingId;
      }

      id = ViewIds.cl_palette;
      ConstraintLayout clPalette = ViewBindings.findChildViewById(rootView, id);
      if (clPalette == null) {
        break missingId;
      }

      id = ViewIds.iv_double_tap;
      RoundImageView ivDoubleTap = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleTap == null) {
        break missingId;
      }

      id = ViewIds.iv_main_menu;
      RoundImageView ivMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMainMenu == null) {
        break missingId;
      }

      id = ViewIds.tv_main_menu;
      TextView tvMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvMainMenu == null) {
        break missingId;
      }

      // Only reached once all five children were found, so each constructor argument is non-null.
      return new FirstGuidePopupBinding((FrameLayout) rootView, clBody, clPalette, ivDoubleTap,
          ivMainMenu, tvMainMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
