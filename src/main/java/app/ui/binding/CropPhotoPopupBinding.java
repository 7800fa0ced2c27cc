/*
 * Gives typed, non-null handles to the views of the crop-photo popup layout, so callers need no
 * per-view lookups. inflate builds the view tree from LayoutRes.popup_crop_photo and hands its
 * root to bind. bind looks up each required child by id in a fixed order and wraps the included
 * loading layout in its own LoadingBinding. It then either constructs the binding or throws,
 * naming the first id it could not find. All fields are final and set once in the constructor.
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
import com.peltazo.widelauncher.controls.EditableView;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.controls.RecyclerViewEx;

/**
 * A view binding containing a reference to the root view (this will always be the root
 * of the corresponding layout xml file) and a reference to every View with an ID
 * inside the layout.
 */
public final class CropPhotoPopupBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to FrameLayout, and getRoot returns this
   * field.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView btnCapture;

  @NonNull
  public final TextView btnFitScreen;

  @NonNull
  public final TextView btnOriginal;

  @NonNull
  public final RoundImageView btnResize;

  @NonNull
  public final FrameLayout flBody;

  @NonNull
  public final ImageViewEx ivImage;

  @NonNull
  public final LinearLayout layerCaptureMask;

  @NonNull
  public final RecyclerViewEx listView;

  @NonNull
  public final LinearLayout llBottomPanel;

  @NonNull
  public final LinearLayout llScreens;

  @NonNull
  public final EditableView vCapture;

  /**
   * Holds a binding for the included loading layout rather than the raw view, so its children are
   * reached through vLoading's own fields.
   */
  @NonNull
  public final LoadingBinding vLoading;

  @NonNull
  public final View vScreen1;

  /**
   * Stores the given views as they are; bind is the caller that passes only lookups it has already
   * checked for null.
   */
  public CropPhotoPopupBinding(@NonNull FrameLayout root, @NonNull TextView btnCapture,
      @NonNull TextView btnFitScreen, @NonNull TextView btnOriginal,
      @NonNull RoundImageView btnResize, @NonNull FrameLayout flBody,
      @NonNull ImageViewEx ivImage, @NonNull LinearLayout layerCaptureMask,
      @NonNull RecyclerViewEx listView, @NonNull LinearLayout llBottomPanel,
      @NonNull LinearLayout llScreens, @NonNull EditableView vCapture,
      @NonNull LoadingBinding vLoading, @NonNull View vScreen1) {
    this.root = root;
    this.btnCapture = btnCapture;
    this.btnFitScreen = btnFitScreen;
    this.btnOriginal = btnOriginal;
    this.btnResize = btnResize;
    this.flBody = flBody;
    this.ivImage = ivImage;
    this.layerCaptureMask = layerCaptureMask;
    this.listView = listView;
    this.llBottomPanel = llBottomPanel;
    this.llScreens = llScreens;
    this.vCapture = vCapture;
    this.vLoading = vLoading;
    this.vScreen1 = vScreen1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CropPhotoPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropPhotoPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the popup's own root and not the parent,
    // which bind needs. A given parent only supplies layout params, and attaching is done by the
    // explicit addView below.
    View root = inflater.inflate(LayoutRes.popup_crop_photo, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropPhotoPopupBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break out of the labelled block it still holds
    // the id that was not found. For example, if iv_image is absent, id equals ViewIds.iv_image
    // and the message names it.
    int id;
    missingId: {
      id = ViewIds.btn_capture;
      // findChildViewById searches the descendants of rootView; a null result means no view has
      // that id, and the first such miss ends the whole binding.
      TextView btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = ViewIds.btn_fit_screen;
      TextView btnFitScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFitScreen == null) {
        break missingId;
      }

      id = ViewIds.btn_original;
      TextView btnOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnOriginal == null) {
        break missingId;
      }

      id = ViewIds.btn_resize;
      RoundImageView btnResize = ViewBindings.findChildViewById(rootView, id);
      if (btnResize == null) {
        break missingId;
      }

      id = ViewIds.fl_body;
      FrameLayout flBody = ViewBindings.findChildViewById(rootView, id);
      if (flBody == null) {
        break missingId;
      }

      id = ViewIds.iv_image;
      ImageViewEx ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = ViewIds.layer_capture_mask;
      LinearLayout layerCaptureMask = ViewBindings.findChildViewById(rootView, id);
      if (layerCaptureMask == null) {
        break missingId;
      }

      id = ViewIds.list_view;
      RecyclerViewEx listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ViewIds.ll_bottom_panel;
      LinearLayout llBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (llBottomPanel == null) {
        break missingId;
      }

      id = ViewIds.ll_screens;
      LinearLayout llScreens = ViewBindings.findChildViewById(rootView, id);
      if (llScreens == null) {
        break missingId;
      }

      id = ViewIds.v_capture;
      EditableView vCapture = ViewBindings.findChildViewById(rootView, id);
      if (vCapture == null) {
        break missingId;
      }

      id = ViewIds.v_loading;
      View vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }
      // The included layout is bound as soon as its root is found, before the remaining lookups;
      // if a later id is missing, this nested binding is discarded.
      LoadingBinding binding_vLoading = LoadingBinding.bind(vLoading);

      id = ViewIds.v_screen_1;
      View vScreen1 = ViewBindings.findChildViewById(rootView, id);
      if (vScreen1 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the layout root to be
      // a FrameLayout, otherwise a ClassCastException is thrown.
      return new CropPhotoPopupBinding((FrameLayout) rootView, btnCapture, btnFitScreen,
          btnOriginal, btnResize, flBody, ivImage, layerCaptureMask, listView, llBottomPanel,
          llScreens, vCapture, binding_vLoading, vScreen1);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
