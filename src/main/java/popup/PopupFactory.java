/*
 * Supplies the loading popup and loading view, the default dialog type ids, and the
 * DialogPopupConfig for a given dialog type.
 */
package popup;

import android.view.View;
import android.view.ViewGroup;

import com.qualavik.appframework.base.AppBaseActivity;

public interface PopupFactory {
   AnimatedPopupView createLoadingPopupView(AppBaseActivity activity);

   View createLoadingView(ViewGroup parent);

   int getDefaultDialogType(boolean flag);

   int getDefaultEditDialogType();

   DialogPopupConfig getDialogPopupConfig(int dialogType);
}
