/*
 * Touch handler for gallery thumbnails that tells a tap from a long press and a drag. Touch-down
 * records the start point and thumbnail and schedules a 400 ms DelayedCommand whose listener sets
 * pendingLayout and opens the page menu. An earlier release selects the page, a cancel drops the
 * pending command, and after the long press a move past spacing starts a drag and closes the menu.
 * pendingRefresh marks a gesture begun here; up, move and cancel return false without it.
 */
package app.launcher.editor;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;

public final class PaletteTouchListener implements View.OnTouchListener
{
	public final PaletteGalleryView gallery;

	public PaletteTouchListener( PaletteGalleryView gallery )
	{
		this.gallery = gallery;
	}

	@Override
	public boolean onTouch(View _view, MotionEvent event)
	{
		final PaletteGalleryView gallery = this.gallery;
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
			{
				FrameLayout v = (FrameLayout) _view;

				// With two pointers the event is left unconsumed and no state changes.
				if (event.getPointerCount() == 2)
					return false;

				gallery.pendingRefresh = true;
				gallery.pendingLayout = false;
				gallery.touchStartX = event.getRawX();
				gallery.touchStartY = event.getRawY();
				gallery.unusedContainer = (FrameLayout) v;

				// Only one delayed command is pending at a time; an earlier one is cancelled
				// before it is replaced.
				if (gallery.pendingAnimation != null)
				{
					gallery.pendingAnimation.cancel();
					gallery.pendingAnimation = null;
				}
				// 길게 누르면 페이지 메뉴 팝업을 띄움
				gallery.pendingAnimation = new DelayedCommand(400L);
				gallery.pendingAnimation.setOnCommandResult(new PalettePopupCommandListener(gallery));
				gallery.pendingAnimation.execute();
			}
			return true;

			case MotionEvent.ACTION_UP:
			{
				FrameLayout v = (FrameLayout) _view;
				if (!gallery.pendingRefresh)
					return false;
				// Once the long press has fired, release leaves the menu open instead of switching
				// pages.
				if (!gallery.pendingLayout)
				{
					if (gallery.unusedContainer != null)
					{
						// 현재 페이지로 이동
						gallery.selectPage(gallery.unusedContainer);
					}
				}
			}
			return true;

			case MotionEvent.ACTION_CANCEL:
			{
				FrameLayout v = (FrameLayout) _view;
				if (!gallery.pendingRefresh)
					return false;
				if (gallery.pendingAnimation != null)
				{
					gallery.pendingAnimation.cancel();
					gallery.pendingAnimation = null;
				}
				gallery.pendingRefresh = false;
			}
			return true;

			case MotionEvent.ACTION_MOVE:
			{
				FrameLayout v = (FrameLayout) _view;
				if (!gallery.pendingRefresh)
					return false;

				if (gallery.pendingLayout)
				{
					float deltaX = event.getRawX() - gallery.touchStartX;
					float deltaY = event.getRawY() - gallery.touchStartY;
					// Squared distances avoid a square root: with spacing 20, a move of (12, 16)
					// gives 144 + 256 = 400, which is not over 400, so no drag starts yet.
					if (deltaX * deltaX + deltaY * deltaY > gallery.spacing * gallery.spacing)
					{
						try
						{
							// The thumbnail is redrawn with the flag true only while the drag
							// shadow is built, then set back; any exception here is swallowed and
							// the move still counts as consumed.
							gallery.updateThumbnail( gallery.unusedContainer, true );
							v.startDragAndDrop( ClipData.newPlainText( "", "" ), new View.DragShadowBuilder( gallery.unusedContainer ), "pgv", 0 );
							gallery.updateThumbnail( gallery.unusedContainer, false );
							if (gallery.popupView != null)
							{
								gallery.popupView.closePopupView();
								return true;
							}
						} catch (Throwable e)
						{
						}

					}
				}
			}
			return true;
		}
		return false;
	}
}
