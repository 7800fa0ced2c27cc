/*
 * Turns a photo picked in a PhotoSelectPopup into a URI and passes it to the hosting activity as
 * event message 1000.
 */
package com.peltazo.widelauncher.popups;

import android.net.Uri;

import app.launcher.LauncherHelper;
import app.photolist.PhotoSelectListener;
import popup.PopupHost;

import com.qualavik.appframework.base.AppBaseActivity;
import com.peltazo.widelauncher.data.ItemResource;

public final class PhotoPickListener implements PhotoSelectListener
{
	public final PhotoSelectPopup popup;

	public PhotoPickListener(PhotoSelectPopup popup)
	{
		this.popup = popup;
	}

	public void onSelectPhotoListener(ItemResource picturePath)
	{
		AppBaseActivity activity;
		PopupHost host;
		Uri uri;

		uri = Uri.parse(LauncherHelper.getBranchImageUrl(picturePath, false));
		host = this.popup.popupController;
		// Without a host or an activity the pick is dropped with no message.
		if (host != null)
		{
			activity = host.getActivity();
			if (activity != null)
			{
				activity.notifyActivityEventHandlerMessage(1000, new Uri[] { uri });

				// The popup closes itself only when enableTags is set; otherwise it stays open
				// after the message is sent.
				if (this.popup.enableTags)
					this.popup.closePopupView();
			}
		}
	}
}
