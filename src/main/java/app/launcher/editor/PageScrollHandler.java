/*
 * Moves the room's scroll view one page left or right with animation, reading the command data as
 * a Boolean where true means left.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Page-scroll invoked.
 */
public final class PageScrollHandler implements OnCommandCompletedListener {
    public final RoomScreen pageHost;

    public PageScrollHandler(RoomScreen this_) {
        this.pageHost = this_;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        boolean toLeft = (Boolean) cmd.getData();
        int now = pageHost.scrollView.getCurrentScrollPageIndex();
        // Page indexes are kept within 0 to 2: a left request on page 0 and a right request on
        // page 2 do nothing.
        if(toLeft)
        {
            if(now != 0)
                pageHost.scrollView.setCurrentPage(now-1, true);
        }
        else if(now != 2)
        {
            pageHost.scrollView.setCurrentPage(now+1, true);
        }
    }
}
