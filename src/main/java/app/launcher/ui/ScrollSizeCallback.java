/*
 * Runs when a resize command finishes. It keeps resizing until the scroll view matches the target
 * size, and only then reports a size change to its listener.
 */
package app.launcher.ui;

import android.util.Size;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.HorizontalScrollViewEx;

public final class ScrollSizeCallback implements OnCommandCompletedListener {
    public final HorizontalScrollViewEx scrollView;

    public ScrollSizeCallback(HorizontalScrollViewEx scrollViewEx) {
        scrollView = scrollViewEx;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onCommandCompleted(Command command) {
        HorizontalScrollViewEx scrollView = this.scrollView;
        // Clearing resizeTask marks that no resize is running before another may be requested.
        scrollView.resizeTask = null;

        Size targetSize = (Size)(command.getData());
        int curW = scrollView.getWidth();
        int curH = scrollView.getHeight();

        // The command's data is the target Size.
        if (curW != targetSize.getWidth() || curH != targetSize.getHeight()) {
            // 목표 사이즈가 변경되어 새로 resize
            scrollView.requestResize(targetSize);
        } else {
            // Reports only real changes and then records them. Example: last 720 x 600 and current
            // 800 x 600 gives (800, 600, 720, 600), and lastWidth becomes 800.
            if (scrollView.lastWidth != curW || scrollView.lastHeight != curH) {
                if (scrollView.listener != null) {
                    scrollView.listener.onViewSizeChanged(scrollView, curW, curH, scrollView.lastWidth, scrollView.lastHeight);
                }
                scrollView.lastWidth = curW;
                scrollView.lastHeight = curH;
            }
        }
    }
}
