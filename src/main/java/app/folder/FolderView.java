/*
 * Renders a launcher folder as a palette tile in one of two forms: the folder's own image with an
 * optional title, or a rounded coloured frame holding a two-column grid of shrunken shortcut
 * previews with the name below. rebuildLayout recreates all child views from the bound Folder. It
 * runs on attachment, on rebinding while attached, on updates from the observed folder, and on
 * orientation or icon-size events. updateBackground and updateTitleColor restyle the view without
 * rebuilding it. While attached, the view observes its palette object and five app-wide event ids,
 * and drops both registrations on detach or when another object is bound. Dragging the folder out
 * of a FolderWidget disables the enclosing palette and widget until the drag finishes.
 */
package app.folder;

import util.StringUtils;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.MyProfile;

import app.launcher.palette.BasePaletteView;
import app.launcher.palette.PaletteView;

import app.launcher.shortcut2.ShortCutView;

import app.launcher.ui.ClickHandler;
import app.launcher.ui.EllipsizedTextView;

import app.palette.FolderWidget;

import app.ui.TextHelper;
import app.ui.DisplayUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.DimenResIds;
import com.peltazo.widelauncher.MainActivity;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.controls.ShortCutImageView;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.HashMap;

public class FolderView extends BasePaletteView implements PaletteObject.PalletObjectObserver, EventObserver {
	/**
	 * Name label, null until rebuildLayout runs; it stays null in image mode when the parent
	 * palette hides titles, so every user checks it first.
	 */
	public EllipsizedTextView titleView;
	/**
	 * Holds either the folder image or the preview grid; updateBackground paints it and
	 * startLongTapTimer hit-tests against its bounds.
	 */
	public FrameLayout contentFrame;
	/**
	 * Set by rebuildLayout from the folder; while true, updateBackground leaves the frame
	 * untouched.
	 */
	public boolean hasFolderImage;
	/**
	 * Prevents adding this view as an observer twice; set on add and cleared on remove in attach,
	 * detach and setPaletteObject.
	 */
	public boolean observingPalette;
	/**
	 * Fixed at construction; forces tile mode and switches sizing to the VP-based units of
	 * LauncherHelper and AppPrefs.
	 */
	public final boolean compact;
	/**
	 * True after startDragAndDrop has disabled the enclosing palette and FolderWidget, so
	 * finishDragAndDrop knows to re-enable them.
	 */
	public boolean dragStarted;

	public FolderView(Context context, boolean compact) {
		super(context);
		this.compact = compact;

		setOnClickListener(new ClickHandler(this, 15));
	}
	
	@Override
	public final boolean isShadowEnabled() {
		return false;
	}
	

	@Override
	public final void startLongTapTimer() {
		// With a visible title, only a touch inside the icon frame starts the long tap
		if(titleView != null && titleView.getVisibility() == View.VISIBLE) {
			Rect rect = new Rect(0, 0, contentFrame.getWidth(), contentFrame.getHeight());
			rect.offset(contentFrame.getLeft(), contentFrame.getTop());
			if(rect.contains(downPoint.x, downPoint.y)) {
				super.startLongTapTimer();
				return;
			}
		}
		else {
			super.startLongTapTimer();
		}
	}

	@Override
	public void finishDragAndDrop() {
		// The ancestors are touched only when this view's own drag disabled them, with the same
		// PaletteView-inside-FolderWidget check that startDragAndDrop uses.
		super.finishDragAndDrop();
		if(dragStarted) {
			dragStarted = false;
			if(getParent() != null && getParent() instanceof PaletteView) {
				ViewParent parent = getParent().getParent();
				if(dragStarted = (parent instanceof FolderWidget)) {
					((View)getParent()).setEnabled(true);
					((View)parent).setEnabled(true);
				}
			}
		}
	}
	

	/**
	 * Icon size in pixels from the DP-based preference: tile-mode folders use the default size,
	 * while other folders and an unbound view use the size for argument 1.
	 */
	public int getDPIconSize() {
		if(getFolder() == null)
			return AppPrefs.getInstance().getShortCutSizeFromDP(1);
		
		return isTileModeFolder() ? AppPrefs.getInstance().getShortCutSizeFromDP() : AppPrefs.getInstance().getShortCutSizeFromDP(1);
	}
	

	public Folder getFolder() {
		return (Folder)paletteObject;
	}

