/*
 * Click handler that saves the screen's room items with the argument false, then confirms with a
 * short toast built from the toast_save_edit string.
 */
package app.launcher.editor;

import android.view.View;
import android.widget.Toast;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.StringResourceIds;

public final class SaveEditClickListener implements View.OnClickListener
{
	public final RoomScreen screen;

	public SaveEditClickListener( RoomScreen screen )
	{
		this.screen = screen;
	}

	@Override
	public void onClick(View view)
	{
		RoomScreen ah = this.screen;
		ah.saveRoomItems(false);
		Toast.makeText(AppBase.getInstance().getContext(), ah.getString(StringResourceIds.toast_save_edit), Toast.LENGTH_SHORT).show();
	}
}
