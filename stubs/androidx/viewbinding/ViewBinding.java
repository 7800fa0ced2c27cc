/*
 * Stand-in for androidx.viewbinding.ViewBinding, which no registry here serves: the type that the
 * hand-written binding classes in app.ui.binding implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of a layout's views; its root is the inflated layout. */
public interface ViewBinding {
	@NonNull
	View getRoot();
}
