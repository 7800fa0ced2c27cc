/*
 * UI command listener that starts the item control's widget install only when command 10001
 * arrives with request id 1; data and resultCode are ignored.
 */
package app.pet;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.pet.view.ItemControl;

public final class ItemUICommandListener implements UICommandListener {
	public final ItemControl container;
	
	public ItemUICommandListener(ItemControl container) {
		this.container = container;
	}

	@Override
	public void onUICommand(int command, Object data, int requestId, int resultCode) {
		if (command == 10001 && requestId == 1) {
			container.startWidgetInstall();
		}
	}
}
