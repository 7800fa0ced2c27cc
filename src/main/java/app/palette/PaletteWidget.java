/*
 * Shows a container palette as a widget and stores it as the "pl" parcelable in the palette
 * bundle. Attaching registers for removed-app and palette-color events. The palette itself is
 * built by PaletteLoadCallback after a size change with a positive width. After that, palette
 * changes, removed apps that alter the palette, and color resets save the bundle through
 * notifySaveBundle. The background takes its color from an optional "cl" override or from the
 * current room's palette color, and an optional "url" image is drawn behind the palette.
 */
package app.palette;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import com.peltazo.widelauncher.DimenResIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.ContainerPalette;
import com.peltazo.widelauncher.launcher.object.Widget;

import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.palette.GuideOverlayView;
import app.launcher.palette.PaletteView;
import app.launcher.palette.PaletteViewChangedListener;
import app.launcher.palette2.ContainerPaletteView;
import app.ui.DisplayUtils;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public class PaletteWidget extends GuideOverlayView implements PaletteViewChangedListener, EventObserver {

	public final Widget widget;
	public ContainerPalette palette;
	public ContainerPaletteView paletteView;
	/**
	 * Pending delayed load; PaletteLoadCallback clears it, and it is cancelled on detach.
	 */
	public DelayedCommand loadTask;
	public ImageViewEx backgroundImage;
	
	public PaletteWidget(Context context, Widget w) {
		super(context);
		widget = w;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED, this);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED, this);
		// Cancels a load that is still pending when the widget detaches.
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
	}


	@Override
	public void onEventDispatched(int ev, Object param) {
		switch (ev) {

		case LauncherHelper.EVTID_APPS_REMOVED:
			ArrayList aList = (ArrayList)param;
			// The bundle is rewritten only when the model reports that the removed apps changed
			// the palette.
			boolean changed = LauncherModel.getInstance().checkRemovedApps(palette, aList);
			if (changed) {
				getPaletteBundle().putParcelable("pl", palette);
				notifySaveBundle();
			}
			break;

		case LauncherHelper.EVTID_PALETTE_COLOR_CHANGED:

			ItemBundle paletteItem = getPaletteBundle();
			if(paletteItem!=null){
				// Dropping the "cl" override makes applyColor fall back to the room's palette
				// color. The null check guards applyColor, which dereferences the palette.
				paletteItem.remove("cl");
				notifySaveBundle();

				if (palette != null)
					applyColor();
			}
			break;
		}
	}

	@Override
	public String getGuideText() {
		return getContext().getString(StringResourceIds.guide_palette_container);
	}

	@Override
	public void onPaletteViewChangedListener(PaletteView view) {
		// The guide's visibility follows whether the palette is empty, and then the changed
		// palette is persisted.
		boolean pe = isPaletteEmpty();
		showGuide(getGuideText(), pe, false);

		getPaletteBundle().putParcelable("pl", palette);
		notifySaveBundle();
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// A new delayed load is scheduled on each size change with a positive width.
		// PaletteLoadCallback builds only while palette is null, so later loads only clear
		// loadTask.
		if (w > 0) {
			loadTask = new DelayedCommand(0L);
			loadTask.setOnCommandResult(new PaletteLoadCallback(this));
			loadTask.execute();
		}
	}

	@Override
	public boolean reloadUI() {
		applyColor();
		updateBackgroundImage(getContext());
		return true;
	}

	public final void updateBackgroundImage(Context context) {
		ImageSrc imgs = null;
		ItemBundle b = getPaletteBundle();
		if (b != null)
			imgs = b.getImageSrc("url");
		
		// With no bundle or no "url" image, any existing background view is removed.
		if (imgs == null) {
			if (backgroundImage != null) {
				removeView(backgroundImage);
				backgroundImage = null;
			}
		} else {
			// The background view is created once and inserted at index 0, so it draws beneath the
			// palette view. It is center-cropped and uses the common round radius.
			if (backgroundImage == null) {
				backgroundImage = new ImageViewEx(context);
				backgroundImage.setForceShare(true);
				backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				backgroundImage.setRadius(context.getResources().getDimensionPixelSize(DimenResIds.common_round_radius));
				addView(backgroundImage, 0, new FrameLayout.LayoutParams(-1, -1));
			}
			backgroundImage.setImageUrl(imgs.getUrl());
		}
	}

	/**
	 * Returns true before the palette is built, as well as when it has no objects.
	 */
	public final boolean isPaletteEmpty() {
		return palette == null || palette.getPaletteObjects().size() == 0; 
	}
	
	public final void applyColor() {
		ItemBundle b = getPaletteBundle();
		// An explicit "cl" value gets a fresh rounded GradientDrawable with a 1dp stroke in the
		// same color.
		if (b != null && b.get("cl") != null) {
			GradientDrawable gd = new GradientDrawable();
			int curColor = b.getInt("cl", MyProfile.getRooms().getCurrentRoomInfo().getColorPalette());

			// The palette color is kept equal to the background color in both branches.
			palette.setPaletteColor(curColor);

			gd.setColor(curColor);
			gd.setStroke(DisplayUtils.PixelFromDP(1.0F), curColor);
			gd.setCornerRadius(getContext().getResources().getDimensionPixelSize(DimenResIds.common_round_radius));

			setBackground(gd);
		} else {

			// Without an override, the current background is reused and must already be a
			// GradientDrawable; only its fill and stroke change.
			GradientDrawable gd = (GradientDrawable) getBackground();
			int curColor = MyProfile.getRooms().getCurrentRoomInfo().getColorPalette();

			palette.setPaletteColor(curColor);

			gd.setColor(curColor);
			gd.setStroke(DisplayUtils.PixelFromDP(1.0F), curColor);
		}
	}
	
	public ContainerPalette getContainerPalette() {
		return palette;
	}

	public ContainerPaletteView getPaletteView() {
		return paletteView;
	}

	public InternalWidgetProviderInfo getProviderInfo() {
		return (InternalWidgetProviderInfo)widget.getProviderInfo();
	}
}
