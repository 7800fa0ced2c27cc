/*
 * When the album-loading command completes, clears RandomPhotoPicker's shared loader reference and
 * stores the loaded albums in its static albumItems field. It then runs pickAndCopy on every
 * picker that was waiting for them.
 */
package app.launcher.task;

import app.photoselect.AlbumLoader;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.ArrayList;

public final class AlbumSelectListener implements OnCommandCompletedListener {
	@Override
	public void onCommandCompleted(Command cmd) {
		RandomPhotoPicker.albumLoader = null;
		
		AlbumLoader loader = (AlbumLoader)cmd;
		RandomPhotoPicker.albumItems = loader.getResult();
		// An empty result is stored as null, so pickers have a single value for "no albums".
		if (RandomPhotoPicker.albumItems != null && RandomPhotoPicker.albumItems.size() == 0)
			RandomPhotoPicker.albumItems = null;
		
		// copy pending RandomPhotoPicker
		ArrayList list = new ArrayList(RandomPhotoPicker.pendingPickers);
		// Loops over a snapshot of pendingPickers, so changes pickAndCopy makes to that list do
		// not disturb this loop.
		for (Object obj : list) {
			RandomPhotoPicker p = (RandomPhotoPicker) obj;
			p.pickAndCopy();
		}
	}
}
