/*
 * Binds the view_minicast layout: a FrameLayout root, two ImageViewEx children, a TextView and a
 * nested loading view exposed as its own LoadingBinding. inflate builds the view tree and bind
 * resolves each child by id, throwing with the resource name of the first missing one.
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
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class MiniCastBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageViewEx ivBgImage;

  @NonNull
  public final ImageViewEx ivSitePreview;

  @NonNull
  public final TextView tvSitetag;

  /**
   * Not the raw view: bind passes the found v_loading view to LoadingBinding.bind and stores the
   * result here.
   */
  @NonNull
  public final LoadingBinding vLoading;

  public MiniCastBinding(@NonNull FrameLayout rootView, @NonNull ImageViewEx ivBgImage,
      @NonNull ImageViewEx ivSitePreview, @NonNull TextView tvSitetag,
      @NonNull LoadingBinding vLoading) {
    this.root = rootView;
    this.ivBgImage = ivBgImage;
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
  public static MiniCastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(LayoutRes.view_minicast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniCastBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = ViewIds.iv_bg_image;
      ImageViewEx ivBgImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImage == null) {
        break missingId;
      }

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
      // Typed as plain View because only its existence is checked here; the wrapping on the next
      // line runs after the null check, so a missing v_loading is still reported under its own id.
      View vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }
      LoadingBinding binding_vLoading = LoadingBinding.bind(vLoading);

      // The root cast throws ClassCastException if the layout's top view is not a FrameLayout.
      return new MiniCastBinding((FrameLayout) rootView, ivBgImage, ivSitePreview, tvSitetag,
          binding_vLoading);
    }
    // id holds the lookup that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
