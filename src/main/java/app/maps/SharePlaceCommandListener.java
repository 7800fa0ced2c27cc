/*
 * On PlaceNameCommand completion, composes share text from a heading, the command's place name and
 * the link stored as command data. It then opens a system chooser to send that text as plain text.
 */
package app.maps;

import android.content.Intent;

import app.launcher.task.PlaceNameCommand;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;

/* Place name command listener */
public final class SharePlaceCommandListener implements OnCommandCompletedListener {

    /* Place name command listener */
    public SharePlaceCommandListener(SharePlaceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        String url = (String)command.getData();
        // The cast relies on only PlaceNameCommand instances reporting here, as
        // SharePlaceClickListener sets up.
        PlaceNameCommand cmd = (PlaceNameCommand)command;
        SharePlaceClickListener owner = this.owner;
        String shareTxt = owner.activity.getString(StringResourceIds.timeline_share) + "\n"
            + cmd.getPlaceName() + "\n"
            + " " + url;

        // Share choice dialog
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareTxt);
        // createChooser wraps the send intent so the user picks the receiving app each time.
        intent = Intent.createChooser(intent, owner.activity.getString(StringResourceIds.timeline_share_place));
        owner.activity.startActivity(intent);
    }

    public final SharePlaceClickListener owner;
}
