/*
 * Handles the page menu for a gallery thumbnail, always acting on the gallery's last touched
 * container. SetAsHome stores that page as home and moves the home marker; ClearPage asks for
 * confirmation and leaves the clearing to ClearPageConfirmListener.
 */
package app.launcher.editor;

import android.view.View;
import android.widget.FrameLayout;

import app.dialog.DialogPopupFactory;
import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import com.qualavik.appframework.base.AppBaseActivity;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;
import com.peltazo.widelauncher.popups.ItemMenuAction;
import com.peltazo.widelauncher.popups.PageMenuListener;

public final class PageMenuSelectionHandler implements PageMenuListener
{
	public final PaletteGalleryView gallery;

	public PageMenuSelectionHandler( PaletteGalleryView gallery )
	{
		this.gallery = gallery;
	}

	@Override
	public void onPageMenuSelected( View popup, ItemMenuAction action )
	{
		switch (action)
		{
			case SetAsHome:
			{
				int pageIndex = gallery.pageContainer.indexOfChild( gallery.unusedContainer );
				// Choosing the page that is already home changes nothing.
				if( pageIndex == AppPrefs.getInstance().getPageHomeIndex() )
					break;
				
				AppPrefs.getInstance().setPageHomeIndex( pageIndex );
				
				// Each page frame's second child (index 1) is shown on the new home page and
				// hidden on the others.
				for( int i = 0 ; i < gallery.pageContainer.getChildCount() ; i ++ )
				{
					FrameLayout fl = (FrameLayout) gallery.pageContainer.getChildAt( i );
					fl.getChildAt( 1 ).setVisibility( i == pageIndex ? View.VISIBLE : View.GONE );
				}
			}
			break;
			case ClearPage:
			{
				AppBaseActivity parent = LauncherModel.getInstance().getMainActivity();
				// Null title and null cancel handler, so only confirming runs the clear.
				parent.showConfirmMessage ( null
						, parent.getString( StringResourceIds.confirm_clear_page )
						, new ClearPageConfirmListener( gallery )
						, null
						, DialogPopupFactory.DT_COMMON_CONFIRM_DELETE_DIALOG );
			}
			break;
		}
	}
}
