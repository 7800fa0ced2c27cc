/*
 * Completion callback for an album load that picks a picture for a photo item. It first clears the
 * control's photoLoadTask. If the load failed or returned no photos, it sets up the photo view
 * from the item's stored param instead. Otherwise it stores one random album item's media-store
 * URI as the item's "url" image source, reapplies the item data, and dispatches the
 * save-current-room event.
 */
package app.pet;

import android.net.Uri;
import android.provider.MediaStore;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.qualavik.multiphotoselector.AlbumItem;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.pet.view.ItemControl;

import app.photoselect.AlbumLoader;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public final class PhotoSelectedListener implements OnCommandCompletedListener {
	public final ItemControl container;
	
	public PhotoSelectedListener(ItemControl container) {
		this.container = container;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		container.photoLoadTask = null;
		
		// The completed command must be an AlbumLoader, or the cast throws.
		AlbumLoader loader = (AlbumLoader)cmd;
		if (!loader.isSucceeded()) {
			container.setupPhotoView(container.getItemInfo().getParam());
			return;
		}
		
		ArrayList<AlbumItem> albumItems = loader.getResult();
		int count = albumItems.size();
		if (count == 0) {
			container.setupPhotoView(container.getItemInfo().getParam());
			return;
		}

		AppBase app = AppBase.getInstance();
		// The random index is drawn from getRandomInt(count), so each load may pick a different
		// photo.
		AlbumItem selItem = (AlbumItem)albumItems.get(app.getRandomInt(count));
		
		// The item's origId is appended to the external images content URI; for example, origId 42
		// gives that URI ending in "/42".
		Uri src = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+selItem.origId);
		String url = src.toString();
		container.getUserItemInfo().putImageSrcItemData("url", new ImageSrc(url, 0));

		container.applyItemData();
		// The room save comes after applyItemData, so the stored "url" is already in the item info
		// when the room is written.
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, null);
	}
}
