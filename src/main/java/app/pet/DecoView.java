package app.pet;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.launcher.LauncherHelper;
import app.ui.AppUtils;
import app.ui.GarbageViewRecycler;

/**
 * Base for views laid over the container, either as system windows through WindowManager or as
 * children of the control view's parent FrameLayout. useWindowManager picks the path in show, hide
 * and updatePosition.
 */
public abstract class DecoView extends FrameLayout {
	public final Rect bounds = new Rect();
	public boolean useWindowManager;
	public DecoControlHost owner;
	public boolean overlayMode;
	public boolean hidden;
	public WindowManager windowManager;

	// 스크린에서 자기 자신이 차지하는 영역을 반환함
	public abstract Rect calcDecoViewBounds(int containerWidth, int containerHeight);
	// 팻에 의한 클릭을 처리함
	public void handlePetClick() {}
	// 컨텐츠 view를 반환함
	public abstract View getContentView(); 
	// 터치 가능한 view 인가 여부를 반환함
	public abstract boolean isTouchable(); 
	// DecoViewType 을 반환함
	public abstract DecoViewType getDecoViewType(); 
	// 컨텐츠 view의 alpha값을 결정함
	public float getContentAlpha() { return hidden ? 0 : 1; } 
	// 화면에 표시할 수 있는 상태인지 여부를 반환함. 화면에 표시할 수 없는 상태이면 false 반환함
	public abstract boolean canShow();

	
	public DecoView(Context context, boolean useWindowManager, DecoControlHost owner) {
		super(context);
		this.useWindowManager = useWindowManager;
		this.owner = owner;
		overlayMode = owner.isDecoControlOverlayMode();
	}
	
	/**
	 * Focusability depends on overlayMode, so the window is removed and added again to apply the
	 * new params. This needs windowManager, which only show() sets on the WindowManager path.
	 */
	public void changeOverlayMode(boolean newValue) {
		if (newValue != overlayMode) {
			overlayMode = newValue;
			
			if (windowManager != null) {
				windowManager.removeView(this);
				windowManager.addView(this, createLayoutParams());
			}
		}
	}
	
	public void onHide() {}
	
	/**
	 * owner is cleared after the first call, so later calls skip removal and notification but
	 * still run onHide.
	 */
	public void hide() {
		if (owner != null) {
			if (useWindowManager) {
				try {
					// Removal errors are ignored, for example when the view was never added.
					windowManager.removeView(this);
				} catch (Throwable th) {}
			} else {
				GarbageViewRecycler.getInstance().addGarbageView(this);
			}
			
			owner.notifyRemoveDecoView(this);
			owner = null;
		}
		
		onHide();
		
		windowManager = null;
	}

	public final WindowManager.LayoutParams createLayoutParams() {
		boolean touchable = !isTouchable();
		boolean focusable = !overlayMode;
		return LauncherHelper.getSystemWindowLayoutParams(bounds.left, bounds.top, bounds.width(), bounds.height(), touchable, focusable);
	}
	
	// 화면에 표시함
	public boolean show(int containerWidth, int containerHeight) {
		if (isTouchable()) {
			setClickable(true);
		}

		if (canShow()) {
			// Fills bounds; both paths below read bounds, not the return value.
			calcDecoViewBounds(containerWidth, containerHeight);
			if (useWindowManager) {
				// Without overlay permission nothing is added, the owner is not notified and show
				// returns false.
				if (!AppUtils.checkCanDrawOverlays(getContext())) {
					return false;
				}
				windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				windowManager.addView(this, createLayoutParams());
			} else {
				// The control view's parent must be a FrameLayout. The top and left margins place
				// the view at bounds.left and bounds.top.
				FrameLayout parent = (FrameLayout)owner.getDecoControlView().getParent();
				LayoutParams lp = new LayoutParams(bounds.width(), bounds.height());
				lp.setMargins(bounds.left, bounds.top, 0, 0);
				parent.addView(this, lp);
			}

			owner.notifyAddDecoView(this);
			return true;
		}
		
		return false;
	}
	
	// 화면에서 이동시킴
	public void updatePosition(int containerWidth, int containerHeight) {
		calcDecoViewBounds(containerWidth, containerHeight);
		
		if (useWindowManager) {
			windowManager.updateViewLayout(this, createLayoutParams());
		} else {
			LayoutParams lp = new LayoutParams(bounds.width(), bounds.height());
			lp.setMargins(bounds.left, bounds.top, 0, 0);
			setLayoutParams(lp);	
		}
	}
	
	// 히든 펫 이미지 표시 상태 변경
	public void onApplyHiddenPetImage(DecoPetView decoPet, boolean show) {
		// When show is true, hidden is set and the content alpha becomes 0.
		hidden = show; 
		View viewContent = getContentView();
		if (viewContent == null) return;
		
		viewContent.setAlpha(getContentAlpha());
	}


	
}
