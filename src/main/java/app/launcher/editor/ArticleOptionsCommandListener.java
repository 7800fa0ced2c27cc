/*
 * Reacts to popup UI commands by opening WriteArticlePopup for the stored article, using the
 * screen's context and popup controller.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.popups.WriteArticlePopup;

public final class ArticleOptionsCommandListener implements UICommandListener
{

	public final RoomScreen screen;
	public final ArticleBundle article;

	public ArticleOptionsCommandListener( RoomScreen screen, ArticleBundle article )
	{
		this.screen = screen;
		this.article = article;
	}

	@Override
	public void onUICommand(int commandId, Object data, int param0, int param1)
	{
		// 팝업이 닫힌 뒤 글쓰기 팝업을 띄움
		if( commandId == 10001 && param0 == 1 )
		{
			// Any other command id or param0 value is ignored, so only this one combination opens
			// the writing popup.
			new WriteArticlePopup(screen.getContext(), screen.getPopupController(), article ).show();
		}
	}
}
