/*
 * Click handler that flips the screen's edit list between List and Grid, saves the mode under
 * "editListType", then resizes and refreshes the list.
 */
package app.launcher.editor;

import android.view.View;

import app.resource.ViewMode;
import app.ui.SharedPrefs;

public final class ListTypeToggleListener implements View.OnClickListener
{

	public final RoomScreen screen;

	public ListTypeToggleListener( RoomScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public void onClick(View view)
	{
		RoomScreen ah = this.screen;
		ah.editListType = ah.editListType == ViewMode.List ? ViewMode.Grid : ViewMode.List;
		// The saved value is the enum ordinal, so reordering ViewMode constants changes what
		// stored values mean.
		SharedPrefs.setIntValue( ah.getContext(), "editListType", ah.editListType.ordinal() );
		ah.updateListHeight();
		ah.updateItemList();
	}
}
