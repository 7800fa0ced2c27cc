/*
 * Wraps an inflated custom_choice layout so callers reach its root LinearLayout, the
 * ll_dialog_single container and the tv_dialog_desc text without repeated lookups. Either inflate
 * overload creates the views and hands them to bind. bind looks up both children by ID and builds
 * the holder only when each is found. Otherwise it throws, naming the first ID that was absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltazo.widelauncher.R;
import com.peltazo.widelauncher.ViewIds;

public final class CustomChoiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout llDialogSingle;

  @NonNull
  public final TextView tvDialogDesc;

  public CustomChoiceBinding(@NonNull LinearLayout root, @NonNull LinearLayout llDialogSingle,
      @NonNull TextView tvDialogDesc) {
    this.root = root;
    this.llDialogSingle = llDialogSingle;
    this.tvDialogDesc = tvDialogDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters. Attaching
    // happens on the next line, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.custom_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomChoiceBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so after a break the error can name
    // exactly that one.
    int id;
    missingId: {
      id = ViewIds.ll_dialog_single;
      LinearLayout llDialogSingle = ViewBindings.findChildViewById(rootView, id);
      if (llDialogSingle == null) {
        break missingId;
      }

      id = ViewIds.tv_dialog_desc;
      TextView tvDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDesc == null) {
        break missingId;
      }

      return new CustomChoiceBinding((LinearLayout) rootView, llDialogSingle, tvDialogDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
