/*
 * Stand-in for androidx.viewbinding.ViewBindings, which no registry here serves: the look-up that the
 * binding classes in app.ui.binding use for each bound view.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/** Finds the views that a binding holds. */
public final class ViewBindings {
	private ViewBindings() {
	}

	/** The first descendant of rootView (not rootView itself) with the given id, or null. */
	@Nullable
	@SuppressWarnings("unchecked")
	public static <T extends View> T findChildViewById(View rootView, int id) {
		if (!(rootView instanceof ViewGroup)) {
			return null;
		}
		ViewGroup group = (ViewGroup) rootView;
		for (int i = 0; i < group.getChildCount(); i++) {
			View found = group.getChildAt(i).findViewById(id);
			if (found != null) {
				return (T) found;
			}
		}
		return null;
	}
}
