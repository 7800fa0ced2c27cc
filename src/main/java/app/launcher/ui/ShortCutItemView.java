/*
 * Builds a shortcut cell in code: a vertical column with an icon area above a label of up to two
 * lines. The icon area stacks the shortcut icon, a badge at its bottom right and a small checkbox
 * at its top right. setShortCutKey binds a shortcut by key to the icon and label, and shows the
 * badge only for keys whose serial is nonzero.
 */
package app.launcher.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import util.StringUtils;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.ColorResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.controls.ShortCutImageView;
import com.peltazo.widelauncher.launcher.object.ShortCut;

public class ShortCutItemView extends FrameLayout {
    public String shortCutKey;
    public ShortCutImageView shortCutIcon;
    public FrameLayout iconContainer;
    public ImageView dualBadge;
    public TextView label;
    public RoundImageView checkBox;

    public ShortCutItemView(Context context) {
        super(context);

        buildLayout(context);
    }

    /**
     * Both constructors build the same layout; attrs only reaches the superclass.
     */
    public ShortCutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        buildLayout(context);
    }

    public final void buildLayout(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        // Icon side length in pixels from preferences, used for both width and height.
        int iconSize = AppPrefs.getInstance().getShortCutSizeFromDP(0);
        // Values are truncated to whole pixels: at density 2.75, 5dp gives (int)13.75 = 13.
        int iconPadding = (int)(5.0f * dp);
        // The label gets a fixed 48dp height whether it shows one line or two.
        int labelMinHeight = (int)(48.0f * dp);

        LinearLayout vLayout = new LinearLayout(context);
        int dp2 = (int) (2 * dp);
        vLayout.setPadding(dp2, 0, dp2, 0);
        vLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The column is centred in this frame.
        p.gravity = Gravity.CENTER;
        addView(vLayout, p);

        iconContainer = new FrameLayout(context);
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        // No bottom padding, so the label starts right under the icon.
        iconContainer.setPadding(iconPadding, iconPadding, iconPadding, 0);
        vLayout.addView(iconContainer, ilp);

        shortCutIcon = new ShortCutImageView(context);
        shortCutIcon.setCanChangeShape(true);
        LayoutParams ilp2 = new LayoutParams(iconSize, iconSize);
        ilp2.gravity = Gravity.CENTER_HORIZONTAL;
        iconContainer.addView(shortCutIcon, ilp2);

        dualBadge = new ImageView(context);
        dualBadge.setImageResource(DrawableIds.icon_dual_messenger);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The badge overlaps the icon's bottom-right corner; setShortCutKey decides whether it
        // shows.
        iconContainer.addView(dualBadge, lp);

        int grayCircleSize = (int)(dp * 18);
        checkBox = new RoundImageView(context);
        LayoutParams clp = new LayoutParams(grayCircleSize, grayCircleSize);
        // Gravity RIGHT with the default top places the 18dp circle at the top-right corner over
        // the icon.
        clp.gravity = Gravity.RIGHT;
        iconContainer.addView(checkBox, clp);
        checkBox.setImageResource(DrawableIds.check_circle_selector);
        checkBox.setAlpha(1f);
        // iconContainer takes its drawable state from its parent column.
        iconContainer.setDuplicateParentStateEnabled(true);

        label = new TextView(context);
        // Tablets use displayFactor × 13 × 0.8 sp, e.g. factor 1.0 gives 10.4sp; phones use the
        // scaled 13sp size.
        float labelSize = LauncherHelper.isTabletDisplay() ? AppPrefs.getInstance().getDisplayFactor() * 13.0f * 0.8f : StringUtils.getScaledFontSize(13.0f);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize);
        label.setTextColor(context.getResources().getColor(ColorResIds.colorSidePopupText));
        // Extra 0 and multiplier 1 keep the default line spacing.
        label.setLineSpacing(0, 1);
        label.setMaxLines(2);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setAlpha(0.8f);
        label.setGravity(Gravity.CENTER);
        vLayout.addView(label,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, labelMinHeight));
    }

    public String getShortCutKey() {
        return shortCutKey;
    }

    public void setShortCutKey(String key) {
        shortCutKey = key;
        // The label is handed to the icon together with the key.
        shortCutIcon.setShortCutKey(key, label);

        // A nonzero serial from the key shows the badge; 0 hides it with GONE.
        long userSerial = ShortCut.getSerialFromKey(key);
        dualBadge.setVisibility(userSerial != 0 ? VISIBLE : GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only defers to the superclass; ViewGroup passes the selected state on to its child
        // views.
        super.setSelected(selected);
    }

    public void hideCheckBox() {
        // INVISIBLE hides the checkbox but keeps it in the layout.
        checkBox.setVisibility(INVISIBLE);
    }
}
