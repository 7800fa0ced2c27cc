/*
 * Binds the view_shortcut_page_launcher layout, a paged variant with a FrameLayout root, a
 * mode-change RoundImageView, a custom ImageView button, three sort TextViews, a PageIndicator and
 * a HackyViewPager. Both inflate overloads feed the new root to bind, which resolves all seven
 * children in declaration order and only then constructs the holder. If a lookup fails, the
 * labelled block is left early and the exception names that child's resource. Only the first
 * absent ID is reported per call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.HackyViewPager;
import com.peltazo.widelauncher.controls.PageIndicator;

public final class ShortcutPageLauncherBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RoundImageView btnChangeMode;

  @NonNull
  public final ImageView btnCustom;

  @NonNull
  public final TextView btnSortInstall;

  @NonNull
  public final TextView btnSortName;

  @NonNull
  public final TextView btnSortUsage;

  @NonNull
  public final PageIndicator vPageIndicator;

  @NonNull
  public final HackyViewPager viewPager;

  /**
   * Takes already-resolved views and does no checking of its own, so calling it directly skips the
   * null checks done by bind.
   */
  public ShortcutPageLauncherBinding(@NonNull FrameLayout root,
      @NonNull RoundImageView btnChangeMode, @NonNull ImageView btnCustom,
      @NonNull TextView btnSortInstall, @NonNull TextView btnSortName,
      @NonNull TextView btnSortUsage, @NonNull PageIndicator vPageIndicator,
      @NonNull HackyViewPager viewPager) {
    this.root = root;
    this.btnChangeMode = btnChangeMode;
    this.btnCustom = btnCustom;
    this.btnSortInstall = btnSortInstall;
    this.btnSortName = btnSortName;
    this.btnSortUsage = btnSortUsage;
    this.vPageIndicator = vPageIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShortcutPageLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutPageLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching manually keeps the parent's layout parameters while bind
    // receives the inflated root itself. Inflating with true would return the parent instead. With
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.view_shortcut_page_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutPageLauncherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.btn_change_mode;
      RoundImageView btnChangeMode = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeMode == null) {
        break missingId;
      }

      id = ViewIds.btn_custom;
      ImageView btnCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnCustom == null) {
        break missingId;
      }

      id = ViewIds.btn_sort_install;
      TextView btnSortInstall = ViewBindings.findChildViewById(rootView, id);
      if (btnSortInstall == null) {
        break missingId;
      }

      id = ViewIds.btn_sort_name;
      TextView btnSortName = ViewBindings.findChildViewById(rootView, id);
      if (btnSortName == null) {
        break missingId;
      }

      id = ViewIds.btn_sort_usage;
      TextView btnSortUsage = ViewBindings.findChildViewById(rootView, id);
      if (btnSortUsage == null) {
        break missingId;
      }

      // The indicator and pager are checked last, so a layout missing both reports
      // v_page_indicator.
      id = ViewIds.v_page_indicator;
      PageIndicator vPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vPageIndicator == null) {
        break missingId;
      }

      id = ViewIds.view_pager;
      HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout. A different root type fails here with
      // ClassCastException even after every child was found.
      return new ShortcutPageLauncherBinding((FrameLayout) rootView, btnChangeMode, btnCustom,
          btnSortInstall, btnSortName, btnSortUsage, vPageIndicator, viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
