/*
 * Binds the download-screen popup layout, LayoutRes.popup_download_screen, to typed fields for a
 * move button, a bottom panel, a progress text and two progress views. inflate builds the tree and
 * passes its root to bind. bind finds each child by id in turn and either returns a filled binding
 * or throws, naming the first missing id.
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

/**
 * A view binding containing a reference to the root view (this will always be the root
 * of the corresponding layout xml file) and a reference to every View with an ID
 * inside the layout.
 */
public final class DownloadScreenPopupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView btnMove;

  @NonNull
  public final LinearLayout llBottomPanel;

  @NonNull
  public final TextView tvProgress;

  /**
   * vProgress is bound as a RoundImageView while vProgress2 is kept as a plain View, so only the
   * first exposes the image control's own methods.
   */
  @NonNull
  public final RoundImageView vProgress;

  @NonNull
  public final View vProgress2;

  public DownloadScreenPopupBinding(@NonNull FrameLayout root, @NonNull TextView btnMove,
      @NonNull LinearLayout llBottomPanel, @NonNull TextView tvProgress,
      @NonNull RoundImageView vProgress, @NonNull View vProgress2) {
    this.root = root;
    this.btnMove = btnMove;
    this.llBottomPanel = llBottomPanel;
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
  public static DownloadScreenPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadScreenPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root and not the parent is what bind receives;
    // attaching happens only through addView below and needs a non-null parent.
    View root = inflater.inflate(LayoutRes.popup_download_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadScreenPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first; a break leaves the block with id still naming the view that was not
    // found, and the code after the block reports it.
    missingId: {
      id = ViewIds.btn_move;
      TextView btnMove = ViewBindings.findChildViewById(rootView, id);
      if (btnMove == null) {
        break missingId;
      }

      id = ViewIds.ll_bottom_panel;
      LinearLayout llBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (llBottomPanel == null) {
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

      // Reached only when all five lookups succeeded; rootView must be a FrameLayout for the cast
      // to succeed.
      return new DownloadScreenPopupBinding((FrameLayout) rootView, btnMove, llBottomPanel,
          tvProgress, vProgress, vProgress2);
    }
    // The thrown exception is a NullPointerException whose message carries the full resource name
    // of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
