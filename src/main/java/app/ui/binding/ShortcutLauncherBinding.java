/*
 * Binds the view_shortcut_launcher layout: a FrameLayout root with a mode-change RoundImageView,
 * three sort TextViews for install, name and usage, a search EditText and a RecyclerViewEx list.
 * Callers inflate through either overload, and both end in bind. bind resolves the six children in
 * a fixed order and returns the holder only when all are present. The first missing child ends the
 * search and its resource name is put into a NullPointerException, so later missing IDs stay
 * unreported until that one is added.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.RecyclerViewEx;

public final class ShortcutLauncherBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RoundImageView btnChangeMode;

  /**
   * The three sort controls are bound as TextView, so each view with those IDs must be a TextView
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnSortInstall;

  @NonNull
  public final TextView btnSortName;

  @NonNull
  public final TextView btnSortUsage;

  @NonNull
  public final EditText etAppSearch;

  @NonNull
  public final RecyclerViewEx shortcutListView;

  public ShortcutLauncherBinding(@NonNull FrameLayout root,
      @NonNull RoundImageView btnChangeMode, @NonNull TextView btnSortInstall,
      @NonNull TextView btnSortName, @NonNull TextView btnSortUsage, @NonNull EditText etAppSearch,
      @NonNull RecyclerViewEx shortcutListView) {
    this.root = root;
    this.btnChangeMode = btnChangeMode;
    this.btnSortInstall = btnSortInstall;
    this.btnSortName = btnSortName;
    this.btnSortUsage = btnSortUsage;
    this.etAppSearch = etAppSearch;
    this.shortcutListView = shortcutListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShortcutLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no parent-derived layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_shortcut_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutLauncherBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so a check that breaks out of the labelled block names the
    // view that was not found. For example, if et_app_search is missing, id equals
    // ViewIds.et_app_search and the four earlier lookups have already succeeded.
    int id;
    missingId: {
      id = ViewIds.btn_change_mode;
      RoundImageView btnChangeMode = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeMode == null) {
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

      id = ViewIds.et_app_search;
      EditText etAppSearch = ViewBindings.findChildViewById(rootView, id);
      if (etAppSearch == null) {
        break missingId;
      }

      id = ViewIds.shortcut_list_view;
      RecyclerViewEx shortcutListView = ViewBindings.findChildViewById(rootView, id);
      if (shortcutListView == null) {
        break missingId;
      }

      return new ShortcutLauncherBinding((FrameLayout) rootView, btnChangeMode, btnSortInstall,
          btnSortName, btnSortUsage, etAppSearch, shortcutListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
