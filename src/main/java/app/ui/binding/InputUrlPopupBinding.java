/*
 * Binds the URL-input popup layout, LayoutRes.popup_input_url, to typed fields, including a URL
 * edit field, a WebView inside a SizeCheckFrameLayout, a keyword OverflowLayout and two included
 * layouts. inflate builds the tree and hands its root to bind, which finds each child by id in a
 * fixed order. The included OK/cancel and loading layouts are wrapped in their own
 * PopupOkCancelBinding and LoadingBinding as they are found, so callers reach their children
 * through those bindings. The first id that is not found aborts binding with an exception naming
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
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
import com.peltazo.widelauncher.controls.OverflowLayout;

/**
 * A view binding containing a reference to the root view (this will always be the root
 * of the corresponding layout xml file) and a reference to every View with an ID
 * inside the layout.
 */
public final class InputUrlPopupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RoundImageView btnClear;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final FrameLayout flBody;

  @NonNull
  public final SizeCheckFrameLayout flWebView;

  /**
   * A nested binding for the included OK/cancel layout, built from the view found under
   * ViewIds.llOKCancel.
   */
  @NonNull
  public final PopupOkCancelBinding llOKCancel;

  @NonNull
  public final OverflowLayout olKeywords;

  @NonNull
  public final LinearLayout popupContainer;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView tvEmpty;

  /**
   * A nested binding for the included loading layout, built from the view found under
   * ViewIds.v_loading.
   */
  @NonNull
  public final LoadingBinding vLoading;

  @NonNull
  public final WebView webView;

  public InputUrlPopupBinding(@NonNull FrameLayout root, @NonNull RoundImageView btnClear,
      @NonNull EditText etUrl, @NonNull FrameLayout flBody,
      @NonNull SizeCheckFrameLayout flWebView, @NonNull PopupOkCancelBinding llOKCancel,
      @NonNull OverflowLayout olKeywords, @NonNull LinearLayout popupContainer,
      @NonNull TextView textMessage, @NonNull TextView tvEmpty, @NonNull LoadingBinding vLoading,
      @NonNull WebView webView) {
    this.root = root;
    this.btnClear = btnClear;
    this.etUrl = etUrl;
    this.flBody = flBody;
    this.flWebView = flWebView;
    this.llOKCancel = llOKCancel;
    this.olKeywords = olKeywords;
    this.popupContainer = popupContainer;
    this.textMessage = textMessage;
    this.tvEmpty = tvEmpty;
    this.vLoading = vLoading;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static InputUrlPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputUrlPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the popup's own root for bind; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(LayoutRes.popup_input_url, parent, false);
    // Attaching needs a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputUrlPopupBinding bind(@NonNull View rootView) {
    int id;
    // Every step stores its id before the lookup, so a break out of this block leaves id naming
    // the view that was absent, for example ViewIds.web_view if no WebView is present.
    missingId: {
      id = ViewIds.btn_clear;
      RoundImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = ViewIds.et_url;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = ViewIds.fl_body;
      FrameLayout flBody = ViewBindings.findChildViewById(rootView, id);
      if (flBody == null) {
        break missingId;
      }

      id = ViewIds.fl_web_view;
      SizeCheckFrameLayout flWebView = ViewBindings.findChildViewById(rootView, id);
      if (flWebView == null) {
        break missingId;
      }

      id = ViewIds.llOKCancel;
      // Kept as a plain View because it is only the root of the included layout; the next step
      // turns it into a binding.
      View llOKCancel = ViewBindings.findChildViewById(rootView, id);
      if (llOKCancel == null) {
        break missingId;
      }
      // Bound immediately after its root is found; if a later lookup fails, this nested binding is
      // discarded along with the rest.
      PopupOkCancelBinding binding_llOKCancel = PopupOkCancelBinding.bind(llOKCancel);

      id = ViewIds.ol_keywords;
      OverflowLayout olKeywords = ViewBindings.findChildViewById(rootView, id);
      if (olKeywords == null) {
        break missingId;
      }

      id = ViewIds.popup_container;
      LinearLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = ViewIds.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = ViewIds.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = ViewIds.v_loading;
      View vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }
      LoadingBinding binding_vLoading = LoadingBinding.bind(vLoading);

      id = ViewIds.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded; the two nested bindings, not their raw
      // views, are passed in.
      return new InputUrlPopupBinding((FrameLayout) rootView, btnClear, etUrl, flBody, flWebView,
          binding_llOKCancel, olKeywords, popupContainer, textMessage, tvEmpty, binding_vLoading,
          webView);
    }
    // getResourceName converts the recorded id to its full resource name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
