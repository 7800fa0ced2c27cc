/*
 * Fills the owner's palette with contacts once a PhotoContactLoader finishes. The finished command
 * is first removed from the owner's pending list. Each returned contact then becomes an active
 * Control, placed in reading order across the palette's columns.
 */
package app.palette;

import app.launcher.task.PhotoContactLoader;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.UserContact;
import com.peltazo.widelauncher.launcher.object.Control;

import java.util.ArrayList;

public final class ContactLoadCallback implements OnCommandCompletedListener {

	public final PaletteWidget2 owner;
	
	public ContactLoadCallback(PaletteWidget2 o) {
		owner = o;
	}
	@Override
	public void onCommandCompleted(Command cmd) {
		owner.pendingTasks.remove(cmd);
		PhotoContactLoader ldr = (PhotoContactLoader)cmd;
		// This flag is cleared before the success check, so it ends up false whether or not
		// loading worked. On failure the owner only saves its bundle.
		owner.newPalette = false;
		if (!ldr.isSucceeded()) {
			owner.saveBundle();
			return;
		}
		ArrayList<UserContact> res = ldr.getResult();
		int pos = 0, colCount = owner.palette.getCols();
		for (UserContact uc : res) {
			ItemBundle b = new ItemBundle();
			b.putInt("ct",  500);
			b.putString("si", uc.getKey());
			Control ctl = new Control(null, "active", b);
			// Placement is row-major: with 4 columns, the sixth contact (pos 5) lands at x 1, y 1.
			int x = pos % colCount, y = pos / colCount;
			owner.palette.addPaletteObject(ctl, x, y, 1, 1);
			pos++;
			// At most 36 contacts are placed, and any later results are ignored.
			if (pos >= 36)
				break;
		}
	}

}
