/*
 * Shrinks a shortcut label that wraps to exactly two lines, with an optional second pass. Each run
 * cuts the text to 85% of its pixel size; when retryShrink is true, a DelayedCommand carrying the
 * same TextView runs this callback again with retry off, so a label shrinks at most twice, e.g.
 * 40px to 34px to 28.9px.
 */
package app.launcher.ui;

import android.widget.TextView;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.ShortCutImageView;

public final class LabelShrinkCallback implements OnCommandCompletedListener {
    public final boolean retryShrink;
    public final ShortCutImageView target;

    public LabelShrinkCallback(ShortCutImageView shortCutImageView, boolean z) {
        this.target = shortCutImageView;
        this.retryShrink = z;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public void onCommandCompleted(Command command) {
        ShortCutImageView shortCutImageView = this.target;
        // textTask is cleared first so the view holds no finished task; it is replaced only when a
        // second pass is scheduled.
        shortCutImageView.textTask = null;
        TextView textView = (TextView) command.getData();
        if (textView != null && textView.getLineCount() == 2) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getTextSize, which returns pixels.
            textView.setTextSize(0, textView.getTextSize() * 0.85f);
            if (this.retryShrink) {
                shortCutImageView.textTask = new DelayedCommand(10);
                shortCutImageView.textTask.setData(textView);
                shortCutImageView.textTask.setOnCommandResult(new LabelShrinkCallback(shortCutImageView, false));
                shortCutImageView.textTask.execute();
            }
        }
    }
}
