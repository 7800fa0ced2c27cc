/*
 * Gives typed, final references to the popup_load_init_data layout. These are a container, a
 * progress text, two progress views and a loading sub-layout wrapped in its own LoadingBinding.
 * bind checks the ids in order and throws, naming the first absent one. The progress and loading
 * ids are the same ones IntroCategoryBinding uses; each search is limited to the root it is given.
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

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

public final class LoadInitDataBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout popupContainer;

  @NonNull
  public final TextView tvProgress;

  /**
   * A nested binding, so the loading views are reached through vLoading rather than by a new
   * lookup.
   */
  @NonNull
  public final LoadingBinding vLoading;

  @NonNull
  public final RoundImageView vProgress;

  @NonNull
  public final View vProgress2;

  public LoadInitDataBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout popupContainer,
      @NonNull TextView tvProgress, @NonNull LoadingBinding vLoading,
      @NonNull RoundImageView vProgress, @NonNull View vProgress2) {
    this.rootView = rootView;
    this.popupContainer = popupContainer;
    this.tvProgress = tvProgress;
    this.vLoading = vLoading;
    this.vProgress = vProgress;
    this.vProgress2 = vProgress2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadInitDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadInitDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. With attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(LayoutRes.popup_load_init_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadInitDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.popup_container;
      LinearLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = ViewIds.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = ViewIds.v_loading;
      View vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }
      // Binds the sub-layout before v_progress is looked up, so the sub-layout's own lookups run
      // in the middle of this sequence.
      LoadingBinding binding_vLoading = LoadingBinding.bind(vLoading);

      id = ViewIds.v_progress;
      RoundImageView vProgress = ViewBindings.findChildViewById(rootView, id);
      if (vProgress == null) {
        break missingId;
      }

      id = ViewIds.v_progress_2;
      View vProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (vProgress2 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a different root type throws ClassCastException once
      // every child has been found.
      return new LoadInitDataBinding((FrameLayout) rootView, popupContainer, tvProgress,
          binding_vLoading, vProgress, vProgress2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
