/*
 * Binds the view_url_bookmark layout: a FrameLayout root with an ImageViewEx site preview, a
 * site-tag TextView and an included loading layout exposed as a LoadingBinding. The inflate
 * overloads route through bind, which checks iv_site_preview, tv_sitetag and v_loading in that
 * order. It then binds the loading view's own children through LoadingBinding.bind. A missing
 * child stops the sequence and surfaces as a NullPointerException naming its resource.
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

import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class UrlBookmarkBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageViewEx ivSitePreview;

  @NonNull
  public final TextView tvSitetag;

  /**
   * Nested binding built from the v_loading view, so the loading layout's children are reached
   * through it.
   */
  @NonNull
  public final LoadingBinding vLoading;

  public UrlBookmarkBinding(@NonNull FrameLayout root, @NonNull ImageViewEx ivSitePreview,
      @NonNull TextView tvSitetag, @NonNull LoadingBinding vLoading) {
    this.root = root;
    this.ivSitePreview = ivSitePreview;
    this.tvSitetag = tvSitetag;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static UrlBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is neither attached nor given
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UrlBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_url_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.iv_site_preview;
      ImageViewEx ivSitePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivSitePreview == null) {
        break missingId;
      }

      id = ViewIds.tv_sitetag;
      TextView tvSitetag = ViewBindings.findChildViewById(rootView, id);
      if (tvSitetag == null) {
        break missingId;
      }

      id = ViewIds.v_loading;
      View vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }
      // Runs only after v_loading is confirmed non-null. A problem inside the included layout is
      // left to LoadingBinding.bind and is not reported by the throw below.
      LoadingBinding binding_vLoading = LoadingBinding.bind(vLoading);

      return new UrlBookmarkBinding((FrameLayout) rootView, ivSitePreview, tvSitetag,
          binding_vLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
