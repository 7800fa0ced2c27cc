/*
 * Handles the end of the popup's async size update, whose command data is the width and height
 * that update was built for.
 */
package app.floating;

import android.graphics.Point;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CommandCompletionListener implements OnCommandCompletedListener {
    public final QuickActionPopup popup;

    public CommandCompletionListener(QuickActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command) {
        popup.updateTask = null;

        Point p2 = (Point) command.getData();

        int curWidth = popup.getWidth();
        int curHeight = popup.getHeight();
        // If the popup was resized meanwhile, for example built for 1080 by 600 but now 1080 by
        // 720, another update starts with the current size; otherwise the body is placed at
        // bodyPos.
        if (curWidth != p2.x || curHeight != p2.y) {
            popup.updateSizeAsync(curWidth, curHeight);
            return;
        }

        popup.setBodyViewPos(popup.bodyPos);
    }
}
