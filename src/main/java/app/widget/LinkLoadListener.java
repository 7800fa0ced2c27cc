/*
 * Completion callback for a link preview command. It clears the owning view's pending task and
 * loading indicator, then either marks the view preview-only on failure or caches the preview
 * under the view's site URL and applies it.
 */
package app.widget;

import android.view.View;

import app.link.LinkPreview;
import app.link.LinkPreviewCommand;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/** 링크 미리보기 로드 완료.(콜백) */
public final class LinkLoadListener implements OnCommandCompletedListener {
    public final UrlBookmarkView owner;

    public LinkLoadListener(UrlBookmarkView owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        final UrlBookmarkView self = owner;
        self.previewTask = null;
        self.binding.vLoading.getRoot().setVisibility(View.GONE);
        // The cast assumes only a LinkPreviewCommand reports here; any other command type throws
        // ClassCastException.
        final LinkPreviewCommand task = (LinkPreviewCommand) command;

        if (!task.isSucceeded()) {
            self.previewOnly = true;
            return;
        }

        self.previewOnly = false;
        final LinkPreview preview = task.getResult();
        LinkPreviewCommand.getLinkCache().put(self.getSiteUrl(), preview);
        self.applyPreview(preview);
    }
}
