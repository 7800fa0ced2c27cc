/*
 * Handles the end of a RandomPhotoPicker command for a PhotoStickerView. It first clears the
 * owner's exifTask reference. On failure, or when there is no result URI, it only refreshes the
 * owner's images. Otherwise it stores the URI in the owner's control parameters and notifies the
 * owner of the change.
 */
package app.widget;

import app.launcher.task.RandomPhotoPicker;

import android.net.Uri;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;

public final class ImageCropResultCallback implements OnCommandCompletedListener 
{
	public final PhotoStickerView owner;

	public ImageCropResultCallback(PhotoStickerView owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command command) 
	{
		owner.exifTask = null;
		RandomPhotoPicker task = (RandomPhotoPicker)command;
		
		if (!task.isSucceeded())
		{
			owner.refreshImages();
			return;
		}
		
		Uri uri = task.getResultUri();
		if (uri == null) {
			owner.refreshImages();
			return;
		}
		
		String uriText = uri.toString();
		ItemBundle control = owner.getControlParam();
		// Sticker stores the URI under "url" with type 0. Frame and HiddenFrame store it under
		// "curl" with type 2.
		if( owner.kind != ControlKind.Sticker )
		{
			control.putImageSrc("curl", new ImageSrc(uriText, 2));
		}
		else
		{
			control.putImageSrc("url", new ImageSrc(uriText, 0));
		}
		// Drops "_rl" once the new source is stored, before the owner is notified.
		control.remove("_rl");
		
		owner.notifyControlChange();
	}
}
