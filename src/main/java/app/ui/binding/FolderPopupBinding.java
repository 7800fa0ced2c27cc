/*
 * Binds the folder popup layout, LayoutRes.popup_folder, to typed fields for an add button, a name
 * field, a bottom menu, a page indicator and a pager. inflate builds the tree and hands its root
 * to bind, which finds the children by id one after another. Unlike the other fields,
 * frFolderFrame is not looked up: bind uses the root view itself, so root and frFolderFrame refer
 * to the same FrameLayout. A missing id aborts binding with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.HackyViewPager;
import com.peltazo.widelauncher.controls.PageIndicator;

/**
 * A view binding containing a reference to the root view (this will always be the root
 * of the corresponding layout xml file) and a reference to every View with an ID
 * inside the layout.
 */
public final class FolderPopupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView btnAdd;

  @NonNull
  public final EditText etFolderName;

  @NonNull
  public final FrameLayout flBottomMenu;

  /**
   * When built by bind this is the same object as root, so changes made through either field
   * affect the one view.
   */
  @NonNull
  public final FrameLayout frFolderFrame;

  @NonNull
  public final LinearLayout llPopupFrame;

  @NonNull
  public final PageIndicator piIndicator;

  @NonNull
  public final HackyViewPager viewPager;

  public FolderPopupBinding(@NonNull FrameLayout root, @NonNull AppCompatImageView btnAdd,
      @NonNull EditText etFolderName, @NonNull FrameLayout flBottomMenu,
      @NonNull FrameLayout frFolderFrame, @NonNull LinearLayout llPopupFrame,
      @NonNull PageIndicator piIndicator, @NonNull HackyViewPager viewPager) {
    this.root = root;
    this.btnAdd = btnAdd;
    this.etFolderName = etFolderName;
    this.flBottomMenu = flBottomMenu;
    this.frFolderFrame = frFolderFrame;
    this.llPopupFrame = llPopupFrame;
    this.piIndicator = piIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FolderPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root that bind needs; attaching, if
    // requested, is done below with addView on a non-null parent.
    View root = inflater.inflate(LayoutRes.popup_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderPopupBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the absent view for the error
    // message after the block.
    missingId: {
      id = ViewIds.btnAdd;
      AppCompatImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = ViewIds.et_folder_name;
      EditText etFolderName = ViewBindings.findChildViewById(rootView, id);
      if (etFolderName == null) {
        break missingId;
      }

      id = ViewIds.fl_bottom_menu;
      FrameLayout flBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (flBottomMenu == null) {
        break missingId;
      }

      // The folder frame is the root view itself
      FrameLayout frFolderFrame = (FrameLayout) rootView;

      // No lookup or null check is made for frFolderFrame above, so it can never cause the
      // missing-id error; lookups resume here.
      id = ViewIds.ll_popup_frame;
      LinearLayout llPopupFrame = ViewBindings.findChildViewById(rootView, id);
      if (llPopupFrame == null) {
        break missingId;
      }

      id = ViewIds.pi_indicator;
      PageIndicator piIndicator = ViewBindings.findChildViewById(rootView, id);
      if (piIndicator == null) {
        break missingId;
      }

      id = ViewIds.view_pager;
      HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all six id lookups succeeded; this cast, like the one above, requires a
      // FrameLayout root.
      return new FolderPopupBinding((FrameLayout) rootView, btnAdd, etFolderName, flBottomMenu,
          frFolderFrame, llPopupFrame, piIndicator, viewPager);
    }
    // The last assigned id becomes the message. For example, when view_pager is absent, the
    // message ends with the resource name of that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
