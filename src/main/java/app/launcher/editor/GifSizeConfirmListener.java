/*
 * On dialog click, checks the attached images and shares the article screenshot with the second
 * argument true, unless a GIF exceeds the size limit, in which case an error message is shown and
 * nothing is shared.
 */
package app.launcher.editor;

import android.content.DialogInterface;

import app.ui.FileUtil;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.data.ImageSrc;

import java.util.ArrayList;

public final class GifSizeConfirmListener implements DialogInterface.OnClickListener
{
	public final RoomScreen screen;
	public final ArrayList<ImageSrc> images;
	public final ArticleBundle article;

	public GifSizeConfirmListener( RoomScreen screen, ArrayList<ImageSrc> images, ArticleBundle article )
	{
		this.screen = screen;
		this.images = images;
		this.article = article;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//gif인 경우 3MB를 넘으면 공유하지 않음
		for( ImageSrc img : images )
		{
			String filePath = img.getUrl();
			// The limit is 1024 * 1024 * 3 = 3,145,728 bytes; the extension test ignores case, so
			// .GIF also counts, and the first oversized GIF ends the method.
			if (filePath.toLowerCase().endsWith(".gif") && FileUtil.getFileSize(filePath) > 1024 * 1024 * 3)
			{
				screen.showMessage( screen.getString( StringResourceIds.error_gif_image_size ) );
				return;
			}
		}

		screen.shareScreenshot( article, true );
	}

}
