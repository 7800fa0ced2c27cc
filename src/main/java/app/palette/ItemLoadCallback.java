/*
 * Places the objects produced by a finished PaletteObjectLoader into the owner's palette and then
 * saves the owner's bundle. The command is removed from the owner's pending list first. A failed
 * load adds nothing and saves nothing.
 */
package app.palette;

import app.launcher.task.PaletteObjectLoader;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import com.peltazo.widelauncher.launcher.object.PaletteObject;

import java.util.ArrayList;

public final class ItemLoadCallback implements OnCommandCompletedListener {

	public final PaletteWidget2 owner;
	
	public ItemLoadCallback(PaletteWidget2 o) {
		owner = o;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		owner.pendingTasks.remove(cmd);
		PaletteObjectLoader ldr = (PaletteObjectLoader)cmd;
		if (!ldr.isSucceeded())
			return;
		ArrayList<PaletteObject> objs = ldr.getResultObjects();
		int colCount = owner.palette.getCols();
		// Placement is row-major with one cell per object: with 4 columns, index 5 goes to x 1, y
		// 1. The number of objects placed is not capped.
		for (int i = 0; i < objs.size(); i++) {
			int x = i % colCount;
			int y = i / colCount;
			PaletteObject obj = objs.get(i);
			owner.palette.addPaletteObject(obj, x, y, 1, 1);
		}
		owner.saveBundle();
	}

}
