/*
 * Shows a card with a saying or a fortune: an icon, a title and up to four lines of body text,
 * centered over a full-size background image. The control type picks which variant is shown.
 * createContentLayout builds the view tree and chooses the icon and title. applyColorBackground
 * picks the text color, and onVisibilityChanged reloads the body text from NewsManager each time
 * the widget becomes visible. Each size change schedules fitCardToView through
 * RefreshOnCompleteListener; that method scales the card to the widget and keeps it hidden until
 * it has a measured size. A single tap opens a SayingPopupView with the same icon, colors, text
 * and an equivalent font size.
 */
package app.widget;

import app.launcher.LauncherModel;
import app.launcher.palette.PaletteControlView;
import app.launcher.ui.EllipsizedTextView;
import app.resource.NewsManager;
import app.ui.DisplayUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.data.ControlPos;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.popups.SayingPopupView;

public class FortuneWidget extends PaletteControlView {
    /**
     * The view fields are created in createContentLayout, and the methods below that use them
     * expect that call to have run.
     */
    public EllipsizedTextView title;
    public TextView body;
    public RoundImageView image;
    public LinearLayout card;

    /**
     * Set by applyColorBackground and passed to the popup in onSingleClick; it stays 0 until
     * applyColorBackground has run.
     */
    @ColorInt public int textColor;
    /**
     * True only when the control type is 523; it picks the icon, the title string, the news key
     * and the popup icon.
     */
    public boolean isSaying;
    /**
     * The most recent refit command from onSizeChanged, kept so that the next size change can
     * cancel it if it is still pending.
     */
    public DelayedCommand pendingTask;

    public FortuneWidget(Context context, Control control) {
        super(context, control);
    }

    @Override
    public int getDefBGColor() { return 0; }

    @Override
    public View getPaletteColorBGView() {
        return contentLayout;
    }

