/*
 * Builds a launcher quick-menu button in code: a centered vertical LinearLayout holding a round
 * icon above a two-line label, sized from the display factor preference and the tablet check. Icon
 * resource, label text and action string come from the QuickMenuView styled attributes when the
 * view is inflated with them. Clicks on the inner container go to a ClickHandler and get a touch
 * effect, and setEnabled keeps the container in step with this view.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.ui.ClickHandler;

import app.ui.ViewAnimations;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.ColorResIds;
import com.peltazo.widelauncher.StyleableRes;

public class QuickMenuView extends FrameLayout {
    public LinearLayout container;
    public RoundImageView icon;
    public TextView label;
    /**
     * Read from the action attribute; stays null when built without attributes or when the
     * attribute is absent.
     */
    public String action;

    public final void init(Context context, AttributeSet attrs) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        this.addView(container, lp);

        int iconResId = 0;
        String textStr = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.QuickMenuView);
            iconResId = a.getResourceId(StyleableRes.QuickMenuView_src, 0);
            action = a.getString(StyleableRes.QuickMenuView_action);
            textStr = a.getString(StyleableRes.QuickMenuView_text);
        }

        // If reading the preference or the tablet check throws, scaling keeps whatever was set
        // before the failure, 1.0 when the first call fails. On a tablet the icon factor shrinks
        // by 0.85 while text grows by 1.2.
        float fFactor = 1.0f, fTextScale = 1.0f;
        try{
            fFactor = AppPrefs.getInstance().getDisplayFactor();
            if(LauncherHelper.isTabletDisplay()){
                fFactor *= 0.85f; fTextScale = 1.2f;
            }
        }
        catch(Throwable t){
        }

        // Example: density 2.0 and factor 1.0 give 96 px; on a tablet the factor becomes 0.85 and
        // the box truncates to 81 px. The scale calls below shrink the drawn icon by the same
        // factor again.
        int iconSize = (int) (context.getResources().getDisplayMetrics().density * 48 * fFactor);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(iconSize, iconSize);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        icon = new RoundImageView(context);
        icon.setImageResource(iconResId);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        container.addView(icon, llp);
        icon.setScaleX(fFactor);
        icon.setScaleY(fFactor);

        llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        llp.setMargins(0, 0, 0, 0);

        label = new TextView(context);
        label.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        label.setTextColor(context.getResources().getColor(ColorResIds.colorQuickMenuIcon));
        // Example on a tablet with a preference factor of 1.0: 14 × 0.85 × 1.2 = 14.28 dp.
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * fFactor * fTextScale);
        label.setText(textStr);
        // Fixing the label at two lines gives every button the same height whether its text needs
        // one line or two.
        label.setLines(2);
        label.setMaxLines(2);
        container.addView(label, llp);
        // The click listener sits on the container, not on this view, which is why setEnabled
        // forwards to the container.
        container.setOnClickListener(new ClickHandler(this, 1));

        ViewAnimations.addTouchEffect(container);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        container.setEnabled(enabled);
    }

    public QuickMenuView(Context context) {
        super(context);
        init(context, null);
    }

    public QuickMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
}
