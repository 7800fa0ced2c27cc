/*
 * Wraps the activity_main layout in typed, non-null references to its root and thirteen child
 * views. The inflate overloads build the view tree and hand it to bind, which finds each child by
 * id in a fixed order and throws with the resource name of the first one absent. Every field is
 * final, so a binding keeps the same views for its whole life.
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
import com.qualavik.appframework.controls.SizeCheckFrameLayout;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;

public final class MainActivityBinding implements ViewBinding {
  /**
   * The layout's top view, also returned by getRoot; bind casts it to SwipeUpDownLayout, so a
   * layout with any other top-level type fails there with ClassCastException.
   */
  @NonNull
  public final SwipeUpDownLayout root;

  @NonNull
  public final TextView btnCancelDrag;

  @NonNull
  public final FrameLayout btnMainMenu;

  @NonNull
  public final TextView btnMoveToHome;

  @NonNull
  public final FrameLayout flFloatingHost;

  @NonNull
  public final FrameLayout flHomePalette;

  @NonNull
  public final FrameLayout flLauncherPopupHost;

  @NonNull
  public final FrameLayout flMainHost;

  @NonNull
  public final SizeCheckFrameLayout flPopupSizeChecker;

  @NonNull
  public final RoundImageView ivBgBlur;

  @NonNull
  public final RoundImageView ivLauncherPopupBlur;

  @NonNull
  public final RoundImageView ivMainMenu;

  @NonNull
  public final LinearLayout llDragMenu;

  @NonNull
  public final TextView tvNewNotice;

  /**
   * Same object as root: bind assigns the cast root view here instead of looking it up by id, so
   * anything set through either field acts on one view.
   */
  @NonNull
  public final SwipeUpDownLayout vDragEventDispatcher;

  /**
   * Stores the given views without checks; bind is the path that confirms each one exists before
   * calling this.
   */
  public MainActivityBinding(@NonNull SwipeUpDownLayout rootView,
      @NonNull TextView btnCancelDrag, @NonNull FrameLayout btnMainMenu,
      @NonNull TextView btnMoveToHome, @NonNull FrameLayout flFloatingHost,
      @NonNull FrameLayout flHomePalette, @NonNull FrameLayout flLauncherPopupHost,
      @NonNull FrameLayout flMainHost, @NonNull SizeCheckFrameLayout flPopupSizeChecker,
      @NonNull RoundImageView ivBgBlur, @NonNull RoundImageView ivLauncherPopupBlur,
      @NonNull RoundImageView ivMainMenu, @NonNull LinearLayout llDragMenu,
      @NonNull TextView tvNewNotice, @NonNull SwipeUpDownLayout vDragEventDispatcher) {
    this.root = rootView;
    this.btnCancelDrag = btnCancelDrag;
    this.btnMainMenu = btnMainMenu;
    this.btnMoveToHome = btnMoveToHome;
    this.flFloatingHost = flFloatingHost;
    this.flHomePalette = flHomePalette;
    this.flLauncherPopupHost = flLauncherPopupHost;
    this.flMainHost = flMainHost;
    this.flPopupSizeChecker = flPopupSizeChecker;
    this.ivBgBlur = ivBgBlur;
    this.ivLauncherPopupBlur = ivLauncherPopupBlur;
    this.ivMainMenu = ivMainMenu;
    this.llDragMenu = llDragMenu;
    this.tvNewNotice = tvNewNotice;
    this.vDragEventDispatcher = vDragEventDispatcher;
  }

  @Override
  @NonNull
  public SwipeUpDownLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add the returned root to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type while attaching stays under this method's control; attachToParent true with a
    // null parent makes addView below throw NullPointerException.
    View root = inflater.inflate(LayoutRes.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    // Each lookup sets id before searching, so at a break id still names the view not found.
    // Example: if btn_cancel_drag is found but btn_main_menu is not, id equals
    // ViewIds.btn_main_menu at the break, the message names that resource, and the later eleven
    // views are never searched.
    missingId: {
      id = ViewIds.btn_cancel_drag;
      TextView btnCancelDrag = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDrag == null) {
        break missingId;
      }

      id = ViewIds.btn_main_menu;
      FrameLayout btnMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMainMenu == null) {
        break missingId;
      }

      id = ViewIds.btn_move_to_home;
      TextView btnMoveToHome = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveToHome == null) {
        break missingId;
      }

      id = ViewIds.fl_floating_host;
      FrameLayout flFloatingHost = ViewBindings.findChildViewById(rootView, id);
      if (flFloatingHost == null) {
        break missingId;
      }

      id = ViewIds.fl_home_palette;
      FrameLayout flHomePalette = ViewBindings.findChildViewById(rootView, id);
      if (flHomePalette == null) {
        break missingId;
      }

      id = ViewIds.fl_launcher_popup_host;
      FrameLayout flLauncherPopupHost = ViewBindings.findChildViewById(rootView, id);
      if (flLauncherPopupHost == null) {
        break missingId;
      }

      id = ViewIds.fl_main_host;
      FrameLayout flMainHost = ViewBindings.findChildViewById(rootView, id);
      if (flMainHost == null) {
        break missingId;
      }

      id = ViewIds.fl_popup_size_checker;
      SizeCheckFrameLayout flPopupSizeChecker = ViewBindings.findChildViewById(rootView, id);
      if (flPopupSizeChecker == null) {
        break missingId;
      }

      id = ViewIds.iv_bg_blur;
      RoundImageView ivBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBgBlur == null) {
        break missingId;
      }

      id = ViewIds.iv_launcher_popup_blur;
      RoundImageView ivLauncherPopupBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivLauncherPopupBlur == null) {
        break missingId;
      }

      id = ViewIds.iv_main_menu;
      RoundImageView ivMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMainMenu == null) {
        break missingId;
      }

      id = ViewIds.ll_drag_menu;
      LinearLayout llDragMenu = ViewBindings.findChildViewById(rootView, id);
      if (llDragMenu == null) {
        break missingId;
      }

      id = ViewIds.tv_new_notice;
      TextView tvNewNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNewNotice == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view error, if the root is another
      // type.
      SwipeUpDownLayout vDragEventDispatcher = (SwipeUpDownLayout) rootView;

      return new MainActivityBinding((SwipeUpDownLayout) rootView, btnCancelDrag, btnMainMenu,
          btnMoveToHome, flFloatingHost, flHomePalette, flLauncherPopupHost, flMainHost,
          flPopupSizeChecker, ivBgBlur, ivLauncherPopupBlur, ivMainMenu, llDragMenu, tvNewNotice,
          vDragEventDispatcher);
    }
    // Reached only after a break; getResourceName turns the id into its package:type/name form, or
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
