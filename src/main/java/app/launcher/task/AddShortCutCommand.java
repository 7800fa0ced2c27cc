/*
 * Turns a shortcut intent into a launcher applet in two phases. On the worker thread,
 * handleCommand saves the intent's icon bitmap as a new PNG file and records that file's URI in
 * the shared ItemBundle under "url". errorCode stays -1 unless the save succeeds. Fire then passes
 * the same bundle to requestAddShortCut, but only when isSucceeded reports success.
 */
package app.launcher.task;

import app.launcher.FolderState;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.ui.ImageUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import java.io.File;

public class AddShortCutCommand extends ThreadCommand {
	
	public final Intent intent;
	public final ItemBundle bundle;
	
	public AddShortCutCommand(Intent intent, ItemBundle bundle) {
		this.intent = intent;
		this.bundle = bundle;
	}
	
	/**
	 * Returns false and changes nothing unless the model state is Opened and a pending create info
	 * exists. Otherwise it attaches a preview and the bundle to that info and returns true.
	 */
	public static boolean requestAddShortCut(ItemBundle bundle) {
		if (LauncherModel.getInstance().getState() != FolderState.Opened)
		{
			return false;
		}

        AppletCreateInfo createInfo = LauncherModel.getInstance().getPendingAppletCreateInfo();
		if (createInfo == null)
			return false;

        WidgetPreview preview = WidgetPreview.controlWidgetPreview(529);
        createInfo.setPreview(preview);
        createInfo.setExtraParam(bundle);

		// A listener on the create info takes over creation. Without one, the model creates the
		// widget directly at the info's coordinates, cast to int.
		if (createInfo.getListener() != null) {
			createInfo.getListener().onAppletCreateReady(createInfo);
		} else
			LauncherModel.getInstance().requestCreateWidget(preview, (int)createInfo.getX(),
				(int)createInfo.getY(), bundle, false, false);

		return true;
	}

	@Override
	public void Fire() {
		super.Fire();
		
		if (isSucceeded()) {
			requestAddShortCut(bundle);
		}
	}

	@Override
	public void handleCommand() {
		
		// Starts as failure, so a missing icon, a failed save or a thrown error all leave it at
		// -1.
		errorCode = -1;
		
		try {
			Bitmap shortcutIcon = (Bitmap)intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
			if (shortcutIcon != null) {
				String imageFilePath = LauncherHelper.getNewPhotoFilename(false, ".png");
				if (ImageUtils.saveBitmapToPng(shortcutIcon, imageFilePath)) {
					
					ImageSrc iconSrc = new ImageSrc(Uri.fromFile(new File(imageFilePath)).toString(), 0);
					bundle.putImageSrc("url", iconSrc);
					
					errorCode = 0;
				}
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return;

	}


}
