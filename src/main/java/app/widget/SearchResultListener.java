/*
 * Handles UI command 10001 from the YouTube search popup. A returned keyword is saved under "kw"
 * in the owner's parameters, the stored video, image and time are cleared, and the change is
 * notified. A null result forces a refresh unless the owner already shows a preview.
 */
package app.widget;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.popups.YoutubeSearchPopup;

public final class SearchResultListener implements UICommandListener {
    public final YoutubeTvView owner;

    public SearchResultListener(YoutubeTvView owner) {
        this.owner = owner;
    }

    @Override
    public void onUICommand(int cmd, Object sender, int param1, int param2) {
        if (cmd == 10001) {
            YoutubeSearchPopup popup = (YoutubeSearchPopup) sender;
            String keyword = popup.getResult();
            if (keyword != null) {
                ItemBundle param = owner.getControlParam();
                param.putString("kw", keyword);
                // With vi and im cleared and ti zeroed, a later non-forced refresh finds no cached
                // video left over from the previous keyword.
                param.putString("vi", null);
                param.putString("im", null);
                param.putLong("ti", 0);
                owner.notifyControlChange();
            } else {
                if (!owner.previewShown)
                    owner.refresh(true);
            }
        }
    }
}
