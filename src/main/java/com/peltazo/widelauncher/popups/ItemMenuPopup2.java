package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.ActionUtil;
import appcore.AppSettings;
import appcore.LauncherAppList;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.AnimationResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.launcher.object.ContainerPalette;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PetPreview;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.view.ItemControl;
import com.peltazo.widelauncher.pet.view.PetControl;
import geometry.ViewGeometry;
import app.launcher.ui.ClickHandler;
import objectview.ViewProvider;
import popup.BasePopup;
import popup.PopupHost;
import util.DisplayUtils;

/**
 * Popup listing actions for the target object. It places a menu panel near anchorPoint, overlays
 * the target with a selection view, and scales the panel in and out from the corner nearest the
 * anchor.
 */
public class ItemMenuPopup2 extends BasePopup {
	public static final int DEFAULT_FLAG = 0;
	
	public FrameLayout menuContainer;
	public LinearLayout menuPanel;
	public View selectionView;
	public ItemMenuListener listener;
	// 이미지 동작한 터치포인트
	public final Point anchorPoint;
	public final ViewProvider target;
	public boolean leftSide;
	public boolean topSide;
	public int itemHeightDp = 36;
	public int menuWidth;
	public int menuHeight;
	public ValueAnimator animator;

	public boolean dismissRequested;
	public boolean shown;
	
