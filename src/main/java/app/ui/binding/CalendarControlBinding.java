/*
 * Gives typed access to the calendar control layout by wrapping its FrameLayout root and two
 * required image children in one holder with final fields. Both inflate overloads build the view
 * tree and hand it to bind, so a tree built here and one built elsewhere pass the same checks.
 * bind looks up iv_bg_image and then iv_calendar, and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class CalendarControlBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageViewEx ivBgImage;

  @NonNull
  public final ImageView ivCalendar;

  /**
   * Holds the very same FrameLayout object as rootView, not a child view, so any change made
   * through either field affects the whole control.
   */
  @NonNull
  public final FrameLayout vWidgetBody;

  public CalendarControlBinding(@NonNull FrameLayout rootView, @NonNull ImageViewEx ivBgImage,
      @NonNull ImageView ivCalendar, @NonNull FrameLayout vWidgetBody) {
    this.rootView = rootView;
    this.ivBgImage = ivBgImage;
    this.ivCalendar = ivCalendar;
    this.vWidgetBody = vWidgetBody;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and the parent only supplies layout parameters for the root,
    // so the root is returned detached and is added by hand below. A null parent combined with
    // attachToParent true fails at addView.
    View root = inflater.inflate(LayoutRes.control_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.iv_bg_image;
      ImageViewEx ivBgImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImage == null) {
        break missingId;
      }

      id = ViewIds.iv_calendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      // The root layout itself is the widget body
      FrameLayout vWidgetBody = (FrameLayout) rootView;

      return new CalendarControlBinding((FrameLayout) rootView, ivBgImage, ivCalendar, vWidgetBody);
    }
    // Reached only by a break, because the block's last statement returns. id still holds the
    // lookup that failed, and getResourceName turns that number into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