    @Override
    public final ViewGroup createContentLayout(Context context, float ctrlScale) {
        FrameLayout fl = new FrameLayout(context);
        // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT constants, here and in the
        // layout params below.
        fl.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        {
            bgImageView = new ImageViewEx(context);
            FrameLayout.LayoutParams bglp = new FrameLayout.LayoutParams(-1, -1);
            bgImageView.setLayoutParams(bglp);
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            fl.addView(bgImageView);

            FrameLayout fl2 = new FrameLayout(context);
            FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(-2, -2);
            flp2.gravity = Gravity.CENTER;
            fl.addView(fl2, flp2);

            FrameLayout cardLayout = new FrameLayout(context);
            // The card box is square and scales with the control, so a ctrlScale of 0.5 gives a
            // 256 by 256 pixel box.
            int displaySize = (int) (512 * ctrlScale);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(displaySize, displaySize);
            lp.gravity = Gravity.CENTER;
            fl2.addView(cardLayout, lp);

            {
                card = new LinearLayout(context);
                card.setOrientation(LinearLayout.VERTICAL);

                // Horizontal and vertical padding are equal (20 times ctrlScale) but kept as two
                // names because the body margins below use them differently.
                int padding_wide = (int) (20 * ctrlScale);
                int padding = padding_wide;
                card.setPadding(padding_wide, padding, padding_wide, padding);

                FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(-2, -2);
                llp.gravity = Gravity.CENTER;
                cardLayout.addView(card, llp);

                LinearLayout llTitle = new LinearLayout(context);
                llTitle.setGravity(Gravity.CENTER_VERTICAL);
                llTitle.setOrientation(LinearLayout.HORIZONTAL);
                {
                    LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(-2, -2);
                    llp2.setMargins((int) (10 * ctrlScale), 0, 0, 0);
                    card.addView(llTitle, llp2);

                    image = new RoundImageView(context);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    int imageSize = (int) (26 * ctrlScale);
                    llTitle.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));

                    title = new EllipsizedTextView(context);
                    title.setTextSize(20, false);
                    title.setTextColor(0xffffffff, false);
                    LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(-2, -2);
                    llp3.setMargins((int) (3 * ctrlScale), 0, 0, 0);
                    llTitle.addView(title, llp3);
                }

                // The body text is filled in by onVisibilityChanged, not here; it is limited to
                // four lines with a trailing ellipsis and to a width of 160 to 330 times
                // ctrlScale.
                body = new TextView(context);
                body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                body.setTextColor(0xffffffff);
                body.setEllipsize(TextUtils.TruncateAt.END);
                body.setMaxLines(4);
                body.setMinWidth((int)(160*ctrlScale));
                body.setMaxWidth((int)(330*ctrlScale));
                {
                    LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(-2, -2);
                    // The vertical margins are half the padding, so a ctrlScale of 1 gives 20 px
                    // at the sides and 10 px above and below.
                    llp2.setMargins(padding_wide, padding/2, padding_wide, padding/2);
                    card.addView(body, llp2);
                }
            }
        }
        isSaying = (getCType() == 523);

        image.setImageResource(isSaying? DrawableIds.img_saying : DrawableIds.img_fortune);
        title.setText(context.getString(isSaying?StringResourceIds.gallery_saying:StringResourceIds.gallery_fortune));

        // Only a parent palette tagged 3 gets a 3 dp inset on all sides; the params replace the
        // full-size ones set at the top.
        int margin = (getControl().getParentPalette().getTag()==3) ? DisplayUtils.PixelFromDP(3):0;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);
        fl.setLayoutParams(lp);

        // At this point the card has not been laid out and its width is 0, so this call only makes
        // it transparent until a later size change refits it.
        fitCardToView();
        return fl;
    }

    @Override
    public final void applyColorBackground() {
        super.applyColorBackground();

        // A "tcl" control parameter overrides the automatic choice.
        Integer c = (Integer) getControlParam().get("tcl");
        if (c != null) {
            textColor = c;
        } else {
            // The automatic choice uses channel brightness: for 0xffcccccc the average is 204,
            // which is above 168 and gives near-black text; for 0xff404040 it is 64 and gives
            // near-white text.
            int avg = (Color.red(bgColor) + Color.green(bgColor) + Color.blue(bgColor)) / 3;
            if (avg > 168)
                textColor = 0xff111111;
            else
                textColor = 0xfffafafa;
        }
        title.setTextColor(textColor);
        body.setTextColor(textColor);
    }

    @Override
    public boolean checkLongClick(Point pt) {
        return true;
    }

    @Override
    public final void onSingleClick() {
        ControlPos cp = new ControlPos(contentLayout);
        AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
        float contentScale = card.getScaleX();
        float widgetScale = cp.getScale();
        // The popup font size matches what the user sees: 52 px text, a card scale of 0.88 and a
        // widget scale of 1 give 45.76.
        float fontSize = body.getTextSize() * widgetScale * contentScale;
        SayingPopupView popup = new SayingPopupView(activity, activity.getPopupController(), isSaying?DrawableIds.img_saying:DrawableIds.img_fortune, cp, bgColor, textColor, title.getText().toString(), body.getText().toString(), fontSize);
        popup.show();
    }

    public final void fitCardToView() {
        int cardWidth = card.getWidth();
        int cardHeight = card.getHeight();

        if (cardWidth!=0 && cardHeight!=0) {
            // The card shrinks to fit but is never scaled above 1 before the 1.1 boost. A 500x250
            // card in a 400x300 widget gives min(1, 0.8, 1.2) = 0.8, which becomes 0.88.
            float scale = Math.min(1.0f, Math.min(getWidth() / (float) cardWidth, getHeight() / (float) cardHeight));
            card.setScaleX(scale * 1.1f);
            card.setScaleY(scale * 1.1f);

            // Makes the card visible again once a real size is known.
            card.setAlpha(1f);
        } else {
            // not laid out yet: hide until the size is known
            card.setAlpha(0f);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Cancels any earlier refit that is still pending, so rapid resizes do not queue several
        // refits.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
        // A zero-delay command; its completion listener calls fitCardToView after the new size has
        // been applied.
        pendingTask = new DelayedCommand(0);
        pendingTask.setOnCommandResult(new RefreshOnCompleteListener(this));
        pendingTask.execute();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Changes to a non-visible state are ignored, so the text is refreshed only when the
        // widget appears.
        if (visibility != VISIBLE) return;

        String s = NewsManager.getInstance().getNewsText(isSaying?"saying":"fortune");
        body.setText(s);
    }
}
