/*
 * Binds the offerwall activity layout, which has a LinearLayout root and five required
 * descendants: a RoundImageView, two TextViews, a FrameLayout and a LinearLayout. Both inflate
 * overloads end in bind. bind resolves the ids one after another and either builds the holder or
 * throws an exception naming the first id it could not find.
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

public final class OfferwallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundImageView btnClose;

  @NonNull
  public final TextView btnCookieHistory;

  @NonNull
  public final FrameLayout layerAdContainer;

  @NonNull
  public final LinearLayout layerTabs;

  @NonNull
  public final TextView tvTitle;

  public OfferwallBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView btnClose,
      @NonNull TextView btnCookieHistory, @NonNull FrameLayout layerAdContainer,
      @NonNull LinearLayout layerTabs, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCookieHistory = btnCookieHistory;
    this.layerAdContainer = layerAdContainer;
    this.layerTabs = layerTabs;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferwallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the parent may be null. With it true the parent must be non-null,
   * because addView is called on it directly.
   */
  @NonNull
  public static OfferwallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_offerwall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferwallBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break out of the labelled block it still holds the
    // id that came back null, and the message can name it.
    int id;
    missingId: {
      id = ViewIds.btn_close;
      // findChildViewById returns a generic type. If the view under this id has another class, the
      // assignment throws ClassCastException before the null check is ever reached.
      RoundImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.btn_cookie_history;
      TextView btnCookieHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnCookieHistory == null) {
        break missingId;
      }

      id = ViewIds.layer_ad_container;
      FrameLayout layerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (layerAdContainer == null) {
        break missingId;
      }

      id = ViewIds.layer_tabs;
      LinearLayout layerTabs = ViewBindings.findChildViewById(rootView, id);
      if (layerTabs == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-id error.
      return new OfferwallBinding((LinearLayout) rootView, btnClose, btnCookieHistory,
          layerAdContainer, layerTabs, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
