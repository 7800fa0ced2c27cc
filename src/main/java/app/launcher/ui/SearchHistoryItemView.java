/*
 * Builds one search-history chip in code: a horizontal row of the keyword text and a remove icon,
 * both 36dp tall. setKeyword keeps the keyword in a field and in the text view, and the remove
 * icon is exposed so a caller can attach its own click handling.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.launcher.LauncherHelper;
import app.ui.DisplayUtils;
import util.StringUtils;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.CaptionImageView;

public class SearchHistoryItemView extends LinearLayout {
    public final TextView mKeywordView;
    public final RoundImageView mIvRemove;
    /**
     * Raw keyword as last set; getKeyword returns this, not the displayed text.
     */
    public String keyword;
    public SearchHistoryItemView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setBackgroundResource(DrawableIds.bg_search_history_item);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int iconHeight = DisplayUtils.PixelFromDP(36f);
        // Starts from the scaled 16sp size; tablets take 80% of it, so a scaled size of 16 becomes
        // 12.8.
        float stringSize = StringUtils.getScaledFontSize(16f);
        if (LauncherHelper.isTabletDisplay()) {
            stringSize *= 0.8f;
        }

        int padding = DisplayUtils.PixelFromDP(15f);
        int padding2 = DisplayUtils.PixelFromDP(10f);
        mKeywordView = new TextView(context);
        // stringSize is applied as sp.
        mKeywordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, stringSize);
        mKeywordView.setTextColor(Color.WHITE);
        mKeywordView.setPadding(padding, 0, padding, 0);
        mKeywordView.setGravity(Gravity.CENTER_VERTICAL);
        // Long keywords stay on one line and end with an ellipsis.
        mKeywordView.setMaxLines(1);
        mKeywordView.setEllipsize(TextUtils.TruncateAt.END);
        // Taps on the text go to ClickHandler with code 2 and this view.
        mKeywordView.setOnClickListener(new ClickHandler(this, 2));
        addView(mKeywordView, new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, iconHeight));

        // The delete button's word is its caption, white on the dark chip, on the line kept free under the image.
        CaptionImageView remove = new CaptionImageView(context, null);
        // Gives the icon-only button an accessible name.
        remove.setContentDescription(context.getString(StringResourceIds.delete));
        remove.captionPaint.setColor(Color.WHITE);
        mIvRemove = remove;
        mIvRemove.setPadding(padding2, 0, padding2, 0);
        mIvRemove.setImageResource(DrawableIds.img_search_close);
        mIvRemove.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Scaling shrinks only the drawing: the icon still takes its full measured width and 36dp
        // height in the row, so its tap area stays larger than the image.
        mIvRemove.setScaleX(0.7f);
        mIvRemove.setScaleY(0.7f);
        addView(mIvRemove, new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, iconHeight));
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        mKeywordView.setText(keyword);
    }

    public ImageView getIvRemove() {
        return mIvRemove;
    }
}
