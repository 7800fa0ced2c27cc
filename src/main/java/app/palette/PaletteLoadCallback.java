/*
 * Builds the owner's ContainerPalette and its view once the delayed load command fires. The
 * palette is restored from the "pl" parcelable in the owner's palette bundle, or created empty if
 * that fails. The owner's background, color, palette view, background image and guide are then set
 * up in that order.
 */
package app.palette;

import app.launcher.LauncherModel;

import android.widget.FrameLayout;

import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.ContainerPalette;

import app.launcher.palette2.ContainerPaletteView;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PaletteLoadCallback implements OnCommandCompletedListener {

	public final PaletteWidget owner;
	
	public PaletteLoadCallback(PaletteWidget o) {
		owner = o;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		owner.loadTask = null;
		// The build runs only once, and later completions only clear loadTask.
		if (owner.palette == null) {
			// 번들에 저장된 ContainerPalette를 복원하고, 없으면 새로 만든다.
			ItemBundle b = owner.getPaletteBundle();
			if (b != null) {
				try {
					// Any failure while reading "pl" is printed and treated as if no palette was
					// saved.
					owner.palette = (ContainerPalette)b.getParcelable("pl");
					if (owner.palette != null) 
						owner.palette.setTag(8);
				} catch (Throwable err) {
					err.printStackTrace();
					owner.palette = null;
				}
				if (owner.palette != null) {
					owner.palette.setVPMode(true);
					owner.palette.setShowTitle(false);
					// When the model reports that it changed the loaded objects, the palette is
					// written back and a bundle save is requested.
					if (LauncherModel.getInstance().initLoadedPaletteObject(owner.palette.getPaletteObjects(), owner.palette))
					{
						owner.getPaletteBundle().putParcelable("pl", owner.palette);
						owner.notifySaveBundle();
					}
				}
			}

			// Fallback for a missing bundle, a missing "pl" or a failed restore. Tag 8 and VP mode
			// match the restored case.
			if (owner.palette == null) {
				owner.palette = new ContainerPalette(false);
				owner.palette.setTag(8);
				owner.palette.setVPMode(true);				
			}

			// This must come before applyColor, whose default branch recolors the existing
			// background as a GradientDrawable. applyColor also needs the palette set above.
			owner.setBackgroundResource(DrawableIds.bg_palette_widget);
			owner.applyColor();
			owner.paletteView  = new ContainerPaletteView(owner.getContext(), owner.palette);
			owner.addView(owner.paletteView, new FrameLayout.LayoutParams(-1, -1));
			owner.paletteView.setPaletteChangeListener(owner);
			
			int cnt = owner.palette.getPaletteObjects().size();
			owner.updateBackgroundImage(owner.getContext());
			boolean pe = owner.isPaletteEmpty();
			owner.showGuide(owner.getGuideText(), pe, false);
		}
	}

}
