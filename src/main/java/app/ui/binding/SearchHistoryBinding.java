/*
 * Wraps the view_search_history layout, a FrameLayout root holding an empty-state TextView and an
 * OverflowLayout. Inflation goes through bind, which looks up tv_empty first and then v_overflow.
 * The first one not found stops the lookup, and its resource name goes into the thrown
 * NullPointerException, so if both are absent only tv_empty is reported.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.OverflowLayout;

public final class SearchHistoryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final OverflowLayout vOverflow;

  public SearchHistoryBinding(@NonNull FrameLayout root, @NonNull TextView tvEmpty,
      @NonNull OverflowLayout vOverflow) {
    this.root = root;
    this.tvEmpty = tvEmpty;
    this.vOverflow = vOverflow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets layout parameters come from the parent while the attach
    // step below stays explicit. That step dereferences parent, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = ViewIds.v_overflow;
      OverflowLayout vOverflow = ViewBindings.findChildViewById(rootView, id);
      if (vOverflow == null) {
        break missingId;
      }

      return new SearchHistoryBinding((FrameLayout) rootView, tvEmpty, vOverflow);
    }
    // Only reached through a break, when id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
