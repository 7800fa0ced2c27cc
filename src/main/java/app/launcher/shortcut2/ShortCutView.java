/*
 * A launcher palette cell that shows one ShortCut as an icon above a title, with optional overlays
 * for a new-count badge, unavailable storage, dual-app ids and an edit-mode marker. The
 * constructor builds the layout once; setPaletteObject then binds a shortcut by choosing between
 * the package-icon view and the URL image view, and refreshes size, title, badges, colour and
 * animations. While attached, the view observes launcher events through EventDispatcher and
 * re-runs the matching refresh step. Detaching unregisters those events and cancels any pending
 * delayed animation. Recommend and shake flags on the shortcut are consumed once, each starting a
 * DelayedCommand whose callback plays the animation.
 */
package app.launcher.shortcut2;

import app.launcher.AppNameCache;
import app.launcher.AppPrefs;
import app.launcher.BadgeManager;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.palette.BasePaletteView;
import app.launcher.ui.ClickHandler;
import app.launcher.ui.EllipsizedTextView;

import app.ui.DisplayUtils;
import app.ui.SharedPrefs;
import app.ui.TextHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.controls.ShortCutImageView;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.popups.SelectShortcutPopup;

import util.StringUtils;

import java.util.ArrayList;

public class ShortCutView extends BasePaletteView implements EventObserver
{
    /**
     * Holds both image views and every overlay badge; startLongTapTimer uses its offsets to locate
     * the icon.
     */
    public final FrameLayout iconContainer;
	public final ShortCutImageView shortCutImage;
	/**
	 * Created only when the view is built in edit mode and null otherwise, so every use checks it
	 * first.
	 */
	public ShortCutImageView editModeIcon;
	public final EllipsizedTextView titleView;
	public final ImageViewEx imageView; // shows image sources that are not package icons
	/**
	 * Added and removed by setNewCountBadgeVisible; null while no count badge is shown.
	 */
	public EllipsizedTextView newCountView;
	/**
	 * Each is added lazily, by setPaletteObject and updateAvailability respectively, and set back
	 * to null when removed, so null means the badge is not shown.
	 */
	public RoundImageView dualMessengerIcon, storageIcon;
	/**
	 * When true, onDetachedFromWindow also unregisters the LAUNCHER_RESUMED observer.
	 */
	public boolean waitingForShake;
	/**
	 * The pending delayed animation. The end callbacks clear it when they fire, and it is
	 * cancelled on detach.
	 */
	public DelayedCommand animationCommand;
	/**
	 * Set through setInFolderView. It makes isTileModeSize return true and leaves the icon size
	 * untouched in refreshIconSize.
	 */
	public boolean inFolder;

	/**
	 * In VP mode, sizes come from LauncherHelper.VpToPixel values and the view always counts as
	 * tile mode.
	 */
	public final boolean vpMode;

	@Override
	public final boolean isShadowEnabled() {
		return false;
	}

