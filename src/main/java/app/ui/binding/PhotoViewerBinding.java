/*
 * Binds the photo viewer layout: two ImageButtons, a RoundImageView and a HackyViewPager, all held
 * together with the FrameLayout root, which is exposed through two fields. inflate creates the
 * tree from the layout resource and passes it to bind. bind checks the four children in a fixed
 * order and throws at the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.HackyViewPager;

public final class PhotoViewerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton btnPhotoNext;

  @NonNull
  public final ImageButton btnPhotoPrev;

  @NonNull
  public final RoundImageView ivLoading;

  @NonNull
  public final HackyViewPager viewPager;

  /**
   * An alias of rootView. bind fills both fields from the same cast of the same object.
   */
  @NonNull
  public final FrameLayout viewPagerBack;

  public PhotoViewerBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnPhotoNext,
      @NonNull ImageButton btnPhotoPrev, @NonNull RoundImageView ivLoading,
      @NonNull HackyViewPager viewPager, @NonNull FrameLayout viewPagerBack) {
    this.rootView = rootView;
    this.btnPhotoNext = btnPhotoNext;
    this.btnPhotoPrev = btnPhotoPrev;
    this.ivLoading = ivLoading;
    this.viewPager = viewPager;
    this.viewPagerBack = viewPagerBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false still lets the inflater derive the root's layout parameters
    // from it, without adding the root yet.
    View root = inflater.inflate(LayoutRes.view_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.btn_photo_next;
      ImageButton btnPhotoNext = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotoNext == null) {
        break missingId;
      }

      id = ViewIds.btn_photo_prev;
      ImageButton btnPhotoPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotoPrev == null) {
        break missingId;
      }

      id = ViewIds.iv_loading;
      RoundImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      // Checked last. For example, if both btn_photo_prev and view_pager are absent, the block
      // exits at btn_photo_prev, and only that name reaches the message.
      id = ViewIds.view_pager;
      HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root layout itself is the pager background
      FrameLayout viewPagerBack = (FrameLayout) rootView;

      return new PhotoViewerBinding((FrameLayout) rootView, btnPhotoNext, btnPhotoPrev, ivLoading,
          viewPager, viewPagerBack);
    }
    // An id that these resources do not know would make getResourceName throw
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
