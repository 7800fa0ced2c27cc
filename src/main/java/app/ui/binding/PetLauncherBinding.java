/*
 * Binds view_pet_launcher: a FrameLayout root holding a cookies button, two TextViews and a
 * RecyclerViewEx list. bind finds the four children by id in order and throws with the first
 * missing one's resource name; the inflate overloads feed it a freshly inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.RecyclerViewEx;

public final class PetLauncherBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout btnMyCookies;

  @NonNull
  public final TextView tvDragGuide;

  @NonNull
  public final TextView tvMyCookies;

  @NonNull
  public final RecyclerViewEx widgetListView;

  public PetLauncherBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout btnMyCookies,
      @NonNull TextView tvDragGuide, @NonNull TextView tvMyCookies,
      @NonNull RecyclerViewEx widgetListView) {
    this.root = rootView;
    this.btnMyCookies = btnMyCookies;
    this.tvDragGuide = tvDragGuide;
    this.tvMyCookies = tvMyCookies;
    this.widgetListView = widgetListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PetLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(LayoutRes.view_pet_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetLauncherBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    // Example: if btn_my_cookies and tv_drag_guide are found but tv_my_cookies is not, id is
    // ViewIds.tv_my_cookies at the break and widget_list_view is never searched.
    missingId: {
      id = ViewIds.btn_my_cookies;
      FrameLayout btnMyCookies = ViewBindings.findChildViewById(rootView, id);
      if (btnMyCookies == null) {
        break missingId;
      }

      id = ViewIds.tv_drag_guide;
      TextView tvDragGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvDragGuide == null) {
        break missingId;
      }

      id = ViewIds.tv_my_cookies;
      TextView tvMyCookies = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCookies == null) {
        break missingId;
      }

      id = ViewIds.widget_list_view;
      RecyclerViewEx widgetListView = ViewBindings.findChildViewById(rootView, id);
      if (widgetListView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a FrameLayout.
      return new PetLauncherBinding((FrameLayout) rootView, btnMyCookies, tvDragGuide, tvMyCookies,
          widgetListView);
    }
    // getResourceName gives the id's package:type/name form for the message, or throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
