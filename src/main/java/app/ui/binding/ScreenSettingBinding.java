/*
 * Binds the page_screen_setting layout and exposes its twenty child views, plus the root, as typed
 * fields. Callers inflate the layout, or pass an existing root to bind. bind looks the views up
 * one by one in field order, then hands them to the constructor by position. If any lookup fails,
 * no instance is made and a NullPointerException names the first missing ID. Several views share
 * one class, which matters when editing the lookups or the constructor call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.appframework.controls.DataTextView;
import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.controls.ColorBoxView;
import com.peltazo.widelauncher.controls.SliderView;

public final class ScreenSettingBinding implements ViewBinding {
  /**
   * bind casts rootView to LinearLayout, so the page's top view must be one.
   */
  public final LinearLayout root;

  /**
   * Holds a DataTextView rather than a plain TextView; the lookup below is typed to match.
   */
  public final DataTextView btnChangeIconPack;

  public final RoundImageView btnClearIconPack;

  public final LinearLayout btnShapeOriginal;

  public final LinearLayout btnShapeRectangle;

  public final LinearLayout btnShapeRound;

  public final LinearLayout btnSizeLarge;

  public final LinearLayout btnSizeMedium;

  public final LinearLayout btnSizeSmall;

  /**
   * The four ColorBoxView fields are looked up one after another, each under its own ID.
   */
  public final ColorBoxView cbBg;

  public final ColorBoxView cbEdit;

  public final ColorBoxView cbFolder;

  public final ColorBoxView cbPalette;

  public final LinearLayout llDownloadIconPack;

  public final LinearLayout llScreenSize;

  public final LinearLayout screenSizeLarge;

  public final LinearLayout screenSizeMedium;

  public final LinearLayout screenSizeSmall;

  public final SliderView svIconTrans;

  public final TextView tvCurrentIconPack;

  public final TextView tvInstallIconPack;

  /**
   * Arguments are positional and many share a class: LinearLayout appears thirteen times,
   * ColorBoxView four times, TextView twice. Swapping two of the same class still compiles but
   * stores the wrong view in a field, so order must match bind's call.
   */
  public ScreenSettingBinding(LinearLayout root,
      DataTextView btnChangeIconPack, RoundImageView btnClearIconPack,
      LinearLayout btnShapeOriginal, LinearLayout btnShapeRectangle,
      LinearLayout btnShapeRound, LinearLayout btnSizeLarge,
      LinearLayout btnSizeMedium, LinearLayout btnSizeSmall,
      ColorBoxView cbBg, ColorBoxView cbEdit, ColorBoxView cbFolder,
      ColorBoxView cbPalette, LinearLayout llDownloadIconPack,
      LinearLayout llScreenSize, LinearLayout screenSizeLarge,
      LinearLayout screenSizeMedium, LinearLayout screenSizeSmall,
      SliderView svIconTrans, TextView tvCurrentIconPack,
      TextView tvInstallIconPack) {
    this.root = root;
    this.btnChangeIconPack = btnChangeIconPack;
    this.btnClearIconPack = btnClearIconPack;
    this.btnShapeOriginal = btnShapeOriginal;
    this.btnShapeRectangle = btnShapeRectangle;
    this.btnShapeRound = btnShapeRound;
    this.btnSizeLarge = btnSizeLarge;
    this.btnSizeMedium = btnSizeMedium;
    this.btnSizeSmall = btnSizeSmall;
    this.cbBg = cbBg;
    this.cbEdit = cbEdit;
    this.cbFolder = cbFolder;
    this.cbPalette = cbPalette;
    this.llDownloadIconPack = llDownloadIconPack;
    this.llScreenSize = llScreenSize;
    this.screenSizeLarge = screenSizeLarge;
    this.screenSizeMedium = screenSizeMedium;
    this.screenSizeSmall = screenSizeSmall;
    this.svIconTrans = svIconTrans;
    this.tvCurrentIconPack = tvCurrentIconPack;
    this.tvInstallIconPack = tvInstallIconPack;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * No parent is used and nothing is attached; the caller adds getRoot() to a hierarchy itself.
   */
  public static ScreenSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScreenSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false goes to the inflater in every case; attaching happens only in the branch below, and
    // passing parent lets the inflater build layout parameters for it.
    View root = inflater.inflate(R.layout.page_screen_setting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScreenSettingBinding bind(View rootView) {
    // id is written before each search, so after a break it still names the failed view for the
    // message at the end.
    int id;
    missingId: {
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this ID but another class throws ClassCastException here rather than coming back
      // null.
      id = R.id.btn_change_icon_pack;
      DataTextView btnChangeIconPack = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeIconPack == null) {
        break missingId;
      }

      id = R.id.btn_clear_icon_pack;
      RoundImageView btnClearIconPack = ViewBindings.findChildViewById(rootView, id);
      if (btnClearIconPack == null) {
        break missingId;
      }

      // The three shape views follow each other; a missing btn_shape_rectangle stops binding
      // before btn_shape_round is searched for.
      id = R.id.btn_shape_original;
      LinearLayout btnShapeOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnShapeOriginal == null) {
        break missingId;
      }

      id = R.id.btn_shape_rectangle;
      LinearLayout btnShapeRectangle = ViewBindings.findChildViewById(rootView, id);
      if (btnShapeRectangle == null) {
        break missingId;
      }

      id = R.id.btn_shape_round;
      LinearLayout btnShapeRound = ViewBindings.findChildViewById(rootView, id);
      if (btnShapeRound == null) {
        break missingId;
      }

      id = R.id.btn_size_large;
      LinearLayout btnSizeLarge = ViewBindings.findChildViewById(rootView, id);
      if (btnSizeLarge == null) {
        break missingId;
      }

      id = R.id.btn_size_medium;
      LinearLayout btnSizeMedium = ViewBindings.findChildViewById(rootView, id);
      if (btnSizeMedium == null) {
        break missingId;
      }

      id = R.id.btn_size_small;
      LinearLayout btnSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnSizeSmall == null) {
        break missingId;
      }

      // If cb_bg and cb_edit are both absent, only cb_bg appears in the error, since the first
      // null ends the block.
      id = R.id.cb_bg;
      ColorBoxView cbBg = ViewBindings.findChildViewById(rootView, id);
      if (cbBg == null) {
        break missingId;
      }

      id = R.id.cb_edit;
      ColorBoxView cbEdit = ViewBindings.findChildViewById(rootView, id);
      if (cbEdit == null) {
        break missingId;
      }

      id = R.id.cb_folder;
      ColorBoxView cbFolder = ViewBindings.findChildViewById(rootView, id);
      if (cbFolder == null) {
        break missingId;
      }

      id = R.id.cb_palette;
      ColorBoxView cbPalette = ViewBindings.findChildViewById(rootView, id);
      if (cbPalette == null) {
        break missingId;
      }

      id = R.id.ll_download_icon_pack;
      LinearLayout llDownloadIconPack = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadIconPack == null) {
        break missingId;
      }

      // ll_screen_size is checked before the three screen_size views, so it is reported first when
      // several are absent.
      id = R.id.ll_screen_size;
      LinearLayout llScreenSize = ViewBindings.findChildViewById(rootView, id);
      if (llScreenSize == null) {
        break missingId;
      }

      id = R.id.screen_size_large;
      LinearLayout screenSizeLarge = ViewBindings.findChildViewById(rootView, id);
      if (screenSizeLarge == null) {
        break missingId;
      }

      id = R.id.screen_size_medium;
      LinearLayout screenSizeMedium = ViewBindings.findChildViewById(rootView, id);
      if (screenSizeMedium == null) {
        break missingId;
      }

      id = R.id.screen_size_small;
      LinearLayout screenSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (screenSizeSmall == null) {
        break missingId;
      }

      // Typed as SliderView; a view with this ID must be that class or a subclass to pass the
      // cast.
      id = R.id.sv_icon_trans;
      SliderView svIconTrans = ViewBindings.findChildViewById(rootView, id);
      if (svIconTrans == null) {
        break missingId;
      }

      id = R.id.tv_current_icon_pack;
      TextView tvCurrentIconPack = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentIconPack == null) {
        break missingId;
      }

      id = R.id.tv_install_icon_pack;
      TextView tvInstallIconPack = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallIconPack == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the argument order here must match the
      // constructor's parameters one for one.
      return new ScreenSettingBinding((LinearLayout) rootView, btnChangeIconPack, btnClearIconPack,
          btnShapeOriginal, btnShapeRectangle, btnShapeRound, btnSizeLarge, btnSizeMedium,
          btnSizeSmall, cbBg, cbEdit, cbFolder, cbPalette, llDownloadIconPack, llScreenSize,
          screenSizeLarge, screenSizeMedium, screenSizeSmall, svIconTrans, tvCurrentIconPack,
          tvInstallIconPack);
    }
    // Example: everything through cb_palette is found but ll_download_icon_pack is not, so the
    // message ends with ll_download_icon_pack's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
