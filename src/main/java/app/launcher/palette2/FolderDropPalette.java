/*
 * A tile layout where dropping a shortcut onto another shortcut or onto a folder merges them into
 * a folder; any other drop falls back to the superclass. createDragContext filters which drags are
 * tracked at all. On each move, relocateObjects highlights the target tile and schedules a delayed
 * command through scheduleFolderOpen, timed by whether the drag point is near the target's centre.
 * dropObject then performs the merge. canDropOnTarget and findObjectAt serve all three: they use
 * relocatingInfos while a relocation is active and the palette's own tile data otherwise.
 * pendingCommand holds at most one scheduled command, and it is cancelled whenever the target is
 * lost, the selection is hidden or a new command is scheduled.
 */
package app.launcher.palette2;

import app.launcher.LauncherHelper;
import app.launcher.palette.PaletteElement;

import android.content.Context;
import android.graphics.Rect;
import android.view.DragEvent;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PaletteObject.PaletteObjectAnimation;
import com.peltazo.widelauncher.launcher.object.PaletteObject.PaletteObjectType;
import com.peltazo.widelauncher.launcher.object.RelocatingInfo;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TileDragContext;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;

import java.util.ArrayList;

public class FolderDropPalette extends TileLayout {

	/**
	 * The one delayed command scheduled for the hovered target, or null; any earlier command is
	 * cancelled before a new one is created.
	 */
	public DelayedCommand pendingCommand;

	/**
	 * An object that canDropOnTarget refuses as a target; it is cleared as soon as a check finds a
	 * different target or no target.
	 */
	public PaletteObject ignoredObject;

	/**
	 * Whether the previous relocateObjects call found the drag point in the target's centre zone;
	 * a command is rescheduled only when this changes or none is pending.
	 */
	public boolean centered;


	public FolderDropPalette(Context context, TilePalette palette) {
		super(context, palette);
	}

	@Override
	public final TileDragContext createDragContext(DragEvent event) {
		boolean bFolderDrop = false;
		TileDragContext dragContext = null;

		Object obj = event.getLocalState();
		if(obj instanceof PaletteElement) {
			PaletteElement element = (PaletteElement) obj;
			PaletteObject object = element.getPaletteObject();
			if(object != null) {
				// A drag is tracked when this palette is not inside a folder or the dragged object
				// is a shortcut; inside a folder, other types are tracked only when canOverlap is
				// set.
				if(getTilePalette().getParentFolder() ==  null || object.getObjectType() ==  PaletteObjectType.ShortCut) {
					bFolderDrop = true;
				} else if(canOverlap) {
					bFolderDrop = true;
				}
			}
		}

		// For any other drag, or a local state that is not a PaletteElement, no context is built
		// and null is returned.
		if(bFolderDrop == true) {
			dragContext = super.createDragContext(event);
		}

		return dragContext;
	}

