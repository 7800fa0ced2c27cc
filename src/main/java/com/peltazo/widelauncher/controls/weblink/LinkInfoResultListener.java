/*
 * When a preview command finishes, any successful result is first cached by its URL. The owning
 * view is updated only if the command has tag 1 and is still the view's loadTask. The listener
 * then clears loadTask and shows the preview, or a placeholder built from the URL and the view's
 * domain.
 */
package com.peltazo.widelauncher.controls.weblink;

import app.link.LinkPreview;
import app.link.LinkPreviewCommand;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Shows a loaded link preview on its view, only while the load is still the view's current one
 * (tag 1); a preview that came is kept in the cache either way.
 */
public final class LinkInfoResultListener implements OnCommandCompletedListener {
	public final WebLinkPreviewView owner;

	public LinkInfoResultListener(WebLinkPreviewView owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command command) {
		LinkPreviewCommand task = (LinkPreviewCommand) command;
		LinkPreview info = task.getResult();
		if (task.isSucceeded() && info != null)
			LinkPreviewCommand.getLinkCache().put(task.url, info);
		// A newer load replaces loadTask, so this identity check drops results from loads that
		// were superseded.
		if (task.getTag() != 1 || owner.loadTask != task)
			return;
		owner.loadTask = null;
		if (info != null)
			owner.showLinkInfo(info);
		else
			owner.showPlaceholder(task.url, owner.getUrlDomain());
	}
}
