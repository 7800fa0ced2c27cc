/*
 * Finishes a place-name lookup for a TimelinePopup. It stops the popup from managing the command,
 * builds a plain-text share message and opens the system share chooser through the popup's
 * activity.
 */
package com.peltazo.widelauncher.popups;

import android.content.Intent;

import app.launcher.task.PlaceNameCommand;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;

public final class PlaceShareListener implements OnCommandCompletedListener
{
    public final TimelinePopup popup;

    public PlaceShareListener(TimelinePopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command)
    {
        popup.removeManagedCommand(command);
        // The command's data is cast to String, so it must be a String or null; a null is
        // concatenated as the text "null".
        String res = (String) command.getData();

        // The text is the share heading, a newline, the place name, then a newline and a space
        // before the data string.
        String content = popup.getString(StringResourceIds.timeline_share) + "\n" + ((PlaceNameCommand) command).getPlaceName() + "\n " + res;

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        Intent shareIntent = Intent.createChooser(sendIntent, popup.getString(StringResourceIds.timeline_share_place));
        popup.getBaseActivity().startActivity(shareIntent);
    }
}