	@Override
	public final boolean dropObject(TileDragContext dragContext) {
		// A drop that cannot merge into a folder cancels any pending command and is handled as a
		// plain tile drop.
		if(!canDropOnTarget(dragContext)) {
			if(pendingCommand != null) {
				pendingCommand.cancel();
				pendingCommand = null;
			}
			return super.dropObject(dragContext);
		}

		PaletteObject dropTarget = findObjectAt(dragContext.object, dragContext.x, dragContext.y, dragContext.cx, dragContext.cy);

		if(dropTarget != null) {
			TilePaletteData paletteData;
			Rect tileRect;
			Folder folder;
			LauncherPalette launcherPalette = this.palette;

			if(dropTarget.getObjectType() == PaletteObjectType.Folder) {
				folder = (Folder) dropTarget;
				// A drop onto the folder that already holds the dragged object is rejected, so the
				// object is not added to it twice.
				if(folder.getObjects().indexOf(dragContext.object) != -1) {
					return false;
				}
			} else {
				// Dropping onto a shortcut wraps that shortcut in a new folder. For palettes
				// tagged 3, the column count comes from the enclosing item's "fcl" data, and
				// paidUser is set true only when that data exists.
				int defFolderColumn = 0;
				boolean paidUser = false;

				if(launcherPalette.getTag() == 3) {
					ItemControl iv = LauncherHelper.getParentItemControl(this);
					if(iv != null) {
						RoomItemInfo room = iv.getUserItemInfo();
						if(room != null && room.hasItemData("fcl")) {
							defFolderColumn = room.getIntItemData("fcl", 0);
							paidUser = true;
						}
					}
				}

				folder = new Folder(launcherPalette, null, "", defFolderColumn, paidUser, null);

				// The target shortcut leaves the palette and becomes the new folder's first entry,
				// shown with a scale animation.
				launcherPalette.removePaletteObject(dropTarget);
				folder.setObjectAnimation(PaletteObjectAnimation.Scale);
				folder.addPaletteObject(dropTarget);
			}

			// An object that has a parent palette is removed from it unless that palette blocks
			// removal and is not the same launcher palette; a copy is added to the folder either
			// way.
			if(dragContext.object.getParentPalette() != null) {
				boolean sameParent = launcherPalette.isBothLauncherPalette(dragContext.object.getParentPalette());

				if(!dragContext.object.getParentPalette().isBlockRemove() || sameParent) {
					dragContext.object.getParentPalette().removePaletteObject(dragContext.object);
				}

				folder.addPaletteObject(dragContext.object.copy(false));
			} else
				folder.addPaletteObject(dragContext.object);
			folder.setObjectAnimation(PaletteObjectAnimation.Scale);

			// The folder takes over the target's area: the target's relocating rectangle during
			// relocation, otherwise a copy of its tile rectangle.
			RelocatingInfo relocatingInfo = null;
			Rect rect = null;
			if(relocatingInfos != null) {
				for(RelocatingInfo info : relocatingInfos) {
					if(info.getPaletteObject() == dropTarget) {
						relocatingInfo = info;
						rect = relocatingInfo.getRect();
						break;
					}
				}
			} else {
				paletteData = (TilePaletteData) dropTarget.getPaletteData();
				tileRect = paletteData.getTileRect();
				rect = new Rect(tileRect.left, tileRect.top, tileRect.right, tileRect.bottom);
			}

			// Example: a target tile at cell (2, 1) sized 1x1 yields folder data at (2, 1) sized
			// 1x1, so the folder sits exactly where the target was.
			paletteData = new TilePaletteData(rect.left, rect.top, rect.width(), rect.height());

			launcherPalette.addPaletteObject(folder, paletteData);

			return true;
		} else
			return false;
	}

	@Override
	public final void relocateObjects(TileDragContext dragContext) {
		// The same fallback as in dropObject: with no valid target, the pending command is
		// cancelled and normal relocation runs.
		if(!canDropOnTarget(dragContext)) {
			if(pendingCommand != null) {
				pendingCommand.cancel();
				pendingCommand = null;
			}
			super.relocateObjects(dragContext);
			return;
		}

		PaletteObject dropTarget = findObjectAt(dragContext.object, dragContext.x, dragContext.y, dragContext.cx, dragContext.cy);


		Rect dropRect = null;
		TilePaletteData paletteData;
		Rect tileRect;
		RelocatingInfo relocatingInfo = null;

		// The hover rectangle is the target's relocating rectangle while relocation is active, or
		// its tile rectangle otherwise; when nothing matches, normal relocation runs instead.
		if(dropTarget != null) {
			if(relocatingInfos != null) {
				for(RelocatingInfo info : relocatingInfos) {
					if(info.getPaletteObject() == dropTarget) {
						relocatingInfo = info;
						break;
					}
				}
				if(relocatingInfo != null)
					dropRect = relocatingInfo.getRect();
			} else {
				paletteData = (TilePaletteData)dropTarget.getPaletteData();
				tileRect = paletteData.getTileRect();
				dropRect = tileRect;
			}
		}

		if(dropRect == null) {
			super.relocateObjects(dragContext);
		} else {
			int itemX = dropRect.left;
			int itemY = dropRect.top;
			int itemCX = dropRect.width();
			int itemCY = dropRect.height();

			showSelection(itemX, itemY, itemCX, itemCY, true);
			// The centre-zone timing only runs when tiles cannot overlap.
			if(!canOverlap) {
				float dx = dragContext.dx;
				float dy = dragContext.dy;
				float cellWidth = getItemWidth();
				float cellHeight = getItemHeight();
				boolean centerIn = false;

				// Cell units are converted to pixels so they can be compared with the drag point
				// dx, dy. Example: a 2x2 target at cell (1, 1) with 100-pixel cells spans 100..300
				// with its centre at (200, 200), so dx between 150 and 250 counts as centred on x.
				float nX = itemX * cellWidth;
				float nY = itemY * cellHeight;
				float nCX = cellWidth * itemCX;
				float nCY = cellHeight * itemCY;
				float cX = nX + nCX / 2;
				float cY = nY + nCY / 2;

				// the drag point counts as centered when it lies within a quarter of the target's size from its center
				float dCX = Math.abs(cX - dx);

				if(dCX > (nCX / 4)) {

				} else {
					float dCY = Math.abs(cY - dy);
					if(dCY > (nCY / 4)) {

					} else {
						centerIn = true;
					}
				}

				// Entering the centre zone, or having nothing scheduled, starts a command with
				// delay 3000; leaving the zone, or having nothing scheduled, starts one with delay
				// 200. While the drag stays in the same zone, the running command is kept, so its
				// timer is not restarted on every move.
				if(centerIn) {
					if(!centered || pendingCommand == null) {
						scheduleFolderOpen(3000, dropTarget);
					}
					centered = true;
				} else {
					if(centered || pendingCommand == null) {
						scheduleFolderOpen(200, dropTarget);
					}
					centered = false;
				}
			}
		}
	}