	/**
	 * Leaves the colour unchanged when there is no title, folder, parent palette or palette
	 * colour.
	 */
	public final void updateTitleColor() {
		if(titleView == null)
			return;
		
		Folder folder = getFolder();
		if(folder == null)
			return;
		
		LauncherPalette parentPalette = folder.getParentPalette();
		if(parentPalette == null)
			return;

		Integer paletteColor = parentPalette.getPaletteColor();
		if(paletteColor == null)
			return;

		// Light palette backgrounds get a dark title, dark ones a white title
		int bgColor = paletteColor.intValue();
		// The alpha byte is masked off. For example, 0xffc0c0c0 gives 192+192+192 = 576 and an
		// average of 192, which is above 168 (0xa8), so the title turns near-black with a faint
		// light shadow.
		int colorValue = ((bgColor & 0xff0000) >> 16) + ((bgColor & 0xff00) >> 8) + (bgColor & 0xff);
		int average = colorValue / 3;
		boolean lightColor = (average > 0xa8);
		titleView.setTextColor(lightColor ? 0xff111111 : 0xffffffff);
		titleView.setShadowLayer(1, 1, 1, lightColor ? 0x08ffffff : 0x80000000);
	}

	/**
	 * True for compact views and for folders whose parent palette tag is 3, 8, 9 or 10; an unbound
	 * folder or one without a palette is not tile mode.
	 */
	public final boolean isTileModeFolder() {
		if(compact)
			return true;
		
		Folder folder = getFolder();
		if(folder == null)
			return false;

		LauncherPalette parentPalette = folder.getParentPalette();
		if(parentPalette == null)
			return false;

		switch(parentPalette.getTag()) {
			case 3:
			case 8:
			case 9:
			case 10:
				return true;
				
			default:
				return false;
		}
	}
	
	/**
	 * Returns the same answer as isTileModeFolder, depending only on compact and the parent
	 * palette tag.
	 */
	public final boolean isTileModeFolderOrCompact(boolean compactmode) {
		Folder folder;
		LauncherPalette parentPalette;
		
		if(compact)
			return true;
		
		folder = getFolder();
		if(folder == null)
			return false;

		parentPalette = folder.getParentPalette();
		if(parentPalette == null)
			return false;

		switch(parentPalette.getTag()) {
			case 3:
			case 8:
			case 9:
			case 10:
				return true;
				
			default:
				return false;
		}
	}
	

	/**
	 * Paints only preview-grid folders; nothing happens before rebuildLayout has created the
	 * frame.
	 */
	public final void updateBackground() {
		if(contentFrame == null)
			return;
		if(hasFolderImage) 
			return;

		final Folder folder = getFolder();
		if(folder == null)
			return;

		// hasFolderImage reflects the last rebuild, so if an image was added since then the
		// frame's background is cleared until the next rebuild.
		if(folder.getFolderImage() != null)
			contentFrame.setBackground(null);
		else {
			// Colour priority: the folder's custom colour first, then a fixed translucent light
			// grey for palettes tagged 5, then the current room's folder colour.
			final int mainColor;
			if(folder.isUseCustom())
				mainColor = folder.getColor();
			else {
				LauncherPalette parentPalette = folder.getParentPalette();
				mainColor = (parentPalette != null && parentPalette.getTag() == 5) ? 0xa0eeeeee :
						MyProfile.getRooms().getCurrentRoomInfo().getColorFolder();
			}
			// The stroke keeps the fill's RGB but forces alpha to 0x66; for example, a fill of
			// 0xa0eeeeee gets a 1dp border of 0x66eeeeee.
			final int alphaColor = 0x66000000 | (mainColor & 0x00ffffff);

			GradientDrawable bg = new GradientDrawable();
			bg.setColor(mainColor);
			bg.setStroke(DisplayUtils.PixelFromDP(1), alphaColor);
			bg.setCornerRadius(getContext().getResources().getDimensionPixelOffset(DimenResIds.common_round_radius));
			
			contentFrame.setBackground(bg);
		}
	}

