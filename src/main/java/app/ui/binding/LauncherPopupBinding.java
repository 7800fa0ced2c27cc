/*
 * Gives typed, final references to the fourteen child views of the popup_launcher layout. These
 * are a focus button, five tab buttons, a search field, three FrameLayout and three LinearLayout
 * containers, and a RecyclerView for search results. Either inflate method builds the tree and
 * passes its root to bind. bind checks every id in a fixed order and throws, naming the first id
 * it could not find, if any is absent. No nested bindings are used, so every lookup searches the
 * whole tree under the given root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

public final class LauncherPopupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnFocus;

  /**
   * The five tab buttons are separate fields, btnTab0 to btnTab4, not an array. Code that loops
   * over tabs must list them itself, and adding a tab needs a new id, field, constructor parameter
   * and lookup.
   */
  @NonNull
  public final TextView btnTab0;

  @NonNull
  public final TextView btnTab1;

  @NonNull
  public final TextView btnTab2;

  @NonNull
  public final TextView btnTab3;

  @NonNull
  public final TextView btnTab4;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flPalettes;

  @NonNull
  public final FrameLayout flSearchResult;

  @NonNull
  public final FrameLayout flTabHost;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llTabButtons;

  /**
   * Only the view itself is bound; this class sets neither an adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView searchResultList;

  /**
   * Takes all fifteen views positionally, and many share a type, so swapping two TextView or
   * FrameLayout arguments still compiles. bind passes them in field order.
   */
  public LauncherPopupBinding(@NonNull FrameLayout rootView, @NonNull Button btnFocus,
      @NonNull TextView btnTab0, @NonNull TextView btnTab1, @NonNull TextView btnTab2,
      @NonNull TextView btnTab3, @NonNull TextView btnTab4, @NonNull EditText etSearch,
      @NonNull FrameLayout flPalettes, @NonNull FrameLayout flSearchResult,
      @NonNull FrameLayout flTabHost, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout llTabButtons,
      @NonNull RecyclerView searchResultList) {
    this.rootView = rootView;
    this.btnFocus = btnFocus;
    this.btnTab0 = btnTab0;
    this.btnTab1 = btnTab1;
    this.btnTab2 = btnTab2;
    this.btnTab3 = btnTab3;
    this.btnTab4 = btnTab4;
    this.etSearch = etSearch;
    this.flPalettes = flPalettes;
    this.flSearchResult = flSearchResult;
    this.flTabHost = flTabHost;
    this.llContent = llContent;
    this.llSearch = llSearch;
    this.llTabButtons = llTabButtons;
    this.searchResultList = searchResultList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LauncherPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LauncherPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attach is false. If attachToParent is true, the view
    // is added by hand and parent must be non-null.
    View root = inflater.inflate(LayoutRes.popup_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LauncherPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.btn_focus;
      // The result is cast to Button on assignment, so a view with this id of another type throws
      // ClassCastException before the null check. The same holds for each typed lookup below.
      Button btnFocus = ViewBindings.findChildViewById(rootView, id);
      if (btnFocus == null) {
        break missingId;
      }

      id = ViewIds.btn_tab_0;
      TextView btnTab0 = ViewBindings.findChildViewById(rootView, id);
      if (btnTab0 == null) {
        break missingId;
      }

      id = ViewIds.btn_tab_1;
      TextView btnTab1 = ViewBindings.findChildViewById(rootView, id);
      if (btnTab1 == null) {
        break missingId;
      }

      id = ViewIds.btn_tab_2;
      TextView btnTab2 = ViewBindings.findChildViewById(rootView, id);
      if (btnTab2 == null) {
        break missingId;
      }

      id = ViewIds.btn_tab_3;
      TextView btnTab3 = ViewBindings.findChildViewById(rootView, id);
      if (btnTab3 == null) {
        break missingId;
      }

      id = ViewIds.btn_tab_4;
      TextView btnTab4 = ViewBindings.findChildViewById(rootView, id);
      if (btnTab4 == null) {
        break missingId;
      }

      id = ViewIds.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = ViewIds.fl_palettes;
      FrameLayout flPalettes = ViewBindings.findChildViewById(rootView, id);
      if (flPalettes == null) {
        break missingId;
      }

      id = ViewIds.fl_search_result;
      FrameLayout flSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (flSearchResult == null) {
        break missingId;
      }

      id = ViewIds.fl_tab_host;
      FrameLayout flTabHost = ViewBindings.findChildViewById(rootView, id);
      if (flTabHost == null) {
        break missingId;
      }

      id = ViewIds.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = ViewIds.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = ViewIds.ll_tab_buttons;
      LinearLayout llTabButtons = ViewBindings.findChildViewById(rootView, id);
      if (llTabButtons == null) {
        break missingId;
      }

      id = ViewIds.search_result_list;
      // This is the last of fourteen lookups. If an earlier one failed, this one and the rest were
      // skipped, and only that earlier id is reported.
      RecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all lookups have
      // succeeded.
      return new LauncherPopupBinding((FrameLayout) rootView, btnFocus, btnTab0, btnTab1, btnTab2,
          btnTab3, btnTab4, etSearch, flPalettes, flSearchResult, flTabHost, llContent, llSearch,
          llTabButtons, searchResultList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example one ending in id/et_search when the
    // search field is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
