/*
 * Finishes a YoutubeTvView link-preview command. It removes the command from the owner's pending
 * list, and when the command succeeded with a preview, it shows the video whose id was stored as
 * the command's data, using the preview image.
 */
package app.widget;

import app.link.LinkPreview;
import app.link.LinkPreviewCommand;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class LinkPreviewListener implements OnCommandCompletedListener {
    public final YoutubeTvView owner;

    public LinkPreviewListener(YoutubeTvView owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Removal comes first, so a failed or empty result still leaves the command out of the
        // list.
        owner.commands.remove(command);

        LinkPreviewCommand previewCommand = (LinkPreviewCommand) command;
        if (previewCommand.isSucceeded()) {
            LinkPreview result = previewCommand.getResult();
            if (result != null) {
                String videoId = (String) previewCommand.getData();
                try {
                    // Any throwable from showVideo is caught and dropped here.
                    owner.showVideo(videoId, result.imageUrl);
                } catch (Throwable t) {
                }
            }
        }
    }
}
