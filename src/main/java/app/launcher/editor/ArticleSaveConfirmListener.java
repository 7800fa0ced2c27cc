/*
 * Dialog click handler that shares a screenshot of the article with the second argument false,
 * unless the popup controller is dismissing all popups.
 */
package app.launcher.editor;

import android.content.DialogInterface;

import com.peltazo.widelauncher.cafe.ArticleBundle;
import popup.PopupHost;

public final class ArticleSaveConfirmListener implements DialogInterface.OnClickListener
{
	public final RoomScreen screen;
	public final ArticleBundle article;

	public ArticleSaveConfirmListener( RoomScreen screen, ArticleBundle article )
	{
		this.screen = screen;
		this.article = article;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		PopupHost ctrl = screen.getPopupController();
		// A null controller does not block sharing; only an active dismiss-all skips it.
		if( ctrl != null && ctrl.isDismissingAllPopups() )
			return;
		
		screen.shareScreenshot( article, false );
	}
}
