/*
 * Gives typed, final references to the popup_intro_permission layout: four LinearLayout children
 * and four TextView children under a LinearLayout root. bind checks the eight children in a fixed
 * order and stops at the first one absent. When several are missing, only the earliest in that
 * order is reported. No nested binding is involved, so every lookup runs directly against the
 * given root.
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

public final class IntroPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnPermissionContact;

  @NonNull
  public final TextView btnPermissionNext;

  @NonNull
  public final LinearLayout btnPermissionUsage;

  @NonNull
  public final LinearLayout btnPermissionWidget;

  /**
   * Uses the same ll_header id as IntroCategoryBinding but is typed LinearLayout here, where that
   * class uses FrameLayout. Each bind searches only under its own root, so the two declarations do
   * not conflict as long as each layout uses the matching type.
   */
  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView tvPermissionContact;

  @NonNull
  public final TextView tvPermissionUsage;

  @NonNull
  public final TextView tvPermissionWidget;

  public IntroPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnPermissionContact, @NonNull TextView btnPermissionNext,
      @NonNull LinearLayout btnPermissionUsage, @NonNull LinearLayout btnPermissionWidget,
      @NonNull LinearLayout llHeader, @NonNull TextView tvPermissionContact,
      @NonNull TextView tvPermissionUsage, @NonNull TextView tvPermissionWidget) {
    this.rootView = rootView;
    this.btnPermissionContact = btnPermissionContact;
    this.btnPermissionNext = btnPermissionNext;
    this.btnPermissionUsage = btnPermissionUsage;
    this.btnPermissionWidget = btnPermissionWidget;
    this.llHeader = llHeader;
    this.tvPermissionContact = tvPermissionContact;
    this.tvPermissionUsage = tvPermissionUsage;
    this.tvPermissionWidget = tvPermissionWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to generate layout params for the root,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand with addView after inflating unattached, which keeps the
    // returned root as the layout's own root. Both inflate overloads end in bind, so they validate
    // the same way.
    View root = inflater.inflate(LayoutRes.popup_intro_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.btn_permission_contact;
      // If btn_permission_contact is absent, nothing below runs and the exception names it, even
      // if later views are missing too.
      LinearLayout btnPermissionContact = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionContact == null) {
        break missingId;
      }

      id = ViewIds.btn_permission_next;
      TextView btnPermissionNext = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionNext == null) {
        break missingId;
      }

      id = ViewIds.btn_permission_usage;
      LinearLayout btnPermissionUsage = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionUsage == null) {
        break missingId;
      }

      id = ViewIds.btn_permission_widget;
      LinearLayout btnPermissionWidget = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionWidget == null) {
        break missingId;
      }

      id = ViewIds.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = ViewIds.tv_permission_contact;
      TextView tvPermissionContact = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionContact == null) {
        break missingId;
      }

      id = ViewIds.tv_permission_usage;
      TextView tvPermissionUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionUsage == null) {
        break missingId;
      }

      id = ViewIds.tv_permission_widget;
      TextView tvPermissionWidget = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionWidget == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new IntroPermissionBinding((LinearLayout) rootView, btnPermissionContact,
          btnPermissionNext, btnPermissionUsage, btnPermissionWidget, llHeader, tvPermissionContact,
          tvPermissionUsage, tvPermissionWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException with the resource name appended, so a layout lacking a
    // required view fails at bind time rather than when a field is used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
