/*
 * Binds the timeline-initialisation popup layout, LayoutRes.popup_init_timeline, to typed fields
 * for a cancel button, two text labels and two progress views. inflate builds the tree and passes
 * its root to bind. bind looks up the five children by id in order and either constructs the
 * binding or throws for the first id that is missing.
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

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

/**
 * A view binding containing a reference to the root view (this will always be the root
 * of the corresponding layout xml file) and a reference to every View with an ID
 * inside the layout.
 */
public final class InitTimelinePopupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView tvLoaded;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final RoundImageView vProgress;

  /**
   * Kept as a plain View, so callers get only View methods on it, unlike vProgress.
   */
  @NonNull
  public final View vProgress2;

  public InitTimelinePopupBinding(@NonNull FrameLayout root, @NonNull TextView btnCancel,
      @NonNull TextView tvLoaded, @NonNull TextView tvProgress, @NonNull RoundImageView vProgress,
      @NonNull View vProgress2) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.tvLoaded = tvLoaded;
    this.tvProgress = tvProgress;
    this.vProgress = vProgress;
    this.vProgress2 = vProgress2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static InitTimelinePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller places getRoot() into a container or window
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitTimelinePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, lends layout params only; attaching is left to the explicit addView, so
    // bind always gets the layout root.
    View root = inflater.inflate(LayoutRes.popup_init_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitTimelinePopupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, and a null result breaks out with id still pointing at
    // that view. For example, a missing tv_loaded leaves id equal to ViewIds.tv_loaded for the
    // message below.
    missingId: {
      id = ViewIds.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewIds.tv_loaded;
      TextView tvLoaded = ViewBindings.findChildViewById(rootView, id);
      if (tvLoaded == null) {
        break missingId;
      }

      id = ViewIds.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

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

      // Only reached with all five views found; rootView must be a FrameLayout, or the cast throws
      // ClassCastException.
      return new InitTimelinePopupBinding((FrameLayout) rootView, btnCancel, tvLoaded, tvProgress,
          vProgress, vProgress2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
