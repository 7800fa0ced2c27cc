/*
 * Binds the view_web_preview layout: inflate builds the view tree and bind finds seven child views
 * by ID in field order. It returns them with the root in a new instance, or throws
 * NullPointerException naming the first ID that no view under the root carries.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.R;

public final class WebPreviewBinding implements ViewBinding {
  /**
   * bind casts rootView to LinearLayout, so the layout's top view must be of that class.
   */
  public final LinearLayout root;

  public final RoundImageView ivVideoPlay;

  public final RoundImageView ivWebPreview;

  public final RoundImageView ivWebPreviewLarge;

  public final FrameLayout layerLargeImage;

  public final TextView tvDesc;

  public final TextView tvDomain;

  public final TextView tvTitle;

  /**
   * Three parameters are RoundImageView and three are TextView, so a swap among either group
   * compiles but points fields at the wrong views; bind's call fixes the order.
   */
  public WebPreviewBinding(LinearLayout root, RoundImageView ivVideoPlay,
      RoundImageView ivWebPreview, RoundImageView ivWebPreviewLarge,
      FrameLayout layerLargeImage, TextView tvDesc, TextView tvDomain,
      TextView tvTitle) {
    this.root = root;
    this.ivVideoPlay = ivVideoPlay;
    this.ivWebPreview = ivWebPreview;
    this.ivWebPreviewLarge = ivWebPreviewLarge;
    this.layerLargeImage = layerLargeImage;
    this.tvDesc = tvDesc;
    this.tvDomain = tvDomain;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static WebPreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent is given only so the root gets layout parameters
    // matching it.
    View root = inflater.inflate(R.layout.view_web_preview, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebPreviewBinding bind(View rootView) {
    int id;
    missingId: {
      // The assignment casts to RoundImageView, so a view with this ID but another class throws
      // ClassCastException instead of being reported as missing.
      id = R.id.iv_video_play;
      RoundImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.iv_web_preview;
      RoundImageView ivWebPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivWebPreview == null) {
        break missingId;
      }

      id = R.id.iv_web_preview_large;
      RoundImageView ivWebPreviewLarge = ViewBindings.findChildViewById(rootView, id);
      if (ivWebPreviewLarge == null) {
        break missingId;
      }

      // This lookup is a FrameLayout, unlike the image views before it; a different class under
      // this ID fails the cast here.
      id = R.id.layer_large_image;
      FrameLayout layerLargeImage = ViewBindings.findChildViewById(rootView, id);
      if (layerLargeImage == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_domain;
      TextView tvDomain = ViewBindings.findChildViewById(rootView, id);
      if (tvDomain == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new WebPreviewBinding((LinearLayout) rootView, ivVideoPlay, ivWebPreview,
          ivWebPreviewLarge, layerLargeImage, tvDesc, tvDomain, tvTitle);
    }
    // Example: iv_video_play is found but iv_web_preview is not, so id holds iv_web_preview's ID
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
