/*
 * Handles completion of a share command by deciding how the current room is shared as an article.
 * Non-admin users get a reshare message and stop when the room status is 2. Otherwise the room's
 * local image sources, minus those used as backgrounds, choose the path: if any remain, a yes/no
 * confirm dialog is shown with one listener per answer, and if none remain the screenshot is
 * shared directly with the public flag set.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.cafe.ArticleBundle;
import com.peltazo.widelauncher.data.ImageSrc;

import java.util.ArrayList;

import app.launcher.MyProfile;
import app.dialog.DialogPopupFactory;

/**
 * Shares the user-room as an article, asking first when local images are included.
 */
public final class ArticleShareHandler implements OnCommandCompletedListener {
    public final RoomScreen petRoom;
    public final Object article;

    public ArticleShareHandler(RoomScreen petRoom, Object article) {
        this.petRoom = petRoom;
        this.article = article;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // The article given at construction must be an ArticleBundle; any other type throws
        // ClassCastException here, before the admin check runs.
        final ArticleBundle sk = (ArticleBundle) article;
        boolean nowPublic = true;
        if(!MyProfile.getProfile().isAdmin() && petRoom.currentRoom.getStatus() == 2)
        {
            petRoom.showMessage(petRoom.getString(StringResourceIds.share_screen_reshare));
            return;
        }
        ArrayList<ImageSrc> arList = new ArrayList<ImageSrc>();
        ArrayList<ImageSrc> bgImages = new ArrayList<ImageSrc>();
        petRoom.currentRoom.collectLocalImageSrc(arList);
        petRoom.currentRoom.collectLocalBGImageSrc(bgImages);
        // ArrayList.removeAll drops every element equal to a background entry, so a local image
        // that is only used as the background does not by itself trigger the confirm dialog.
        arList.removeAll(bgImages);
        if(arList.size() > 0)
            petRoom.showConfirmMessage(null, petRoom.getString(StringResourceIds.share_screen_share_private),new GifSizeConfirmListener(petRoom,arList, sk), new ArticleSaveConfirmListener(petRoom, sk), DialogPopupFactory.DT_COMMON_CONFIRM_YES_NO_DIALOG);
        else
            petRoom.shareScreenshot(sk,nowPublic);
    }
}
