/*
 * Debounced click handler for the WriteArticlePopup toolbar. The kind given at construction picks
 * which popup handler a click runs.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ToolbarClickListener extends DebouncedClickListener
{
	public final int kind;
	public final WriteArticlePopup owner;

	public ToolbarClickListener(WriteArticlePopup owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}

	public final void handleOnClick(View view)
	{
		switch (this.kind)
		{
		case 0:
			this.owner.onWebLinkClick(view);
			break;

		case 1:
			this.owner.onEditLayerClick(view);
			break;

		case 2:
			this.owner.onSendClick(view);
			break;

		case 3:
			this.owner.onPhotoClick(view);
			break;

		case 4:
			this.owner.onHashTagClick(view);
			break;

		case 5:
			this.owner.onStickerClick(view);
			break;

		// Any kind outside 0 to 5, negative values included, falls through to the paper handler.
		default:
			this.owner.onPaperClick(view);
			break;
		}
	}
}