	/**
	 * Discards every child and the titleView and contentFrame references first, so nothing from
	 * the previous layout survives; with no folder bound the view is left empty and
	 * updateBackground is not reached.
	 */
	public final void rebuildLayout() {
		removeAllViews();
		contentFrame = null;
		titleView = null;
		
		final Folder folder = getFolder();
		if(folder == null)
			return;

		hasFolderImage = folder.getFolderImage() != null;
		final Context context = getContext();
		final float density = context.getResources().getDisplayMetrics().density;
		
		if(hasFolderImage) {
			final int iconSize;
			final int titleGap;
			final int titleHeight;
			final int titleFixedHeight;
			
			// Compact views size everything in VP units. Other views use dp times display density,
			// and tile-mode folders shrink the icon to 95% and scale the title height by the
			// tile-mode shortcut scale.
			if(compact) {
				iconSize = AppPrefs.getInstance().getShortCutSizeFromVP();
				titleGap = (int)LauncherHelper.VpToPixel(6);
				titleFixedHeight = (int)LauncherHelper.VpToPixel(78);
				titleHeight = titleFixedHeight;
			}
			else {
				titleGap = (int)(3 * density);
				titleFixedHeight = (int)(48 * density);
				if(isTileModeFolderOrCompact(true)) {
					iconSize = (int)(getDPIconSize() * 0.95f);
					titleHeight = (int) (titleFixedHeight * AppPrefs.getInstance().getTileModeShortCutScale());
				}
				else {
					iconSize = getDPIconSize();
					titleHeight = titleFixedHeight;
				}
			}
			// Tablets shrink the title row to 90%; for example, 48dp at density 2 is 96px, which
			// becomes 86px.
			final int titleHeight2 = LauncherHelper.isTabletDisplay() ? (int) (titleHeight * 0.9f) : titleHeight;
			final LinearLayout container = new LinearLayout(context);
			container.setPadding((int) (2 * density), 0, (int) (2 * density), 0);
			container.setOrientation(LinearLayout.VERTICAL);
			addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 
					Gravity.CENTER));

			contentFrame = new FrameLayout(context);
			LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			frameParams.gravity = Gravity.CENTER_HORIZONTAL;
			container.addView(contentFrame, frameParams);

			final String imageUrl = folder.getFolderImage().getUrl();
			// Values starting with "http" load remotely through ImageViewEx; any other value is
			// resolved as a shortcut icon keyed by this app's package name and MainActivity's
			// class name.
			if(imageUrl.startsWith("http")) {
				ImageViewEx imageView = new ImageViewEx(getContext());
				imageView.setLayoutParams(new FrameLayout.LayoutParams(iconSize, iconSize));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setImageUrl(imageUrl);
				contentFrame.addView(imageView);
			}
			else {
				ShortCutImageView imageView = new ShortCutImageView(getContext());
				imageView.setLayoutParams(new FrameLayout.LayoutParams(iconSize, iconSize));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setShortCutKey(AppBase.getInstance().getPackageName() + "_" + MainActivity.class.getName(), null, imageUrl);
				contentFrame.addView(imageView);
			}
			
