/*
 * Static table mapping ItemMenuAction ordinals to case numbers: 1 for SetAsHome, 2 for ClearPage
 * and 0 for any other action.
 */
package app.launcher.editor;

import com.peltazo.widelauncher.popups.ItemMenuAction;

public abstract class PageMenuTypeMap
{
	public static final int[] $SwitchMap$com$peltazo$widelauncher$popups$ItemMenuAction = new int[ItemMenuAction.values().length];

	static {
		// Each entry is guarded, so a constant missing at run time leaves its slot at 0 instead of
		// failing static initialization.
		try {
			$SwitchMap$com$peltazo$widelauncher$popups$ItemMenuAction[ItemMenuAction.SetAsHome.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$peltazo$widelauncher$popups$ItemMenuAction[ItemMenuAction.ClearPage.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