	public ItemMenuPopup2(Context ctx, PopupHost host, ViewProvider target, Point pt, ItemMenuListener listener) {
		super(ctx, host);
		this.target = target;
		this.listener = listener;
		this.anchorPoint = pt;

		supportAnimation = true;

		if (ActionUtil.isTabletDisplay()) {
			// On tablets the row height is scaled by the display factor times 0.8. For example, a
			// factor of 1.5 gives (int)(1.5 * 36 * 0.8) = 43 dp.
			itemHeightDp = (int) (AppSettings.getInstance().getDisplayFactor() * itemHeightDp * 0.8f);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (animator != null) {
			// The field is cleared before cancel(), so anything run from the cancel callbacks
			// already sees no running animator.
			ValueAnimator ani = animator;
			animator = null;
			ani.cancel();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches are refused while a show or hide animation runs, because isTouchBlocked() always
		// returns true here.
		if (animating && isTouchBlocked()) {
			return false;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void startHideAnimation() {
		// Until shown is set, a hide is not started. It is only recorded in dismissRequested.
		if (!shown) {
			// shown이 되기 전에는 Dismiss 되지 않음
			dismissRequested = true;
			return;
		}

		if (!animating && !dismissed) {
			selectionView.setVisibility(View.INVISIBLE);
			// The pivot is the corner the panel is pinned to by its gravity, so the panel shrinks
			// toward the anchor. The scale runs from 1 to 0 over 300 ms.
			if (leftSide) menuPanel.setPivotX(0);
			else menuPanel.setPivotX(menuWidth);
			if (topSide) menuPanel.setPivotY(0);
			else menuPanel.setPivotY(menuHeight);

			animating = true;
			animator = ValueAnimator.ofFloat(1, 0);
			animator.setTarget(menuPanel);
			animator.setDuration(300);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addUpdateListener(new ScaleAnimatorUpdateListener(this));
			animator.start();
			animator.addListener(new FolderAnimationEndListener(this));
		}
	}

	@Override
	public View getAnimatingView() {
		return menuPanel;
	}

	/**
	 * Builds rows for the target's kind, sizes and places the panel, lays the selection view over
	 * the target, and starts a 3 s command and the target's scale animation.
	 */
	@Override
	public View getContentView() {
		contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
		
		bindViews(contentView);
		
		boolean isTileBase = AppSettings.getInstance().isTileBase();
		
		PaletteObject po = target.getPaletteObject();
		// A target without a palette object gets rows only if it is a pet or item control and the
		// mode is not tile base. Otherwise the panel has no rows, and its height is just its
		// padding.
		if (po == null) {
			if (!isTileBase) {
				boolean isPet = target instanceof PetControl;
				boolean isItem = target instanceof ItemControl;
				if (isPet) {
					// Icon id 0 hides the icon, so Feed shows text only.
					addMenuItem(ItemMenuType.Feed, getString(StringResourceIds.drag_menu_feed), 0);
					addMenuItem(ItemMenuType.MovePet, getString(StringResourceIds.drag_menu_move_pet), DrawableIds.icon_pet_move);
				}
				else if (isItem) {
					addMenuItem(ItemMenuType.EditItem, getString(StringResourceIds.drag_menu_edit_item), DrawableIds.icon_edit);
					addMenuItem(ItemMenuType.RemoveItem, getString(StringResourceIds.drag_menu_remove), DrawableIds.icon_cancel);
					addMenuItem(ItemMenuType.CopyNPaste, getString(StringResourceIds.drag_menu_copy_n_paste), DrawableIds.icon_copy);
				}
			}
		}
		else {
			LauncherPalette parentPalette = po.getParentPalette();
			boolean isContainerPalette = parentPalette instanceof ContainerPalette;
			boolean isBlockDelete = (parentPalette != null && parentPalette.isBlockRemove());
			String myPackageName = AppBase.getInstance().getPackageName();
			boolean isFolder = (po instanceof Folder);
			boolean isWidget = (po instanceof Widget);
			boolean isControl = (po instanceof Control);
			boolean isShortCut = (po instanceof ShortCut);
			boolean isWidgetPreview = (po instanceof WidgetPreview);
			boolean isPetPreview = (po instanceof PetPreview);
			// cType stays 0 for folders, previews, and widgets whose provider info is not
			// InternalWidgetProviderInfo. Shortcuts use 1, and controls read "ct" with a default
			// of 0. It feeds canChangeColor, canPhoto and isBGApplet.
			int cType = 0;
			
			if (isWidget) {
				AppWidgetProviderInfo wi = ((Widget) po).getProviderInfo();
				if ((wi instanceof InternalWidgetProviderInfo)) {
					cType = ((InternalWidgetProviderInfo)wi).getcType();
				}
			}
			else if (isShortCut) {
				cType = 1;
			}
			else if (isControl) {
				cType = ((Control) po).getParam().getInt("ct", 0);
				String findKey = "c_" + cType;
				LauncherAppList.getInstance().findProviderInfo(findKey);
			}
			String pkName = null;
			if (isWidget) pkName = ((Widget) po).getProviderInfo().provider.getPackageName();
			else if (isWidgetPreview) pkName = ((WidgetPreview) po).getProviderInfo().provider.getPackageName();
			else if (isShortCut) pkName = ((ShortCut) po).getPackageName();
			// equals() on myPackageName tolerates a null pkName. A widget or preview from this
			// app's own package gets no App info row.
			boolean isMyWidget = (isWidget || isWidgetPreview) && myPackageName.equals(pkName);

			boolean isApplet = (parentPalette != null && parentPalette.getTag() == 3);
			boolean isFlowHost = (parentPalette != null && parentPalette.getTag() == 10);
			boolean isFlowView = (parentPalette != null && parentPalette.getTag() == 8);
			boolean isFlowSubView = (parentPalette != null && parentPalette.getTag() == 11);
			boolean hideTitleApplet = (parentPalette != null && isApplet && !parentPalette.isShowTitle());
			boolean isTapMenu = (parentPalette != null && parentPalette.getTag() == 4);
			boolean isTapSubMenu = (parentPalette != null && parentPalette.getTag() == 5);

			boolean appInfoAvailable = !isFlowSubView && !isControl && !isFolder && !isMyWidget && !isPetPreview;
			boolean uninstallAvailable = !isFlowSubView && isShortCut;
			// Remove is always offered in a flow sub-view. Elsewhere it needs a parent that does
			// not block removal and a widget, shortcut, folder or control.
			boolean removeAvailable = isFlowSubView || !(isBlockDelete || (!isWidget && !isShortCut && !isFolder && !isControl));
			boolean widgetConfigAvailable = isWidget && ((Widget) po).getProviderInfo().configure != null;
			boolean editItemAvailable = !isBlockDelete && !isApplet && !isFlowHost && !isTapMenu && (isContainerPalette || !isTileBase);
			// A folder always gets Change icon. Any other object gets it only if it is a shortcut
			// without Edit item, with removal not blocked, and not in a title-hidden applet or a
			// tap menu.
			boolean changeIconAvailable = isFolder || !(editItemAvailable || !isShortCut || isBlockDelete || hideTitleApplet || isTapMenu);
			boolean isPhotoApplet = isTileBase && ActionUtil.isBGApplet(cType);
			// Photo excludes photo applets, which get Change BG instead, and anything already
			// offering Change icon.
			boolean photoAvailable = isTileBase && !isPhotoApplet && !changeIconAvailable && ActionUtil.canPhoto(cType) && !isShortCut;
			boolean copyAndPasteAvailable = !isFlowSubView && !isApplet && !isFlowHost && !isFlowView && !isTapMenu && removeAvailable && !isTileBase;
			boolean hideAppAvailable = !isFlowSubView && isShortCut;
			boolean removeFolderAvailable = isTapSubMenu && isFolder;

			// The order of these calls is the top-to-bottom order of the rows.
			if (appInfoAvailable)
				addMenuItem(ItemMenuType.AppInfo, getString(StringResourceIds.drag_menu_app_info), DrawableIds.icon_info);

			if (widgetConfigAvailable)
				addMenuItem(ItemMenuType.WidgetConfigure, getString(StringResourceIds.drag_menu_widget_configure), DrawableIds.icon_menu_setting);

			if (editItemAvailable) {
				addMenuItem(ItemMenuType.EditItem, getString(StringResourceIds.drag_menu_edit_item), DrawableIds.icon_edit);
			}

			if (changeIconAvailable) {
				addMenuItem(ItemMenuType.ChangeIcon, getString(StringResourceIds.drag_menu_change_icon), DrawableIds.icon_pet_move);
			}

			if (removeAvailable) {
				if (isFlowSubView) addMenuItem(ItemMenuType.RemoveItem, getString(StringResourceIds.drag_menu_remove_item), DrawableIds.icon_cancel);
				else addMenuItem(ItemMenuType.RemoveItem, getString(StringResourceIds.drag_menu_remove), DrawableIds.icon_cancel);
			}

			if (uninstallAvailable)
				addMenuItem(ItemMenuType.Uninstall, getString(StringResourceIds.drag_menu_uninstall), DrawableIds.icon_trash);

			if (copyAndPasteAvailable) 
				addMenuItem(ItemMenuType.CopyNPaste, getString(StringResourceIds.drag_menu_copy_n_paste), DrawableIds.icon_copy);

			if (isTileBase && !isFlowView) {
				if (ActionUtil.canChangeColor(cType))
					addMenuItem(ItemMenuType.ChangeColor, getString(StringResourceIds.drag_menu_change_color), DrawableIds.icon_color_palette);
				if (ActionUtil.canShortCut(target.getView()))
					addMenuItem(ItemMenuType.AddAction, getString(StringResourceIds.drag_menu_add_action), DrawableIds.icon_reply);
			}

			if (hideAppAvailable)
				addMenuItem(ItemMenuType.HideApp, getString(StringResourceIds.drag_menu_hide_app), DrawableIds.icon_eye);

			if (isPhotoApplet)
				addMenuItem(ItemMenuType.ChangeBG, getString(StringResourceIds.drag_menu_change_bg), DrawableIds.icon_change_photo);

			if (photoAvailable)
				addMenuItem(ItemMenuType.Photo, getString(StringResourceIds.drag_menu_change_photo), DrawableIds.icon_change_photo);

			if (removeFolderAvailable)
				addMenuItem(ItemMenuType.RemoveFolder, getString(StringResourceIds.drag_menu_remove_folder), DrawableIds.icon_trash);

			if (isFolder)
				addMenuItem(ItemMenuType.RenameFolder, getString(StringResourceIds.drag_menu_rename_folder), DrawableIds.icon_edit);

		}
		// The container width uses the same tablet scaling as row height and font size.
		if (ActionUtil.isTabletDisplay()) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
			lp.width = (int) (AppSettings.getInstance().getDisplayFactor() * lp.width * 0.8f);
			menuContainer.setLayoutParams(lp);
		}
		
		// 컨테이너 사이즈 구하기
		int itemCount = menuPanel.getChildCount();
		int itemHeight = DisplayUtils.PixelFromDP(itemHeightDp);
		// The width must be a fixed pixel size in the layout. With padding 10 px top and bottom
		// and 3 rows of 72 px, the height is 10 + 216 + 10 = 236 px.
		int menuWidth = menuContainer.getLayoutParams().width;
		int menuHeight = menuPanel.getPaddingTop() + itemCount * itemHeight + menuPanel.getPaddingBottom();
		this.menuWidth = menuWidth;
		this.menuHeight = menuHeight;
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
		lp.height = menuHeight;
		menuContainer.setLayoutParams(lp);
		
		// 24dp 만큼 앵커 사각형 크기 구함
		float r = DisplayUtils.PixelFromDP(24f);
		float pivotX = anchorPoint.x;
		float pivotY = anchorPoint.y;
		float leftX = pivotX - r, rightX = pivotX + r;
		float topY = pivotY - r, bottomY = pivotY + r;
		float mar = DisplayUtils.PixelFromDP(5f);
		
		// 메뉴 위치는 화면 크기 안으로 제한함
		int displayWidth = DisplayUtils.getDisplayWidth(true);
		int displayHeight = DisplayUtils.getDisplayHeight(true);
		int canvasWidth = displayWidth / 5;
		int canvasHeight = displayHeight / 5;
		float calcX, calcY;
		float minimumX = 0, maximumX = displayWidth - menuWidth;
		float minimumY = 0, maximumY = displayHeight - menuHeight;
		// Only a touch in the left or top fifth of the screen opens the menu rightward or
		// downward. For example, on a 1080 px wide display a touch at x = 100 is under 216, so the
		// menu starts at 100 - r.
		leftSide = (pivotX < canvasWidth);
		if (leftSide) calcX = leftX;
		else calcX = rightX - menuWidth;
		// Clamped to [0, display - menu]. If the menu is larger than the display, the maximum is
		// negative and wins.
		calcX = Math.min(Math.max(minimumX, calcX), maximumX);
		
		topSide = (pivotY < canvasHeight);
		if (topSide) calcY = bottomY + mar;
		else calcY = topY - menuHeight - mar;
		calcY = Math.min(Math.max(minimumY, calcY), maximumY);
		
		menuContainer.setTranslationX(calcX);
		menuContainer.setTranslationY(calcY);
		
		FrameLayout.LayoutParams selLP = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
		// Gravity follows leftSide/topSide, so the animation pivot corner is the one nearest the
		// anchor.
		int h = leftSide ? Gravity.LEFT : Gravity.RIGHT;
		int v = topSide ? Gravity.TOP : Gravity.BOTTOM;
		selLP.gravity = h | v;
		menuPanel.setLayoutParams(selLP);

		// Selection 뷰 크기와 회전조정, 뷰 시작을 조용히...
		View hitView = target.getView();
		float angle = ViewGeometry.getRealViewAngle(hitView);
		float scale = ViewGeometry.getRealViewScale(hitView);
		float selWidth = hitView.getWidth() * scale;
		float selHeight = hitView.getHeight() * scale;

		PointF selPt = new PointF();
		ViewGeometry.getRawPointForView(hitView, hitView.getWidth() / 2f, hitView.getHeight() / 2f, selPt);

		FrameLayout.LayoutParams selectionParams = (FrameLayout.LayoutParams) selectionView.getLayoutParams();
		selectionParams.width = (int)selWidth;
		selectionParams.height = (int)selHeight;
		selectionView.setLayoutParams(selectionParams);
		selectionView.setRotation(angle);
		selectionView.setTranslationX(selPt.x - selWidth / 2);
		selectionView.setTranslationY(selPt.y - selHeight / 2);
		selectionView.setAlpha(0);

		// 3초 지연 커맨드
		DelayedCommand cmd = new DelayedCommand(3000L);
		addManagedCommand(cmd);
		cmd.setOnCommandResult(new CommandCleanupListener(this));
		cmd.execute();

		// The target's scale animation is decorative. Any failure is swallowed so the menu still
		// opens.
		try {
			Animation animation = AnimationUtils.loadAnimation(getContext(), AnimationResIds.frame_scaleanimation);
			target.getView().startAnimation(animation);
		} catch (Throwable ignore) {}
		
		
		return contentView;
	}

	/**
	 * The row type is stored as the view tag for the click handler. The row height is fixed at
	 * itemHeightDp, which the menu height calculation relies on.
	 */
	public final void addMenuItem(ItemMenuType type, String name, int iconId) {
		View itemView = (LayoutInflater.from(getContext())).inflate(LayoutRes.row_item_menu, menuPanel, false);
		itemView.setTag(type);
		TextView tv = (TextView) itemView.findViewById(ViewIds.tv_menu_name);
		tv.setText(name);
		if (ActionUtil.isTabletDisplay()) {
			float fontSize = tv.getTextSize();
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppSettings.getInstance().getDisplayFactor() * fontSize * 0.8f);
		}
		ImageView iv = (ImageView) itemView.findViewById(ViewIds.iv_menu_icon);
		// Icon id 0 hides the icon.
		if (iconId == 0) iv.setVisibility(View.GONE);
		else iv.setImageResource(iconId);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.PixelFromDP(itemHeightDp));
		menuPanel.addView(itemView, lp);
		
		itemView.setOnClickListener(new ClickHandler(this, 23));
	}

	public int getLayoutId() {
		return LayoutRes.popup_item_menu;
	}
	
	public void bindViews(View view) {
		menuPanel = (LinearLayout) view.findViewById(ViewIds.ll_menu_panel);
		selectionView = view.findViewById(ViewIds.v_selection);
		menuContainer = (FrameLayout) view.findViewById(ViewIds.fl_menu_panel);
	}

	public boolean isDismissed() {
		return dismissed;
	}

	public void forceDismiss() {
		// animating and animator are cleared first, so dismiss() issues no cancel and the popup is
		// not treated as mid-animation.
		animating = false;
		animator = null;
		dismiss();
	}

	public void closeIfIdle() {
		// Does nothing once dismissed or while an animation runs.
		if (!dismissed && !animating) closePopupView();
	}

	public boolean isTouchBlocked() {
		return true;
	}

	public ViewProvider getObjectView() {
		return target;
	}

	@Override
	public final void startShowAnimation() {
		// Uses the same pivot corner as the hide. It vibrates on every show and scales from 0 to 1
		// over 300 ms.
		menuPanel.setAlpha(1);
		selectionView.setAlpha(0.7f);

		if (leftSide) menuPanel.setPivotX(0);
		else menuPanel.setPivotX(menuWidth);
		if (topSide) menuPanel.setPivotY(0);
		else menuPanel.setPivotY(menuHeight);

		// 진동 발생
		ActionUtil.uiVibration();

		animator = ValueAnimator.ofFloat(0, 1);
		animator.setTarget(menuPanel);
		animator.setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ZoomUpdateListener(this));
		animator.start();
		animator.addListener(new MenuCloseEndListener(this));
	}
}
