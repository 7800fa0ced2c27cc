package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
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

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.R;

import databinding.ItemMenuBinding;
import gesture.ViewGeometry;
import launcher.ActionUtil;
import launcher.AppSettings;
import popup.PopupHost;
import popup.PopupView;
import ui.DisplayUtils;
import app.launcher.ui.ClickHandler;

/**
 * Page context menu: rows anchored beside the touch point, plus a selection outline laid over the
 * anchor view.
 */
public class ItemMenuPopup extends PopupView {
    public PageMenuListener anchorInfo;
    public final View anchorView;
    public final Point anchorPoint;
    public ValueAnimator animator;
    public ItemMenuBinding binding;
    public static final int DEFAULT_FLAG = 0;
    public boolean pendingDismiss = false;
    public boolean layoutDone = false;
    /**
     * Measured in dp. On tablets the constructor scales it by displayFactor*0.8, so a factor of
     * 1.5 gives (int)(36*1.2) = 43.
     */
    public int itemHeight = 36;     //dp
    public int menuWidth;
    public int menuHeight;
    public boolean atLeft;
    public boolean atTop;

    public ItemMenuPopup(Context ctx, PopupHost parent, View anchor, Point anchorPoint, PageMenuListener anchorInfo) {
        super(ctx, parent);

        this.anchorView = anchor;
        this.anchorInfo = anchorInfo;
        this.anchorPoint = anchorPoint;

        this.supportAnimation = true;
        if (ActionUtil.isTabletDisplay())
            this.itemHeight = (int) (itemHeight * AppSettings.getInstance().getDisplayFactor() * 0.8f);
    }

    public int getLayoutId() {
        return R.layout.popup_item_menu;
    }

    public View getPageView() {
        return this.anchorView;
    }

