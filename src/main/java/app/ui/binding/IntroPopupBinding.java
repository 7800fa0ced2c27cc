/*
 * Gives typed, final references to the popup_intro layout, which contains the category and
 * permission layouts as sub-trees. bind finds each child by id. For v_category and v_permission it
 * hands the found view to IntroCategoryBinding.bind and IntroPermissionBinding.bind, whose lookups
 * are scoped to that sub-tree. The resulting bindings are stored instead of raw views. A missing
 * view at either level ends binding with a NullPointerException that names it.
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
import com.peltazo.widelauncher.controls.HackyViewPager;
import com.peltazo.widelauncher.controls.PageIndicator;

public final class IntroPopupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnGuideNext;

  @NonNull
  public final FrameLayout flIntroBody;

  @NonNull
  public final RoundImageView ivIntroLog;

  /**
   * Held as a binding, so code reaches the category views as vCategory.btnCategoryNext and so on,
   * without looking them up again.
   */
  @NonNull
  public final IntroCategoryBinding vCategory;

  @NonNull
  public final PageIndicator vPageIndicator;

  @NonNull
  public final IntroPermissionBinding vPermission;

  @NonNull
  public final HackyViewPager viewPager;

  public IntroPopupBinding(@NonNull FrameLayout rootView, @NonNull TextView btnGuideNext,
      @NonNull FrameLayout flIntroBody, @NonNull RoundImageView ivIntroLog,
      @NonNull IntroCategoryBinding vCategory, @NonNull PageIndicator vPageIndicator,
      @NonNull IntroPermissionBinding vPermission, @NonNull HackyViewPager viewPager) {
    this.rootView = rootView;
    this.btnGuideNext = btnGuideNext;
    this.flIntroBody = flIntroBody;
    this.ivIntroLog = ivIntroLog;
    this.vCategory = vCategory;
    this.vPageIndicator = vPageIndicator;
    this.vPermission = vPermission;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Each call builds a fresh tree with its own nested bindings; nothing is cached between calls.
    // As in the other bindings, attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutRes.popup_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.btn_guide_next;
      TextView btnGuideNext = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideNext == null) {
        break missingId;
      }

      id = ViewIds.fl_intro_body;
      FrameLayout flIntroBody = ViewBindings.findChildViewById(rootView, id);
      if (flIntroBody == null) {
        break missingId;
      }

      id = ViewIds.iv_intro_log;
      RoundImageView ivIntroLog = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroLog == null) {
        break missingId;
      }

      id = ViewIds.v_category;
      View vCategory = ViewBindings.findChildViewById(rootView, id);
      if (vCategory == null) {
        break missingId;
      }
      // A missing child inside the category sub-tree, or a sub-tree root that is not a
      // LinearLayout, throws from IntroCategoryBinding.bind here. In that case v_page_indicator
      // and the later ids are never checked. Its ll_header lookup sees only this sub-tree.
      IntroCategoryBinding binding_vCategory = IntroCategoryBinding.bind(vCategory);

      id = ViewIds.v_page_indicator;
      PageIndicator vPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vPageIndicator == null) {
        break missingId;
      }

      id = ViewIds.v_permission;
      View vPermission = ViewBindings.findChildViewById(rootView, id);
      if (vPermission == null) {
        break missingId;
      }
      // Follows the same pattern as v_category: the permission sub-tree must have a LinearLayout
      // root and all eight of its own children.
      IntroPermissionBinding binding_vPermission = IntroPermissionBinding.bind(vPermission);

      id = ViewIds.view_pager;
      HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout here, unlike the two sub-layouts whose roots are cast to
      // LinearLayout; any other type throws ClassCastException.
      return new IntroPopupBinding((FrameLayout) rootView, btnGuideNext, flIntroBody, ivIntroLog,
          binding_vCategory, vPageIndicator, binding_vPermission, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
