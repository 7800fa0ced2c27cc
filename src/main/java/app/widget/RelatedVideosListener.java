/*
 * Takes the video ids a finished search command returns, removes that command from the owner's
 * pending list, and passes one id picked with getRandomInt to loadVideo. A null or empty list
 * leaves the widget unchanged.
 */
package app.widget;

import java.util.ArrayList;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RelatedVideosListener implements OnCommandCompletedListener {
    public final YoutubeTvView owner;

    public RelatedVideosListener(YoutubeTvView owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.commands.remove(command);
        ArrayList<String> videoIds = (ArrayList<String>) command.getData();
        if (videoIds != null && videoIds.size() > 0) {
            String videoId = videoIds.get(AppBase.getInstance().getRandomInt(videoIds.size()));
            owner.loadVideo(videoId);
        }
    }
}
