/*
 * Receives a finished CalendarRenderCommand and clears the control's renderCommand. If the bitmap
 * is non-null, it shows the bitmap and sets hasRendered, which switches the refresh to daily.
 */
package app.widget;

import android.graphics.Bitmap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CalendarResultListener implements OnCommandCompletedListener {
    public final CalendarControl owner;

    public CalendarResultListener(CalendarControl control) {
        this.owner = control;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        owner.renderCommand = null;
        Bitmap bitmap = (Bitmap)cmd.getData();
        if (bitmap == null) return;
        owner.viewHolder.ivCalendar.setImageBitmap(bitmap);
        owner.hasRendered = true;
    }
}