			LauncherPalette parentPalette = folder.getParentPalette();
			// In image mode the title view exists only when the palette shows titles.
			if(parentPalette != null && parentPalette.isShowTitle()) {
				titleView = new EllipsizedTextView(context);
				if(compact) {
					float fontSize = LauncherHelper.VpToPixel(27);
					titleView.setTextSize(DisplayUtils.DPFromPixel((int)fontSize));
				}
				else {
					float defaultSize = StringUtils.toTextSize(13.5f);
					float fontSize = isTileModeFolderOrCompact(true) ? (defaultSize * AppPrefs.getInstance().getTileModeShortCutScale()) : defaultSize;
					titleView.setTextSize(fontSize, false);
				}
				titleView.setTextColor(0xffffffff, false);
				titleView.setAlpha(0.8f);
				titleView.setGravity(Gravity.CENTER);
				titleView.setPadding(titleGap/2, titleGap, titleGap/2, (int)(6 * density));
				titleView.setShadowLayer(1, 1, 1, Color.BLACK & 0x80000000);

				container.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight2));
				titleView.setText(folder.getName());
			}
		}
		else {
			// Preview mode always creates the title view, so titleView is non-null here even when
			// the title is hidden.
			final int titleGap;
			final int titleHeight;
			final int titleFixedHeight;
			
			if(compact) {
				titleGap = (int)LauncherHelper.VpToPixel(6);
				titleFixedHeight = (int)LauncherHelper.VpToPixel(78);
				titleHeight = titleFixedHeight;
			}
			else {
				titleGap = (int)(3 * density);				
				titleFixedHeight = (int)(48 * density);
				titleHeight = isTileModeFolder() ? (int) (titleFixedHeight * AppPrefs.getInstance().getTileModeShortCutScale()) : titleFixedHeight;
			}
			final int titleHeight2 = LauncherHelper.isTabletDisplay() ? (int) (titleHeight * 0.9f) : titleHeight;
			final LinearLayout container = new LinearLayout(context);
			container.setPadding((int)(2 * density), 0, (int)(2 * density), 0);
			container.setOrientation(LinearLayout.VERTICAL);
			addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 
					Gravity.CENTER));

			contentFrame = new FrameLayout(context);
			LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			frameParams.gravity = Gravity.CENTER_HORIZONTAL;
			frameParams.setMargins(titleGap, 0, titleGap, 0);
			container.addView(contentFrame, frameParams);

			titleView = new EllipsizedTextView(context);
			if(compact) {
				float fontSize = LauncherHelper.VpToPixel(27);
				titleView.setTextSize(DisplayUtils.DPFromPixel((int)fontSize), false);
			}
			else {
				float defaultSize = StringUtils.toTextSize(13.5f);
				float fontSize = isTileModeFolder() ? (defaultSize * AppPrefs.getInstance().getTileModeShortCutScale()) : defaultSize;
				titleView.setTextSize(fontSize, false);
			}
			titleView.setTextColor(0xffffffff, false);
			titleView.setAlpha(0.8f);
			titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, false);
			titleView.setPadding(titleGap/2, titleGap, titleGap/2, (int)(6 * density));
			titleView.setShadowLayer(1, 1, 1, Color.BLACK & 0x80000000);

			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight2);
			titleParams.topMargin = titleGap * 3 / 2;
			container.addView(titleView, titleParams);

			LauncherPalette parentPalette = folder.getParentPalette();
			boolean showTitle = (parentPalette != null) && parentPalette.isShowTitle();
			String name = folder.getName();
			boolean titleEmpty = TextHelper.isEmpty(name);
			// The name shows only when the palette shows titles and the name is non-empty;
			// otherwise the view is GONE and takes no space in the column.
			if(showTitle && !titleEmpty) {
				titleView.setText(name);
				titleView.setVisibility(View.VISIBLE);
			}
			else
				titleView.setVisibility(View.GONE);

			contentFrame.removeAllViews();

			// Gap between previews: 2 VP when compact, 90% of that on tablets, otherwise one dp in
			// pixels; tablets in landscape then multiply it by 90% of the display factor.
			float shortCutGap;
			if(compact)
				shortCutGap = LauncherHelper.VpToPixel(2);
			else if(LauncherHelper.isTabletDisplay())
				shortCutGap = LauncherHelper.VpToPixel(2) * 0.9f;
			else
				shortCutGap = getContext().getResources().getDisplayMetrics().density;

			if(LauncherHelper.isTabletDisplay() && AppPrefs.getInstance().isLandscapeMode())
				shortCutGap *= AppPrefs.getInstance().getDisplayFactor() * 0.9f;

			AppPrefs appPrefs = AppPrefs.getInstance();
			// Frame scale: palettes tagged 5 use 1.1. Compact folders outside tags 10 and 3 switch
			// to the VP size for argument 1 at 0.95. Otherwise a room icon size of 0 maps to 1.0,
			// 2 maps to 1.15, and any other value maps to 1.1.
			int shortCutOrgSize = compact ? appPrefs.getShortCutSizeFromVP() : appPrefs.getShortCutSizeFromDP(1);
			int tag = (parentPalette != null) ? parentPalette.getTag() : 0;
			boolean isTileWidgetFolder = tag == 10;
			boolean isTileModeFolder = tag == 3;
			int iconSize1 = MyProfile.getRooms().getCurrentRoomInfo().getIconSize();
			float scale;
			if(tag != 5) {
				if(compact && !isTileWidgetFolder && !isTileModeFolder) {
					shortCutOrgSize = AppPrefs.getInstance().getShortCutSizeFromVP(1);
					scale = 0.95f;
				}
				else if(iconSize1 == 0)
					scale = 1.0f;
				else if(iconSize1 == 2)
					scale = 1.15f;
				else
					scale = 1.1f;
			}
			else
				scale = 1.1f;
			// Example: a base size of 100 at scale 1.1 gives a 110px frame and 121px cells for
			// each preview.
			int shortCutContentFrameSize = (int)(shortCutOrgSize * scale);
			// Title is shown but the name is empty: the preview grid grows to 3 rows
			boolean textEmptyAndShown = showTitle && titleEmpty;
			int subShortCutContainerSize = (int)(shortCutContentFrameSize * 1.1f);

			LinearLayout.LayoutParams cfl = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
			cfl.width = shortCutContentFrameSize;
			// With a 2px gap and a 110px frame, the height is 110 + 6 = 116 normally, or 165 + 4 =
			// 169 with a third row. A measured view height caps it, but before the first layout
			// getHeight() is 0 and no cap applies.
			cfl.height = textEmptyAndShown ? shortCutContentFrameSize * 3 / 2 + (int)(2 * shortCutGap) :
					shortCutContentFrameSize + (int)(3 * shortCutGap);
			if(getHeight() != 0 && cfl.height > getHeight())
				cfl.height = getHeight();
			cfl.gravity = Gravity.CENTER;
			// The top margin is a tenth of the frame (11px for 110). The three-row layout also
			// adds a bottom margin of half the frame on phones (55px) or 30% on tablets (33px).
			if(textEmptyAndShown) {
				cfl.setMargins(0, shortCutContentFrameSize / 10, 0, 
						(LauncherHelper.isTabletDisplay() ? shortCutContentFrameSize * 3 : shortCutContentFrameSize * 5) / 10);
			}
			else {
				cfl.setMargins(0, shortCutContentFrameSize / 10 , 0, 0);
			}
			contentFrame.setLayoutParams(cfl);

			Folder folder2 = getFolder();
			// At most 4 previews, or 6 when the third row is available. The first cnt objects are
			// cast to ShortCut, so any other type in those slots throws ClassCastException.
			int cnt = Math.min(folder2.getObjects().size(), textEmptyAndShown ? 6 : 4);
			float containerSize = subShortCutContainerSize;
			// Cells are scaled to 40% about their centre, so shifting by a quarter of the cell
			// size moves each centre into the top-left quarter. For 121px cells the offset is
			// -30.25, giving offsetX -29.25 and offsetY -28.25 with a 2px gap.
			float offset = (containerSize * 0.5f - containerSize) / 2.0f;
			float offsetX = shortCutGap * 0.5f + offset;
			float offsetY = shortCutGap * 1.0f + offset;
			for(int i = 0; i < cnt; i++) {
				// Fills two columns, then moves to the next row; i=3 lands at column 1, row 1. For
				// a 110px frame and 2px gap, the column step is (110-12)/2 = 49px and the row step
				// is (110-8)/2 = 51px.
				int x = i % 2;
				int y = i / 2;
				
				ShortCut shortCut = (ShortCut) folder2.getObjects().get(i);
				ShortCutView shortCutView = new ShortCutView(getContext(), compact);
				shortCutView.setInFolderView(true);
				shortCutView.setPaletteObject(shortCut);
				// Previews are disabled and have their titles hidden; they serve only as a picture
				// of the folder's contents.
				shortCutView.setEnabled(false);
				shortCutView.setShortCutSize(shortCutContentFrameSize * 9 / 10);
				shortCutView.setTvTitleInvisible();
				
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(subShortCutContainerSize, subShortCutContainerSize);
				contentFrame.addView(shortCutView, lp);

				shortCutView.setScaleX(0.4f);
				shortCutView.setScaleY(0.4f);
				shortCutView.setTranslationX(offsetX + x * (shortCutContentFrameSize - 6.0f * shortCutGap) * 0.5f);
				shortCutView.setTranslationY(offsetY + y * (shortCutContentFrameSize - 4.0f * shortCutGap) * 0.5f);
			}

			// Re-asserts centre gravity on the column container inside this view.
			ViewParent p = contentFrame.getParent();
			if(p != null) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((View)p).getLayoutParams();
				if(lp.gravity != Gravity.CENTER) {
					lp.gravity = Gravity.CENTER;
					((View)p).setLayoutParams(lp);
				}
			}

			// Tile-base launchers draw the whole folder view at 90% in landscape and at full size
			// otherwise.
			if(AppPrefs.getInstance().isTileBase()) {
				if(AppPrefs.getInstance().isLandscapeMode()) {
					setScaleX(0.9f);
					setScaleY(0.9f);
				}
				else {
					setScaleX(1.0f);
					setScaleY(1.0f);
				}
			}
		}

		// Runs for both layouts; in image mode it returns at once because hasFolderImage is set.
		updateBackground();
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(paletteObject != null) {
			if(!observingPalette && paletteObject != null) {
				paletteObject.addObserver(this);
				observingPalette = true;
			}
			
			rebuildLayout();
		}

		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_FOLDER_COLOR_CHANGED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ORIENTAION_CHANGED, this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ICON_SIZE_CHANGED, this);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(observingPalette) {
			if(paletteObject != null) {
				paletteObject.removeObserver(this);
				observingPalette = false;
			}
		}
		
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_FOLDER_COLOR_CHANGED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ORIENTAION_CHANGED, this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ICON_SIZE_CHANGED, this);
	}

	@Override
	public void onEventDispatched(int eventId, Object param) {
		switch(eventId) {
		case LauncherHelper.EVTID_HIDDEN_APP_CHANGED:
			// The param is a map keyed by shortcut source id; an empty map, or a shortcut with an
			// empty id, removes nothing.
			HashMap<String, ShortCut> removeList = (HashMap<String, ShortCut> )param;
			if(removeList.size() == 0)
				return;
			
			Folder folder = getFolder();
			if(folder == null)
				return;
			
			// Matches are collected first and removed after the loop, so the folder's object list
			// is not changed while it is being iterated.
			ArrayList<PaletteObject> toRemove = null;
			for(PaletteObject obj: folder.getObjects()) {
				if(!(obj instanceof ShortCut))
					continue;
				
				ShortCut sc = (ShortCut)obj;
				String id = sc.getSrcId();
				if(TextHelper.isEmpty(id))
					continue;
				
				if(removeList.containsKey(id)) {
					if(toRemove == null)
						toRemove = new ArrayList<PaletteObject>();
					
					toRemove.add(sc);
				}
			}
			
			if(toRemove != null) {
				for(PaletteObject obj: toRemove)
					folder.removePaletteObject(obj);
			}
			return;
			
		case LauncherHelper.EVTID_PALETTE_COLOR_CHANGED:
			updateTitleColor();
			return;
			
		case LauncherHelper.EVTID_FOLDER_COLOR_CHANGED:
			// A global folder colour change drops any custom colour and asks the parent palette to
			// report the folder as updated; with no palette, nothing is repainted here. A folder
			// without a custom colour only has its background repainted.
			folder = getFolder();
			if(folder != null) {
				if(folder.isUseCustom()) {
					folder.setUseCustom(false);
					
					LauncherPalette parentPalette = folder.getParentPalette();
					if(parentPalette != null) {
						parentPalette.fireOnPaletteObjectUpdated(folder);
						return;
					}
				}
				else
					updateBackground();
			}
			return;
			
		case LauncherHelper.EVTID_ORIENTAION_CHANGED:
		// Orientation and icon size feed the gap, scale and size rules, so the whole layout is
		// rebuilt.
		case LauncherHelper.EVTID_ICON_SIZE_CHANGED:
			rebuildLayout();
			return;
		}
	}

	@Override
	public boolean startDragAndDrop(float x, float y) {
		boolean result = super.startDragAndDrop(x, y);
		if(result && getParent() != null && getParent() instanceof PaletteView) {
			ViewParent parent = getParent().getParent();
			if(parent instanceof FolderWidget) {
				dragStarted = true;
				((View)getParent()).setEnabled(false);
				((View)parent).setEnabled(false);
			}
		}
		
		return result;
	}

	@Override
	public void onPalletObjectUpdated(PaletteObject obj) {
		rebuildLayout();
		if(getFolder().getObjects().size() > 1)
			getFolder().setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);
	}

	@Override
	public boolean reload() {
		setPaletteObject(getPaletteObject());
		return true;
	}

	@Override
	public void setPaletteObject(PaletteObject obj) {
		if(observingPalette) {
			if(paletteObject != null) {
				paletteObject.removeObserver(this);
				observingPalette = false;
			}
		}
		
        super.setPaletteObject(obj);
        
        if(obj != null) {
        	if(attached) {
        		rebuildLayout();
        	}
        	
			if(!observingPalette && paletteObject != null) {
				paletteObject.addObserver(this);
				observingPalette = true;
			}
			updateBackground();
			updateTitleColor();
        }
	}
}
