/*
 * Listens for dispatched events and moves the owner's root view up by the keyboard height, or
 * stops IME monitoring when event 1116 carries false.
 */
package app.launcher.shortcut;

import app.ui.DisplayUtils;

import com.qualavik.appframework.pattern.EventObserver;

public final class ImePaddingListener implements EventObserver {
    public final ShortcutLauncherView owner;

    public ImePaddingListener(ShortcutLauncherView owner) {
        this.owner = owner;
    }

    @Override
    public void onEventDispatched(int eventId, Object param) {
        ShortcutLauncherView view = this.owner;
        // Only this event carries a Boolean; every other id is read as an Integer height.
        if (eventId == 1116) {
            boolean value = (Boolean) param;
            if (!value) {
                view.stopIMEMonitoring();
            }
            return;
        }

        // 그 외의 이벤트는 키보드 높이를 전달한다
        int bottomPadding = (Integer) param;
        if (bottomPadding != 0) {
            int heightPadding = DisplayUtils.PixelFromDP(55.0F);
            // Takes 55dp off the height, so 300px at a density where 55dp is 110px gives 190px of
            // padding.
            view.rootView.setPadding(0, 0, 0, bottomPadding - heightPadding);
        } else {
            view.rootView.setPadding(0, 0, 0, 0);
        }
    }
}
