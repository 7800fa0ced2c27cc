/*
 * Binds the popup_cookie_history layout. inflate creates the layout and passes its root to bind,
 * which fetches the list and empty-text views by ID and either returns both with the root or
 * throws NullPointerException naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.R;

public final class CookieHistoryBinding implements ViewBinding {
  /**
   * bind casts rootView to LinearLayout, so the layout's top view must be of that class.
   */
  public final LinearLayout root;

  public final RecyclerView listView;

  public final TextView tvEmpty;

  public CookieHistoryBinding(LinearLayout root, RecyclerView listView,
      TextView tvEmpty) {
    this.root = root;
    this.listView = listView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static CookieHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CookieHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below; the parent only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.popup_cookie_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CookieHistoryBinding bind(View rootView) {
    int id;
    missingId: {
      // The list is checked before the empty-text view, so if both are absent the error names
      // list_view.
      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new CookieHistoryBinding((LinearLayout) rootView, listView, tvEmpty);
    }
    // id holds whichever lookup failed last, because each break leaves the block right after the
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