	/**
	 * Builds a vertical rootLayout with iconContainer above titleView. Both image views are
	 * stacked in iconContainer at the same size, and setPaletteObject later shows one and hides
	 * the other.
	 */
	public ShortCutView(Context context,boolean vpMode)
	{
		super(context);
		this.vpMode = vpMode;
		float density = getContext().getResources().getDisplayMetrics().density;
        int iconSize;
		int horzMargin;
		int titleHeight;
		if (vpMode) {
			iconSize = AppPrefs.getInstance().getShortCutSizeFromVP();
			horzMargin = (int)LauncherHelper.VpToPixel(6f);
			titleHeight = (int)LauncherHelper.VpToPixel(78f); 			
		}
		else {
			// getDPIconSize and isTileModeSize both depend on the palette object, so these sizes
			// are recomputed once setPaletteObject calls refreshIconSize.
			iconSize = getDPIconSize();
			horzMargin = (int)(density*3);
			titleHeight = (int)(density*48);
			if (isTileModeSize(true)) {
				// The compound assignment truncates back to int, so an iconSize of 100 becomes 95.
				iconSize *= 0.95f;
				titleHeight *= AppPrefs.getInstance().getTileModeShortCutScale();
			}
		}
		// This applies in VP mode as well. At density 2 the title height of 96 becomes 86, since
		// 96 × 0.9 = 86.4 is truncated.
		if (LauncherHelper.isTabletDisplay())
			titleHeight *= 0.9f;
		
		LinearLayout rootLayout = new LinearLayout(context);
		int rootMargin = (int)(density*2);
		rootLayout.setPadding(rootMargin,0,rootMargin,0);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(rootLayout,params);
		
		this.iconContainer = new FrameLayout(context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER_HORIZONTAL;
		rootLayout.addView(this.iconContainer,params2);
		
		this.shortCutImage = new ShortCutImageView(context);
		this.shortCutImage.setCanChangeShape(true);
		params = new FrameLayout.LayoutParams(iconSize,iconSize);
		params.setMargins(horzMargin,0,horzMargin,0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		this.iconContainer.addView(this.shortCutImage,params);
		
		this.imageView = new ImageViewEx(context);
		params = new FrameLayout.LayoutParams(iconSize,iconSize);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(horzMargin, 0, horzMargin, 0);
		this.iconContainer.addView(this.imageView,params);
		
		// Edit mode is checked only here, so toggling it later does not add or remove the marker
		// on an existing view.
		if (LauncherModel.getInstance().isEditMode()) {
			this.editModeIcon = new ShortCutImageView(getContext());
			this.editModeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			int iconSize2 = (int)(density*16);
			params = new FrameLayout.LayoutParams(iconSize2,iconSize2);
			params.gravity = Gravity.TOP|Gravity.RIGHT;
			this.iconContainer.addView(this.editModeIcon,params);
		}
		
		this.titleView = new EllipsizedTextView(context);
		if (vpMode) {
			float textSize = DisplayUtils.DPFromPixel((int)LauncherHelper.VpToPixel(27));
			this.titleView.setTextSize(textSize);
		}
		else {
			float textSize = StringUtils.dpToPixel(13.5f);
			if (isTileModeSize(true))
				textSize *= AppPrefs.getInstance().getTileModeShortCutScale();
			this.titleView.setTextSize(textSize, false);
		}
		this.titleView.setTextColor(Color.WHITE, false);
		this.titleView.setAlpha(0.8f);
		this.titleView.setGravity(Gravity.CENTER);
		this.titleView.setPadding(horzMargin/2,0,horzMargin/2,(int)(density*6));
		// A half-transparent black shadow; updateTitleColor may later replace both the text colour
		// and the shadow based on the palette colour.
		this.titleView.setShadowLayer(1,1,1,(int)0x80000000);
		rootLayout.addView(this.titleView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,titleHeight));
		
		setOnClickListener(new ClickHandler(this,16));
	}
	
	/**
	 * A recommendation wins over a shake. Both flags are cleared before the scale animation
	 * starts, so it plays once; a lone shake flag starts a shake instead. Either animation waits a
	 * delay of 50 before running.
	 */
	public void checkShakeOrRecommend()
	{
		ShortCut sc = getShortCut();
		if (sc==null)
			return;
    	if (sc.isRecommended()) {
    		sc.setRecommend(false);
    		sc.setShake(false);
    		startScaleAnimation(50);
    	}
    	else if (sc.isShake()) {
    		sc.setShake(false);
    		startShakeAnimation(50);
    	}
	}

	@Override
	public final void startLongTapTimer()
	{
		// Adding the offsets of rootLayout and iconContainer brings the icon rect into this view's
		// coordinates. For example, lefts of 4, 10 and 6 with a 96-wide icon give x from 20 to
		// 116.
		int x = ((View)this.iconContainer.getParent()).getLeft()+this.iconContainer.getLeft();
		int y = ((View)this.iconContainer.getParent()).getTop()+this.iconContainer.getTop();
		Rect iconRect = new Rect(0,0,this.shortCutImage.getWidth(),this.shortCutImage.getHeight());
		iconRect.offset(x+this.shortCutImage.getLeft(),y+this.shortCutImage.getTop());
		// Touches outside the icon, such as on the title, never start the long-tap timer.
		if (iconRect.contains(downPoint.x,downPoint.y))
			super.startLongTapTimer();
	}

    /**
     * The no-argument size is used only in tile mode, which includes a palette tagged 10. With no
     * shortcut, or outside tile mode, the getShortCutSizeFromDP(1) overload is returned.
     */
    public int getDPIconSize() {
        if (getShortCut() == null)
            return AppPrefs.getInstance().getShortCutSizeFromDP(1);
        else if (isTileModeSize(true))
            return AppPrefs.getInstance().getShortCutSizeFromDP();
        else
            return AppPrefs.getInstance().getShortCutSizeFromDP(1);
    }
	
	public ShortCut getShortCut() {
		return (ShortCut) paletteObject;
	}
	
	/**
	 * Without a shortcut, a parent palette or a palette colour, this does nothing and the current
	 * colours stay in place.
	 */
	public final void updateTitleColor()
	{
		ShortCut sc = getShortCut();
		if (sc ==null)
			return;
		LauncherPalette palette = sc.getParentPalette();
		if (palette != null) {
			Integer value = palette.getPaletteColor();
			if (value==null)
				return;
            int paletteColor = value;
			// Averages the red, green and blue bytes. Colour 0xE0E0E0 gives 224, which is above
			// 168, so the title gets near-black text and a faint light shadow. Colour 0x404040
			// gives 64, so it gets white text and a half-transparent black shadow.
			int brightness = (((paletteColor&0xff0000)>>16)+((paletteColor&0xff00)>>8)+(paletteColor&0xff))/3;
			boolean darkBackground = (brightness>168);
			int textColor = darkBackground ? ((int)0xff111111):Color.WHITE;
			titleView.setTextColor(textColor);
			
			int shadowColor = darkBackground ? ((int)0x08ffffff):((int)0x80000000);
			titleView.setShadowLayer(1,1,1,shadowColor);
		}
	}
	
	/**
	 * vpMode counts even when no shortcut is set, and inFolder needs a shortcut but no palette.
	 * After that the palette tag decides: tags 3, 8 and 9 always count, and tag 10 counts only
	 * when includeInDialpad is true. A missing shortcut or palette gives false.
	 */
	public final boolean isTileModeSize(boolean includeInDialpad)
	{
		if (vpMode==true)
			return true;
		PaletteObject info = getShortCut();
		if (info==null)
			return false;

        if (inFolder)
            return true;
		
		LauncherPalette palette = info.getParentPalette();
		if (palette==null)
			return false;
		int tag = palette.getTag();
		if (tag==3)
			return true;
		if (tag==10) {
			if (includeInDialpad)
				return true;
		}
        if (tag==8)
            return true;
        if (tag==9)
            return true;
		return false;
	}

	public boolean isInFolderView() {
	    return this.inFolder;
    }

    /**
     * Needs a shortcut with a parent palette. The popup's selection comes back through
     * ShortCutItemCommandListener, which updates this view's shortcut.
     */
    public final void showShortCutPopup() {
		if (getShortCut()==null)
			return;
		PaletteObject po = getShortCut();
		if (po.getParentPalette() == null)
			return;

        AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
        SelectShortcutPopup popup = new SelectShortcutPopup(activity, activity.getPopupController(), false);
        popup.setUiCommandListener(new ShortCutItemCommandListener(this));
        popup.show();
	}
	
	/**
	 * Showing a badge that already exists, or hiding one that is absent, changes nothing.
	 */
	public final void setNewCountBadgeVisible(boolean visible)
	{
		if (visible) {
			if (newCountView == null) {
				Context context = getContext();
				float density = context.getResources().getDisplayMetrics().density;
                int horzMargin;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.shortCutImage.getLayoutParams();
                // The badge's side padding copies the icon's left margin.
                horzMargin = lp.leftMargin;
				newCountView = new EllipsizedTextView(context);
				newCountView.setTextSize(10, false);
				newCountView.setTextColor(Color.WHITE, false);
				newCountView.setBackgroundResource(DrawableIds.bg_new_count);
				newCountView.setPadding(horzMargin,0,horzMargin,0);
				newCountView.setGravity(Gravity.CENTER);
				// The 16 dp height and 16 dp minimum width keep a short count at least square.
				newCountView.setMinWidth((int)(density*16));
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int)(density*16));
				params.gravity = Gravity.TOP|Gravity.RIGHT;
				iconContainer.addView(newCountView,params);
				return;
			}
		}
		else {
			if (newCountView!=null) {
				iconContainer.removeView(newCountView);
				newCountView = null;
				return;
			}
		}
	}
	
	/**
	 * Looks up the launcher item by the shortcut's source id and changes nothing if no item is
	 * found. An unavailable item dims both image views to half opacity and adds a storage badge at
	 * the bottom left. Once the item is available again, opacity returns to 1 and the badge is
	 * removed.
	 */
	public final void updateAvailability()
	{
		PaletteObject info = getShortCut();
		if (info==null)
			return;
		LauncherItem item = LauncherModel.getInstance().findLauncherItem(info.getSrcId());
		if (item==null)
			return;
		if (shortCutImage != null)
			this.shortCutImage.setAlpha(item.isAvailable() ? 1f:0.5f);
		if (imageView != null)
			this.imageView.setAlpha(item.isAvailable() ? 1f:0.5f);
		if (item.isAvailable()==false) {
			if (storageIcon==null) {
				storageIcon = new RoundImageView(getContext());
				storageIcon.setImageResource(DrawableIds.icon_storage);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.LEFT|Gravity.BOTTOM;
				iconContainer.addView(storageIcon,params);
			}
		}
		else {
			if (storageIcon != null) {
				iconContainer.removeView(storageIcon);
				storageIcon = null;
			}
		}
	}

	/**
	 * Views in a folder keep their current size. Tile scaling here uses isTileModeSize(false), so
	 * a palette tagged 10 gets getDPIconSize's tile-mode size without further scaling. A palette
	 * tagged 3 with size 100 and scale 0.8 ends at 80.
	 */
	public final void refreshIconSize()
	{
		if (inFolder)
			return;
		int iconSize;
		if (vpMode)
			iconSize = AppPrefs.getInstance().getShortCutSizeFromVP();
		else
			iconSize = getDPIconSize();
		if (!vpMode && isTileModeSize(false))
			iconSize = (int)(AppPrefs.getInstance().getTileModeShortCutScale()*iconSize);
		updateIconSize(iconSize);
	}

    @Override
    public boolean reload() {
		setPaletteObject(getPaletteObject());
		return true;
	}

    /**
     * Takes effect on the next refreshIconSize or isTileModeSize call; it does not re-layout the
     * view by itself.
     */
    public void setInFolderView(boolean inFolder) {this.inFolder = inFolder; }
	
	/**
	 * A count of zero or less removes the badge. A source id containing '|', or a dial app while
	 * the no_misssed config flag is set, shows N. Any other id shows the count formatted by
	 * TextHelper.getCommaNumber.
	 */
	public void setNewCount(int count)
	{
		if (count > 0) {
			setNewCountBadgeVisible(true);
			// getShortCut() must be non-null on this path; updateBadgeCount passes a positive
			// count only after checking paletteObject.
			String key = getShortCut().getSrcId();
			if (key!=null && key.indexOf('|') != -1) // dual app id
				this.newCountView.setText("N");
			else if (key!=null && BadgeManager.getInstance().isDialApp(key) && SharedPrefs.getConfigBool(getContext(),"no_misssed",false))
                this.newCountView.setText("N");
			else
				this.newCountView.setText(TextHelper.getCommaNumber(count));
		}
		else {
			setNewCountBadgeVisible(false);
		}
	}
	
	/**
	 * A null object marks the view for removal but still reaches the transparency step at the end.
	 * For a real object the order is: size, title visibility, image source, edit marker, badge,
	 * one-shot animation, title colour, dual-app badge and availability.
	 */
	@Override
	public void setPaletteObject(PaletteObject info)
	{
	    super.setPaletteObject(info);

        if (info == null) {
            setNeedRemove(true);
        }
        else {
            refreshIconSize(); // check tile mode

            ShortCut shortCut = getShortCut();
            int visibility;
            LauncherPalette parentPalette = shortCut.getParentPalette();
            // The title is hidden when the shortcut has no parent palette or the palette turns
            // titles off.
            boolean showTitle = parentPalette !=null && parentPalette.isShowTitle();
            visibility = showTitle ? View.VISIBLE:View.GONE;
            titleView.setVisibility(visibility);
            ImageSrc imageSrc = shortCut.getImageSrc();
            if (imageSrc != null)
            {
                String url = imageSrc.getUrl();
                // Any image source turns off shape changing; the branch without one turns it back
                // on.
                shortCutImage.setCanChangeShape(false);
                if (url != null && url.startsWith("pkg://")) {
                    shortCutImage.setVisibility(View.VISIBLE);
                    // An action's title is its name, not the launcher's own that its key would give.
                    String action = shortCut.getAction();
                    shortCutImage.setShortCutKey(info.getSrcId(), action == null ? titleView : null, url);
                    if (action != null)
                        titleView.setText(LauncherHelper.getActionName(action));
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    shortCutImage.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);

                    // A placeholder chosen at random from LauncherHelper's list is set before the
                    // URL.
                    int[] iconList = LauncherHelper.getPlaceholderResIds();
                    int randomIcon = iconList[AppBase.getInstance().getRandomInt(iconList.length)];
                    imageView.setPlaceholder(randomIcon);
                    imageView.setImageUrl(imageSrc.getUrl());
                    // For URL images the title comes from AppNameCache, keyed by the shortcut's
                    // source id.
                    if (showTitle) {
                        String title = AppNameCache.getInstance().getAppName(shortCut.getSrcId());
                        titleView.setText(title);
                    }
                }
                // The edit marker shows the action's icon for action shortcuts and the source id's
                // icon otherwise.
                if (editModeIcon != null) {
                    String action = shortCut.getAction();
                    if (action != null) {
                        int iconResId = LauncherHelper.getActionIcon(action);
                        editModeIcon.setImageResource(iconResId);
                    } else {
                        editModeIcon.setShortCutKey(shortCut.getSrcId(), null);
                    }
                }
            }
            else {
                shortCutImage.setCanChangeShape(true);
                shortCutImage.setVisibility(View.VISIBLE);
                shortCutImage.setShortCutKey(info.getSrcId(), titleView);
                imageView.setVisibility(View.INVISIBLE);
            }
            // Runs after binding, so the badge reflects the new source id.
            updateBadgeCount();

            ShortCut sc = getShortCut();
            // The same one-shot logic as checkShakeOrRecommend.
            if (sc.isRecommended()) {
                sc.setRecommend(false);
                sc.setShake(false);
                startScaleAnimation(50);
            }
            else if (sc.isShake()) {
                sc.setShake(false);
                startShakeAnimation(50);
            }
            updateTitleColor();
            String srcId = sc.getSrcId();
            // A '|' in the source id is the dual-app form that setNewCount also checks. Its badge
            // sits at the bottom right, opposite the storage badge.
            boolean drawLeftBottom = srcId !=null && (srcId.indexOf('|') != -1);
            if (drawLeftBottom) {
                if (dualMessengerIcon == null) {
                    dualMessengerIcon = new RoundImageView(getContext());
                    dualMessengerIcon.setImageResource(DrawableIds.icon_dual_messenger);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    iconContainer.addView(dualMessengerIcon, params);
                }
            } else {
                if (dualMessengerIcon != null) {
                    iconContainer.removeView(dualMessengerIcon);
                    dualMessengerIcon = null;
                }
            }
            // A view that is not yet attached gets this call from onAttachedToWindow instead.
            if (attached)
                updateAvailability();
        }

		// Views in tile mode take their opacity from the current room's icon transparency, so 0.3
		// gives alpha 0.7; other views keep their alpha. With a null object this branch runs only
		// in VP mode.
		if (isTileModeSize(true)) {
			if (MyProfile.getRooms().getCurrentRoomInfo()!=null) {
				float alpha = 1.0f-MyProfile.getRooms().getCurrentRoomInfo().getIconTrans();
				setAlpha(alpha);
			}
		}
	}
	
	/**
	 * Sets the size directly, bypassing the folder and tile-mode rules in refreshIconSize.
	 */
	public void setShortCutSize(int size)
	{
	    updateIconSize(size);
	}
	
	public void setTvTitleInvisible() {
		this.titleView.setVisibility(View.GONE);
	}

    /**
     * Replaces animationCommand with a new command; ScaleEndCallback clears the field when it
     * fires.
     */
    public void startScaleAnimation(long delay)
	{
		animationCommand = new DelayedCommand(delay);
		animationCommand.setOnCommandResult(new ScaleEndCallback(this));
		animationCommand.execute();
	}

	/**
	 * Replaces animationCommand with a new command; ShakeEndCallback clears the field when it
	 * fires.
	 */
	public void startShakeAnimation(long delay) {
		animationCommand = new DelayedCommand(delay);
		animationCommand.setOnCommandResult(new ShakeEndCallback(this));
		animationCommand.execute();
	}
	
	/**
	 * Edit mode or the hide-badge preference forces a count of 0, which removes the badge, and so
	 * does a missing source id. Otherwise the count comes from BadgeManager, keyed by the source
	 * id.
	 */
	public void updateBadgeCount()
	{
		if (paletteObject==null)
			return;
		boolean hidden = AppPrefs.getInstance().isHideBadge();
		if (LauncherModel.getInstance().isEditMode())
			hidden = true;
		String action = getShortCut().getSrcId();
		if (hidden || action==null) {
			setNewCount(0);
			return;
		}
        setNewCount(BadgeManager.getInstance().getBadgeCount(action));
	}
	
	/**
	 * imageView is given the same LayoutParams object as shortCutImage, so from then on both share
	 * size and margins.
	 */
	public void updateIconSize(int newSize)
	{
		ViewGroup.LayoutParams params;
		params = this.shortCutImage.getLayoutParams();
		params.width = newSize;
		params.height = newSize;
		this.shortCutImage.setLayoutParams(params);
		this.imageView.setLayoutParams(params);
	}
	
	/**
	 * Observes nine event ids, each matched by an unregister in onDetachedFromWindow. Availability
	 * is refreshed here because setPaletteObject skips that step while the view is unattached.
	 */
	@Override
    public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ICON_SIZE_CHANGED,this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_BADGE_COUNT_CHANGED,this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ICON_TRANS_CHANGED,this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED,this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_HIDE_BADGE_CHANGED,this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APP_CLASSNAME_CHANGED,this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APP_ITEM_INFO_ENABLED,this);
		
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APP_ITEM_INFO_DISABLED,this);
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_ORIENTAION_CHANGED,this);
		
		updateAvailability();
	}
	
	/**
	 * LAUNCHER_RESUMED is unregistered only when waitingForShake is set, because the handler for
	 * it clears the flag and removes itself. A pending animation is cancelled and the field
	 * dropped.
	 */
	@Override
    public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ICON_SIZE_CHANGED,this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_BADGE_COUNT_CHANGED,this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ICON_TRANS_CHANGED,this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED,this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_HIDE_BADGE_CHANGED,this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APP_CLASSNAME_CHANGED,this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APP_ITEM_INFO_ENABLED,this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APP_ITEM_INFO_DISABLED,this);
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_ORIENTAION_CHANGED,this);
		if (this.waitingForShake) {
			EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_LAUNCHER_RESUMED, this);
			waitingForShake = false;
		}
		if (this.animationCommand != null) {
			this.animationCommand.cancel();
			this.animationCommand = null;
		}
	}

    @SuppressWarnings({"unchecked"})
    @Override
    public void onEventDispatched(int eventId, Object param)
	{
		switch (eventId) {
            case LauncherHelper.EVTID_ICON_SIZE_CHANGED:
            case LauncherHelper.EVTID_ORIENTAION_CHANGED:
		    	refreshIconSize();
		    	break;
		    case LauncherHelper.EVTID_HIDE_BADGE_CHANGED:
		    	updateBadgeCount();
		    	break;
		    case LauncherHelper.EVTID_APP_CLASSNAME_CHANGED:
		    	// param is a Pair of the old and new source id. Only a shortcut whose id equals
		    	// the old one is renamed, and its palette is then notified of the update.
		    	Pair<String,String> pair = (Pair<String,String>)param;
		    	ShortCut sc = getShortCut();
		    	if (sc==null)
		    		return;
		    	String key = sc.getSrcId();
		    	if (key==null || !key.equals(pair.first))
		    		return;
		    	sc.setSrcId(pair.second);
		    	LauncherPalette palette = sc.getParentPalette();
		    	if (palette==null)
		    		return;
		    	palette.fireOnPaletteObjectUpdated(sc);
		    	break;
            // One-shot: the observer clears waitingForShake and removes itself before starting a
            // shake after a delay of 250.
            case LauncherHelper.EVTID_LAUNCHER_RESUMED:
                waitingForShake = false;
                EventDispatcher.getInstance().unregisterObserver(eventId, this);
                startShakeAnimation(250);
                break;
            case LauncherHelper.EVTID_PALETTE_COLOR_CHANGED:
		    	updateTitleColor();
		    	break;
		    case LauncherHelper.EVTID_BADGE_COUNT_CHANGED:
		    	// param is the source id whose count changed; shortcuts with any other id ignore
		    	// the event.
		    	if (paletteObject==null)
		    		return;
		        if (getShortCut().getSrcId()!=null && getShortCut().getSrcId().equals(param))
		            updateBadgeCount();
		        break;
		    case LauncherHelper.EVTID_ICON_TRANS_CHANGED:
		    	// param is a Float transparency, so 0.25 gives alpha 0.75. As in setPaletteObject,
		    	// only tile-mode views follow it.
		    	if (isTileModeSize(true))
		    		setAlpha(1.0f-(Float)param);
		    	break;
		    case LauncherHelper.EVTID_APP_ITEM_INFO_ENABLED:
		    case LauncherHelper.EVTID_APP_ITEM_INFO_DISABLED:
		    	// param is the list of changed items. Availability is refreshed once if any item's
		    	// key equals this shortcut's source id.
		    	ArrayList<LauncherItem> updateItems = (ArrayList<LauncherItem>) param;
		    	PaletteObject launcherObject = getShortCut();
		    	if (launcherObject==null)
		    		return;
		    	String srcId = launcherObject.getSrcId();
		    	if (srcId==null)
		    		return;
				for (LauncherItem item: updateItems) {
					if (srcId.equals(item.getKey())) {
						updateAvailability();
						break;
					}
				}
		    	break;
		}
	}
}
