/*
 * Closes a folder popup when a drag lingers outside the popup frame. A location outside the frame
 * schedules a 200 ms DelayedCommand whose completion closes the popup. Moving back inside, leaving
 * the view, dropping or ending the drag cancels it.
 */
package com.peltazo.widelauncher.popups;

import android.graphics.Rect;
import android.view.DragEvent;
import android.view.View;

import com.qualavik.appframework.pattern.DelayedCommand;

public final class PopupFrameDragListener implements View.OnDragListener {
    public final FolderPopupView owner;

    public PopupFrameDragListener(FolderPopupView owner) { this.owner = owner; }

	@Override
	public boolean onDrag(View v, DragEvent event) {
		final int action = event.getAction();
		switch (action) {
		case DragEvent.ACTION_DRAG_ENTERED:
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			if (this.owner.loadCommand != null) {
				this.owner.loadCommand.cancel();
				this.owner.loadCommand = null;
			}
			break;
		case DragEvent.ACTION_DRAG_LOCATION:
		{
			final int x = (int)event.getX();
			final int y = (int)event.getY();
			// The frame's bounds are shifted by its left and top, which are in its parent's
			// coordinates, before the drag point is tested against them.
			final Rect frmRect = new Rect(0, 0, this.owner.binding.llPopupFrame.getWidth(), this.owner.binding.llPopupFrame.getHeight());
			frmRect.offset(this.owner.binding.llPopupFrame.getLeft(), this.owner.binding.llPopupFrame.getTop());
			if (!frmRect.contains(x, y)) {
				// Only one timer runs at a time: while one is pending, further outside locations
				// leave it alone, so the 200 ms counts from the first one.
				if (this.owner.loadCommand == null) {
					if (this.owner.loadCommand != null) {
						this.owner.loadCommand.cancel();
						this.owner.loadCommand = null;
					}
					this.owner.cancelPendingCommand();
					this.owner.loadCommand = new DelayedCommand(200L);
					this.owner.loadCommand.setOnCommandResult(new CommandCloseListener(this.owner));
					this.owner.loadCommand.execute();
				}
			} else {
				if (this.owner.loadCommand != null) {
					this.owner.loadCommand.cancel();
					this.owner.loadCommand = null;
				}
			}

			break;
		}
		case DragEvent.ACTION_DRAG_ENDED:
		case DragEvent.ACTION_DROP:
			if (this.owner.loadCommand != null) {
				this.owner.loadCommand.cancel();
				this.owner.loadCommand = null;
			}
			break;
		}
		return true;
	}
}