    @Override
    public View getAnimatingView() {
        return this.binding.llMenuPanel;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The field is nulled before cancel(), so anything run by the cancel already finds
        // animator null.
        if (this.animator != null) {
            ValueAnimator anim = this.animator;
            this.animator = null;
            anim.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are swallowed while animating is set.
        if (this.animating)
            return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public View getContentView() {
        this.contentView = LayoutInflater.from(this.getContext()).inflate(this.getLayoutId(), this, false);
        this.binding = ItemMenuBinding.bind(this.contentView);
        this.addMenuItem(ItemMenuAction.SetAsHome, this.getString(R.string.drag_menu_home), R.drawable.img_menu_home);
        this.addMenuItem(ItemMenuAction.ClearPage, this.getString(R.string.drag_menu_clean), R.drawable.img_menu_clean);

        if (ActionUtil.isTabletDisplay()) {
            FrameLayout.LayoutParams lpLayout = (FrameLayout.LayoutParams) this.binding.flMenuPanel.getLayoutParams();
            lpLayout.width = (int) (lpLayout.width * AppSettings.getInstance().getDisplayFactor() * 0.8f);
            this.binding.flMenuPanel.setLayoutParams(lpLayout);
        }

        // Panel height is rows × item height + vertical padding. Two 36 dp rows at 3 px/dp with 8
        // px padding each side give 2*108 + 16 = 232.
        int i = this.binding.llMenuPanel.getChildCount();
        int h = DisplayUtils.PixelFromDP(this.itemHeight);
        int w = this.binding.flMenuPanel.getLayoutParams().width;
        h = h * i;
        h += this.binding.llMenuPanel.getPaddingTop() + this.binding.llMenuPanel.getPaddingBottom();
        this.menuWidth = w;
        this.menuHeight = h;
        FrameLayout.LayoutParams lpLayout = (FrameLayout.LayoutParams) this.binding.flMenuPanel.getLayoutParams();
        lpLayout.height = h;
        this.binding.flMenuPanel.setLayoutParams(lpLayout);
        // The anchor is treated as a 48 dp square centred on the touch point.
        float popupHalfSize = DisplayUtils.PixelFromDP(24.0f);
        float px = anchorPoint.x;
        float py = this.anchorPoint.y;
        float px1 = px - popupHalfSize;
        float px2 = px + popupHalfSize;
        float py1 = py - popupHalfSize;
        float py2 = py + popupHalfSize;
        float cellMargin = DisplayUtils.PixelFromDP(5.0f);
        int screenW = DisplayUtils.getDisplayWidth(true);
        int screenH = DisplayUtils.getDisplayHeight(true);
        // The screen is split into fifths. In the leftmost fifth the menu starts at the square's
        // left edge; otherwise it ends at the square's right edge. In the top fifth it sits 5 dp
        // below the square; otherwise it sits 5 dp above.
        int cellWidth = screenW / 5;
        int cellHeight = screenH / 5;
        float popupsX;
        float popupsY;
        atLeft = px < cellWidth;
        float maxX = screenW - w;
        float maxY = screenH - h;
        if (atLeft)
            popupsX = px1;
        else
            popupsX = px2 - w;
        // Clamped to the screen. If w exceeds the screen width, maxX is negative and the min wins.
        popupsX = Math.max(0, popupsX);
        popupsX = Math.min(popupsX, maxX);
        atTop = py < cellHeight;
        if (atTop)
            popupsY = py2 + cellMargin;
        else
            popupsY = py1 - h - cellMargin;
        popupsY = Math.max(0, popupsY);
        popupsY = Math.min(popupsY, maxY);

        this.binding.flMenuPanel.setTranslationX(popupsX);
        this.binding.flMenuPanel.setTranslationY(popupsY);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.binding.llMenuPanel.getLayoutParams();
        // Gravity, together with the pivots in both animations, pins the panel to the corner
        // nearest the anchor, so it grows from and shrinks into that corner.
        lp.gravity = (atLeft ? Gravity.LEFT : Gravity.RIGHT) | (atTop ? Gravity.TOP : Gravity.BOTTOM);
        this.binding.llMenuPanel.setLayoutParams(lp);

        // The outline copies the anchor's on-screen rotation, scale and centre, so it covers the
        // anchor even inside transformed parents.
        float angle = ViewGeometry.getRealViewAngle(anchorView);
        float scale = ViewGeometry.getRealViewScale(anchorView);
        float vw = anchorView.getWidth() * scale;
        float vh = anchorView.getHeight() * scale;
        PointF vCenter = new PointF();
        ViewGeometry.getRawPointForView(this.anchorView, anchorView.getWidth()/2f,
                anchorView.getHeight()/2f, vCenter);

        FrameLayout.LayoutParams lpSel = (FrameLayout.LayoutParams) this.binding.vSelection.getLayoutParams();
        lpSel.width = (int) vw;
        lpSel.height = (int) vh;
        this.binding.vSelection.setLayoutParams(lpSel);
        this.binding.vSelection.setRotation(angle);
        this.binding.vSelection.setTranslationX(vCenter.x - vw / 2);
        this.binding.vSelection.setTranslationY(vCenter.y - vh / 2);
        // Stays invisible until startShowAnimation sets alpha to 0.7.
        this.binding.vSelection.setAlpha(0);

        // A managed 3000 ms command whose result goes to CloseOnCommandCompleted.
        DelayedCommand dm = new DelayedCommand(3000);
        this.addManagedCommand(dm);
        dm.setOnCommandResult(new CloseOnCommandCompleted(this));
        dm.execute();
        // A failure while loading or starting the animation is ignored, and the menu still opens.
        try {
            Animation frameAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.frame_scaleanimation);
            this.anchorView.startAnimation(frameAnimation);
        } catch (Throwable t) {
        }
        return this.contentView;
    }

    public final void addMenuItem(ItemMenuAction act, String name, int icon) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View ret = inflater.inflate(R.layout.row_item_menu, this.binding.llMenuPanel, false);
        ret.setTag(act);
        TextView tvName = (TextView) ret.findViewById(R.id.tv_menu_name);
        tvName.setText(name);
        if (ActionUtil.isTabletDisplay()) {
            float sz = tvName.getTextSize();
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz * AppSettings.getInstance().getDisplayFactor() * 0.8f);
        }
        ImageView imgIcon = (ImageView) ret.findViewById(R.id.iv_menu_icon);
        // An icon of 0 hides the icon view.
        if (icon == 0)
            imgIcon.setVisibility(View.GONE);
        else
            imgIcon.setImageResource(icon);
        // The row height must match the per-row height summed into menuHeight. A width of -1 is
        // MATCH_PARENT.
        this.binding.llMenuPanel.addView(ret, new LinearLayout.LayoutParams(-1, DisplayUtils.PixelFromDP(this.itemHeight)));
        ret.setOnClickListener(new ClickHandler(this,25));
    }

    @Override
    public final void startShowAnimation() {
        this.binding.llMenuPanel.setAlpha(1f);
        this.binding.vSelection.setAlpha(0.7f);
        if (atLeft)
            this.binding.llMenuPanel.setPivotX(0);
        else
            this.binding.llMenuPanel.setPivotX(this.menuWidth);
        if (atTop)
            this.binding.llMenuPanel.setPivotY(0);
        else
            this.binding.llMenuPanel.setPivotY(this.menuHeight);
        ActionUtil.uiVibration();
        this.animator = ValueAnimator.ofFloat(0, 1);
        this.animator.setTarget(this.binding.llMenuPanel);
        this.animator.setDuration(300);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addUpdateListener(new MenuPanelAnimatorUpdateListener(this));
        this.animator.start();
        // Added right after start(), before any frame runs, so it still receives the end event.
        this.animator.addListener(new MenuCollapseEndListener(this));
    }

    @Override
    public final void startHideAnimation() {
        // A hide requested before layout is only recorded in pendingDismiss. A hide is ignored
        // while animating or once dismissed.
        if (!this.layoutDone) {
            this.pendingDismiss = true;
            return;
        }
        if ((animating) || this.dismissed)
            return;
        this.binding.vSelection.setVisibility(View.INVISIBLE);
        if (atLeft)
            this.binding.llMenuPanel.setPivotX(0);
        else
            this.binding.llMenuPanel.setPivotX(this.menuWidth);
        if (atTop)
            this.binding.llMenuPanel.setPivotY(0);
        else
            this.binding.llMenuPanel.setPivotY(this.menuHeight);

        this.animating = true;
        this.animator = ValueAnimator.ofFloat(1, 0);
        this.animator.setTarget(this.binding.llMenuPanel);
        this.animator.setDuration(300);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addUpdateListener(new MenuScaleUpdateListener(this));
        this.animator.start();
        this.animator.addListener(new DismissOnAnimationEnd(this));
    }
}