	@Override
	public final void hideSelection() {
		super.hideSelection();
		// Clearing the highlight also cancels any scheduled command, so it cannot fire after the
		// hover ends.
		if(pendingCommand != null) {
			pendingCommand.cancel();
			pendingCommand = null;
		}
	}

	/**
	 * Returns true only when a shortcut is dragged over a different shortcut or folder in a
	 * palette that is not itself inside a folder. As a side effect it clears ignoredObject once
	 * the target differs from it.
	 */
	public final boolean canDropOnTarget(TileDragContext dragContext) {
		PaletteObject dropTarget = findObjectAt(dragContext.object, dragContext.x, dragContext.y, dragContext.cx, dragContext.cy);
		if(ignoredObject != null) {
			if(ignoredObject == dropTarget) {
				return false;
			}
			ignoredObject = null;
		}

		PaletteObjectType objType = dragContext.object.getObjectType();

		if(dropTarget != null && dropTarget != dragContext.object && getTilePalette().getParentFolder() ==  null) {
			PaletteObjectType targetType = dropTarget.getObjectType();
			return ((objType == PaletteObjectType.ShortCut) &&
					(targetType == PaletteObjectType.Folder || targetType == PaletteObjectType.ShortCut) &&
					(dragContext.object.getObjectType() != PaletteObjectType.Folder));
		} else
			return false;
	}

	public final PaletteObject findObjectAt(PaletteObject except, int x, int y, int cx, int cy) {
		if(relocatingInfos != null) {
			// During relocation the first relocating entry is skipped, and the first other entry
			// overlapping the rectangle x, y, x + cx, y + cy is the target.
			RelocatingInfo toInfo = relocatingInfos.get(0);
			Rect dropRect = new Rect(x, y, x + cx, y + cy);
			RelocatingInfo info = null;

			for(RelocatingInfo item : relocatingInfos) {
				if(item != toInfo && item.isOverlap(dropRect)) {
					info = item;
					break;
				}
			}

			return (info != null) ? info.getPaletteObject() : null;
		} else {
			// Otherwise the palette's objects in that area, excluding except, are scanned from the
			// end of the list, and the last shortcut or folder found is returned.
			TilePalette tilePalette = (TilePalette) getPalette();
			ArrayList<PaletteObject> list = tilePalette.getPaletteObjectsAt(x, y, cx, cy, except);
			PaletteObject dropTarget = null;

			if(list != null) {
				for(int idx = list.size() - 1; idx >= 0; idx--) {
					PaletteObject obj = list.get(idx);
					if(obj instanceof ShortCut || obj instanceof Folder) {
						dropTarget = obj;
						break;
					}
				}
			}

			return dropTarget;
		}

	}

	/**
	 * Replaces any pending command with a new DelayedCommand that carries the target and reports
	 * its result to a PaletteCommandListener for this layout.
	 */
	public final void scheduleFolderOpen(int delay, PaletteObject dropTarget) {
		if(pendingCommand != null) {
			pendingCommand.cancel();
			pendingCommand = null;
		}

		pendingCommand = new DelayedCommand(delay);
		pendingCommand.setData(dropTarget);
		pendingCommand.setOnCommandResult(new PaletteCommandListener(this));
		pendingCommand.execute();
	}
}
