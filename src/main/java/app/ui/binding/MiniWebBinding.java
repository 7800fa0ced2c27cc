/*
 * Binds the control_miniweb layout: a SizeCheckFrameLayout root holding a FrameLayout container
 * for a web view, an empty-state TextView and an included loading layout. The inflate overloads
 * pass freshly inflated views to bind, which checks the three children in order. bind wraps the
 * loading view in its own LoadingBinding, so callers reach its inner views through vLoading.
 * Lookups stop at the first missing ID, which the thrown exception names.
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

import com.qualavik.appframework.controls.SizeCheckFrameLayout;
import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.ViewIds;

public final class MiniWebBinding implements ViewBinding {
  @NonNull
  public final SizeCheckFrameLayout root;

  @NonNull
  public final FrameLayout flWebViewContainer;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Nested binding for the included v_loading view, built by LoadingBinding.bind rather than
   * stored as a plain View.
   */
  @NonNull
  public final LoadingBinding vLoading;

  public MiniWebBinding(@NonNull SizeCheckFrameLayout root,
      @NonNull FrameLayout flWebViewContainer, @NonNull TextView tvEmpty,
      @NonNull LoadingBinding vLoading) {
    this.root = root;
    this.flWebViewContainer = flWebViewContainer;
    this.tvEmpty = tvEmpty;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public SizeCheckFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MiniWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.control_miniweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.fl_web_view_container;
      FrameLayout flWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (flWebViewContainer == null) {
        break missingId;
      }

      id = ViewIds.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = ViewIds.v_loading;
      // Fetched as a plain View because only its presence is checked here. Binding its inner views
      // is left to LoadingBinding.bind on the next line.
      View vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }
      LoadingBinding binding_vLoading = LoadingBinding.bind(vLoading);

      // The cast requires the root view passed to bind to be a SizeCheckFrameLayout.
      return new MiniWebBinding((SizeCheckFrameLayout) rootView, flWebViewContainer, tvEmpty,
          binding_vLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
