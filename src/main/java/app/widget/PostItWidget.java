/*
 * Shows the note text stored in the "tx" control parameter in a colored TextView, and opens a
 * PostItViewerPopup on a single tap. setupContent builds the note from control parameters, "cl"
 * for the note color and "tcl" for the text color. Its sizes and padding depend on the palette tag
 * and on whether the tile-base preference is set. While attached, the widget observes the pre- and
 * post-capture events: it empties the text before a capture and restores it from "tx" afterwards.
 * onLayout caps the line count at the number of whole lines that fit.
 */
package app.widget;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette.PaletteControlView;
import app.ui.DisplayUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.ControlPos;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.popups.PostItViewerPopup;

public class PostItWidget extends PaletteControlView implements EventObserver
{
    public TextView textView;
    /**
     * The note color, which is also passed to the viewer popup.
     */
    public int bgColor;
    public FrameLayout layout;

    public PostItWidget(Context context, Control control)
    {
        super(context, control);
    }

    @Override
    public final void setupContent(Context context, float ctrlScale)
    {
        super.setupContent(context, ctrlScale);
        int tag = getControl().getParentPalette().getTag();
        boolean smallMode = (tag == 10);
        boolean miniMode = (tag == 3);
        boolean smallGridMode = (tag == 9);

        layout = new FrameLayout(context);
        layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        if (smallMode) {
            // Palette tag 10 gets no vertical padding; the others get 8 above and 32 below, times
            // ctrlScale.
            layout.setPadding((int) (ctrlScale * 10), 0, (int) (ctrlScale * 10), 0);
        } else {
            layout.setPadding((int) (ctrlScale * 10), (int) (ctrlScale * 8), (int) (ctrlScale * 10), (int) (ctrlScale * 32));
        }
        // Lets children draw into the padding area.
        layout.setClipToPadding(false);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallMode?10:14);
        textView.setHint(StringResourceIds.postit_edit_placeholder);
        textView.setPadding(smallMode?(int)(6*ctrlScale):(int)(8*ctrlScale), smallMode?(int)(6*ctrlScale):(int)(8*ctrlScale), smallMode?(int)(6*ctrlScale):(int)(8*ctrlScale), smallMode?(int)(6*ctrlScale):(int)(8*ctrlScale));
        if (!smallMode) {
            textView.setElevation(ctrlScale * 5);
        }

        layout.addView(textView, new FrameLayout.LayoutParams(-1, -1));
        // The frame becomes the content layout and is added to this view at the end of
        // setupContent.
        contentLayout = layout;

        this.bgColor = 0xfffffc00;
        // Defaults to 0xfffffc00 when no "cl" parameter is stored.
        bgColor = getControlParam().getInt("cl", bgColor);
        textView.setBackgroundColor(bgColor);

        Integer c = (Integer) getControlParam().get("tcl");
        if (c == null) {
            // pick a text color that contrasts with the note color
            int avg = (Color.red(bgColor) + Color.green(bgColor) + Color.blue(bgColor)) / 3;
            // For the default 0xfffffc00 the average is (255 + 252 + 0) / 3 = 169, which is above
            // 168, so the text is dark gray.
            if (avg > 168)
                c = 0xff494949;
            else
                c = 0xfffafafa;
        }
        textView.setTextColor(c);
        // The hint uses the same color so the placeholder stays readable on the note.
        textView.setHintTextColor(c);

        float fontSize;
        // The tile-base setting takes 13.5 dp scaled by the display factor; otherwise the size is
        // 27 VP, in pixels either way.
        if (AppPrefs.getInstance().isTileBase()) {
            fontSize = DisplayUtils.PixelFromDP(13.5f * AppPrefs.getInstance().getDisplayFactor());
        } else {
            fontSize = LauncherHelper.VpToPixel(27);
        }

        if (smallGridMode || miniMode || smallMode) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            // Palette tags 9, 3 and 10 pad from the tile width, with double padding above and
            // below: a 150 px tile gives 10 px at the sides and 20 px vertically.
            int padding = AppPrefs.getInstance().getTileWidth() / 15;
            layout.setPadding(padding, padding*2, padding, padding*2);
        } else  {
            int padding = (int) LauncherHelper.VpToPixel(8);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        String s = getControlParam().getString("tx");
        textView.setText(s);

        addView(contentLayout);

    }

    @Override
    public boolean supportDoubleClick()
    {
        return false;
    }

    @Override
    public boolean checkLongClick(Point pt)
    {
        return true;
    }

    @Override
    public final void onSingleClick()
    {
        AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
        ControlPos cp = new ControlPos(textView);
        // The popup font size is the on-screen size: 28 px text at a scale of 1.5 gives 42.
        float fontSize = cp.getScale() * textView.getTextSize();

        PostItViewerPopup popup = new PostItViewerPopup(activity, activity.getPopupController(), getControl(), cp, fontSize, bgColor);
        popup.show();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so a detached note gets no capture
        // events.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PRE_CAPTURE, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_POST_CAPTURE, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PRE_CAPTURE, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_POST_CAPTURE, this);
    }

    @Override
    public void onEventDispatched(int eventType, Object param) {
        switch(eventType) {
            case LauncherHelper.EVTID_PRE_CAPTURE:
                // Before a capture the text is emptied, so the TextView shows its hint.
                textView.setText("");
                break;

            case LauncherHelper.EVTID_POST_CAPTURE: {
                // After a capture the text is reloaded from the stored parameter.
                String s = getControlParam().getString("tx");
                textView.setText(s);
            } break;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        int lineHeight = textView.getLineHeight();
        int chkHeight = textView.getHeight();
        if (lineHeight != 0 && chkHeight != 0) {
            // Counts whole lines inside the padding: a height of 200, 8 px padding at top and
            // bottom and a line height of 23 give 184 / 23 = 8 lines.
            int maxLines =  (chkHeight - textView.getPaddingTop() - textView.getPaddingBottom()) / lineHeight;
            // The limit is set only when it changes, because setMaxLines asks for another layout
            // pass.
            if (textView.getMaxLines() != maxLines) {
                textView.setMaxLines(maxLines);
            }
        }
    }
}
