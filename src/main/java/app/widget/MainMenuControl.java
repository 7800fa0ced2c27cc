/*
 * A palette control that shows a main-menu image and, on a single click, vibrates and dispatches
 * EVTID_SHOW_SCREEN_GALLERY with null data through the shared EventDispatcher. setupContent builds
 * a full-size FrameLayout holding a RoundImageView; on tablet displays the whole layout is scaled
 * by the display factor, and under a palette tagged 3 the image wraps its size and sits at top
 * center with a top padding instead of filling the area.
 */
package app.widget;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.palette.PaletteControlView;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.launcher.object.Control;

public class MainMenuControl extends PaletteControlView {
    public MainMenuControl(Context context, Control control) {
        super(context, control);
    }

    /**
     * Double clicks are not handled separately, and a long click is accepted at any point.
     */
    @Override
    public boolean supportDoubleClick() {
        return false;
    }

    @Override
    public boolean checkLongClick(Point pt) {
        return true;
    }

    @Override
    public final void onSingleClick() {
        LauncherHelper.uiVibration();

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_SCREEN_GALLERY, null);
    }

    @Override
    public final void setupContent(Context context, float pixelf) {
        super.setupContent(context, pixelf);

        contentLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams contentLayoutParam = new FrameLayout.LayoutParams(-1, -1);
        addView(contentLayout,contentLayoutParam);

        boolean isExpanded = getControl().getParentPalette().getTag() == 3;

        RoundImageView imageView = new RoundImageView(getContext());
        imageView.setImageResource(DrawableIds.img_main_menu);
        // CENTER draws the image at its own size without scaling, centered in the view.
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        if (LauncherHelper.isTabletDisplay()) {
            contentLayout.setScaleX(AppPrefs.getInstance().getDisplayFactor());
            contentLayout.setScaleY(AppPrefs.getInstance().getDisplayFactor());
        }

        if(isExpanded) {
            FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(-2, -2);
            if (LauncherHelper.isTabletDisplay()) {
                // Top padding is 55 VP on tablets and 10 VP elsewhere.
                imageView.setPadding(0, (int) LauncherHelper.VpToPixel(55), 0, 0);
            } else {
                imageView.setPadding(0, (int) LauncherHelper.VpToPixel(10), 0, 0);
            }
            imgParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            contentLayout.addView(imageView, imgParam);
        }
        else {
            contentLayout.addView(imageView, new FrameLayout.LayoutParams(-1,-1));
        }
    }
}
