/*
 * Gives typed, final references to the views of the popup_intro_category layout. Either inflate
 * method builds the tree and passes its root to bind. bind finds each required child by id and
 * wraps the v_loading child in a LoadingBinding. It returns an instance only when every child is
 * present; otherwise it throws, naming the first id it could not find. Each field is set once, so
 * a binding belongs to the one tree it was built from.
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

public final class IntroCategoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCategoryNext;

  @NonNull
  public final TextView btnSkipCategory;

  @NonNull
  public final FrameLayout llHeader;

  @NonNull
  public final TextView tvProgress;

  /**
   * This is a nested binding, not a raw View: bind wraps the v_loading child with
   * LoadingBinding.bind, so the inner loading views are reached through this object.
   */
  @NonNull
  public final LoadingBinding vLoading;

  @NonNull
  public final RoundImageView vProgress;

  @NonNull
  public final View vProgress2;

  public IntroCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCategoryNext,
      @NonNull TextView btnSkipCategory, @NonNull FrameLayout llHeader,
      @NonNull TextView tvProgress, @NonNull LoadingBinding vLoading,
      @NonNull RoundImageView vProgress, @NonNull View vProgress2) {
    this.rootView = rootView;
    this.btnCategoryNext = btnCategoryNext;
    this.btnSkipCategory = btnSkipCategory;
    this.llHeader = llHeader;
    this.tvProgress = tvProgress;
    this.vLoading = vLoading;
    this.vProgress = vProgress;
    this.vProgress2 = vProgress2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the call returns the layout's own root, not the parent, which
    // bind could not use. Passing parent still lets the root get matching layout params. With
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(LayoutRes.popup_intro_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.btn_category_next;
      // The lookup is generic, so the result is cast to TextView on assignment. A view with this
      // id of another type throws ClassCastException before the null check is reached.
      TextView btnCategoryNext = ViewBindings.findChildViewById(rootView, id);
      if (btnCategoryNext == null) {
        break missingId;
      }

      id = ViewIds.btn_skip_category;
      TextView btnSkipCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipCategory == null) {
        break missingId;
      }

      id = ViewIds.ll_header;
      FrameLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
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
      // Wraps the found view at this point in the sequence, so the sub-layout's own lookups run
      // before v_progress is checked.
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

      // Because the root is cast, a tree whose root is not a LinearLayout throws
      // ClassCastException even when every child was found.
      return new IntroCategoryBinding((LinearLayout) rootView, btnCategoryNext, btnSkipCategory,
          llHeader, tvProgress, binding_vLoading, vProgress, vProgress2);
    }
    // Turns the numeric id into its full resource name (package, type and entry). The message then
    // reads like ...:id/tv_progress when that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
