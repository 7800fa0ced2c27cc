/*
 * Gives typed access to the custom_list_dialog layout, whose FrameLayout root holds a single
 * RecyclerView. The inflate overloads build the views and pass them to bind, which checks that the
 * list view exists before wrapping it. A missing list view raises a NullPointerException carrying
 * its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.ViewIds;

public final class CustomListDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView listView;

  public CustomListDialogBinding(@NonNull FrameLayout root, @NonNull RecyclerView listView) {
    this.root = root;
    this.listView = listView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout parameters resolve. The view is added manually
    // below, so a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.custom_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomListDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the view passed in is not a FrameLayout.
      return new CustomListDialogBinding((FrameLayout) rootView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
