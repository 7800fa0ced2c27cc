/*
 * Shows a single color as a rounded swatch. The background is a GradientDrawable filled with the
 * color, and its stroke is darker while the view is selected. A check image sits in the top-right
 * corner and is visible only while the view is selected. An optional centered label holds either a
 * fixed custom caption or free text. setSelected rebuilds the background through setColor, so the
 * border always follows the current selection and color. The XML constructor reads color, custom
 * and title attributes in that order.
 */
package com.peltazo.widelauncher.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.ColorResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.StyleableRes;

/**
 * A color swatch that shows a check mark when selected and an optional label.
 */
public class ColorBoxView extends FrameLayout {
    /**
     * Created once in initChildViews. Its visibility follows the selected state.
     */
    public RoundImageView checkView;
    /**
     * Null while no label is shown. setCustom and setText share this one TextView, so whichever
     * creates it first fixes its styling.
     */
    public TextView labelView;

    public int color;
    public boolean custom;

    public ColorBoxView(Context context) {
        super(context);
        initChildViews(context);
    }

    public final void initChildViews(Context context) {
        checkView = new RoundImageView(context);
        checkView.setImageResource(DrawableIds.check);
        // Converts 4.7dp to pixels, truncated; at density 2 this is (int)9.4 = 9 px. The padding
        // goes on top and right to inset the check from the corner.
        int v = (int)(context.getResources().getDisplayMetrics().density * 4.7f);
        checkView.setPadding(0, v, v, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        addView(checkView, lp);
        // INVISIBLE rather than GONE keeps the check's layout space, so selecting the view does
        // not reflow the swatch.
        checkView.setVisibility(INVISIBLE);
    }

    public int getColor() {
        return color;
    }

    public boolean isCustom() { return custom; }

    public void setColor(int color) {
        // The stroke width and corner radius are given in dp and scaled by display density here. A
        // new drawable is built on every call, so the stroke always reflects isSelected() at the
        // time of the call.
        float d = getContext().getResources().getDisplayMetrics().density;
        this.color = color;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Opaque black marks the selected state. Otherwise the border is black at alpha 0x19,
        // about 10% opacity.
        drawable.setStroke((int)(1.3f * d), isSelected() ? 0xff000000 : 0x19000000);
        drawable.setCornerRadius(16.7f * d);
        setBackground(drawable);
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
        if(custom) {
            // Reuses an existing label. If setText made it first, it keeps setText's accent color,
            // size and text instead of the bold black custom caption.
            if(labelView == null) {
                labelView = new TextView(getContext());
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                labelView.setTypeface(Typeface.DEFAULT_BOLD);
                labelView.setTextColor(Color.BLACK);
                labelView.setText(StringResourceIds.setting_color_custom);
                labelView.setGravity(Gravity.CENTER);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(labelView, lp);
            }

        } else {
            // Removes the label whatever created it, so clearing custom also drops any text set by
            // setText.
            if(labelView != null) {
                removeView(labelView);
                labelView = null;
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Must follow super.setSelected, because setColor reads isSelected() to choose the stroke
        // color.
        setColor(color);
        checkView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public void setText(String text) {
        // A null text is ignored, leaving any existing label as it is.
        if(text != null) {
            if(labelView == null) {
                labelView = new TextView(getContext());
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                labelView.setTextColor(getContext().getResources().getColor(ColorResIds.colorAccent));
                labelView.setGravity(Gravity.CENTER);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(labelView, lp);
            }

            labelView.setText(text);
        }
    }

    public ColorBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews(context);

        if(attrs != null) {
            // setCustom runs before setText, so a custom box with a title gets the bold black
            // label with its caption replaced by the title.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.ColorBoxView);
            // Falls back to opaque black when the attribute is absent.
            setColor(a.getColor(StyleableRes.ColorBoxView_color, 0xff000000));
            setCustom(a.getBoolean(StyleableRes.ColorBoxView_isCustom, false));
            setText(a.getString(StyleableRes.ColorBoxView_title));

            a.recycle();
        } else {
            this.setColor(Color.BLACK);
        }
    }
}
