/*
 * Binds view_mini_map into typed fields for a map frame, background image, info row, location and
 * title texts, a nested loading layout and the root. bind looks up seven children by id in order
 * and throws with the resource name of the first absent one. vWidgetBody is not looked up: it is
 * the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.controls.LocationTextView;

public final class MiniMapBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout flMapFrame;

  @NonNull
  public final ImageViewEx ivBgImage;

  @NonNull
  public final LinearLayout llMapInfo;

  @NonNull
  public final LocationTextView tvLocation;

  @NonNull
  public final TextView tvMapTitle;

  @NonNull
  public final TextView tvSmartAround;

  /**
   * Wrapper built by LoadingBinding.bind from the v_loading view, not the view itself.
   */
  @NonNull
  public final LoadingBinding vLoading;

  /**
   * Same object as root, so changes made through either field affect one view.
   */
  @NonNull
  public final FrameLayout vWidgetBody;

  public MiniMapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMapFrame,
      @NonNull ImageViewEx ivBgImage, @NonNull LinearLayout llMapInfo,
      @NonNull LocationTextView tvLocation, @NonNull TextView tvMapTitle,
      @NonNull TextView tvSmartAround, @NonNull LoadingBinding vLoading,
      @NonNull FrameLayout vWidgetBody) {
    this.root = rootView;
    this.flMapFrame = flMapFrame;
    this.ivBgImage = ivBgImage;
    this.llMapInfo = llMapInfo;
    this.tvLocation = tvLocation;
    this.tvMapTitle = tvMapTitle;
    this.tvSmartAround = tvSmartAround;
    this.vLoading = vLoading;
    this.vWidgetBody = vWidgetBody;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MiniMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent without attaching, so layout params fit the parent's type;
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(LayoutRes.view_mini_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniMapBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    // id always holds the lookup in progress, so a break carries the missing view's id; with
    // fl_map_frame and iv_bg_image present but ll_map_info absent, the error names ll_map_info and
    // the remaining four ids are not searched.
    missingId: {
      id = ViewIds.fl_map_frame;
      FrameLayout flMapFrame = ViewBindings.findChildViewById(rootView, id);
      if (flMapFrame == null) {
        break missingId;
      }

      id = ViewIds.iv_bg_image;
      ImageViewEx ivBgImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImage == null) {
        break missingId;
      }

      id = ViewIds.ll_map_info;
      LinearLayout llMapInfo = ViewBindings.findChildViewById(rootView, id);
      if (llMapInfo == null) {
        break missingId;
      }

      id = ViewIds.tv_location;
      LocationTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = ViewIds.tv_map_title;
      TextView tvMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMapTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_smart_around;
      TextView tvSmartAround = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartAround == null) {
        break missingId;
      }

      id = ViewIds.v_loading;
      View vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }
      // Runs only after the null check, so a missing v_loading takes the missing-id path before
      // any nested binding is attempted.
      LoadingBinding binding_vLoading = LoadingBinding.bind(vLoading);

      // Cast of the same root passed to the constructor; it throws ClassCastException rather than
      // the missing-view error if the root is not a FrameLayout.
      FrameLayout vWidgetBody = (FrameLayout) rootView;

      return new MiniMapBinding((FrameLayout) rootView, flMapFrame, ivBgImage, llMapInfo,
          tvLocation, tvMapTitle, tvSmartAround, binding_vLoading, vWidgetBody);
    }
    // getResourceName throws Resources.NotFoundException instead if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
