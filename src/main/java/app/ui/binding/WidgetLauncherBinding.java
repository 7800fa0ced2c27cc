/*
 * Binds the view_widget_launcher layout: inflate creates the layout and passes its root to bind,
 * which looks up the text view and the RecyclerViewEx by ID. bind returns both with the root, or
 * throws NullPointerException naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.controls.RecyclerViewEx;

public final class WidgetLauncherBinding implements ViewBinding {
  /**
   * bind casts rootView to FrameLayout, so the layout's top view must be one.
   */
  public final FrameLayout root;

  public final TextView tvDragGuide;

  public final RecyclerViewEx widgetListView;

  public WidgetLauncherBinding(FrameLayout root, TextView tvDragGuide,
      RecyclerViewEx widgetListView) {
    this.root = root;
    this.tvDragGuide = tvDragGuide;
    this.widgetListView = widgetListView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static WidgetLauncherBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetLauncherBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below; passing parent only lets the inflater size the root's
    // layout parameters for it.
    View root = inflater.inflate(R.layout.view_widget_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetLauncherBinding bind(View rootView) {
    int id;
    missingId: {
      // tv_drag_guide is checked first, so when both views are absent the error names it.
      id = R.id.tv_drag_guide;
      TextView tvDragGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvDragGuide == null) {
        break missingId;
      }

      id = R.id.widget_list_view;
      // The result is cast to RecyclerViewEx, so a view of another class under this ID throws
      // ClassCastException here.
      RecyclerViewEx widgetListView = ViewBindings.findChildViewById(rootView, id);
      if (widgetListView == null) {
        break missingId;
      }

      return new WidgetLauncherBinding((FrameLayout) rootView, tvDragGuide, widgetListView);
    }
    // id still holds the ID whose lookup returned null, and its resource name ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
