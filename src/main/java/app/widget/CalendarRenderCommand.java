/*
 * Draws the current month into a new ARGB bitmap on the command's thread and hands it back through
 * setData, where CalendarResultListener picks it up. It reads bitmapWidth, bitmapHeight,
 * isDarkBackground, the "tcl" control param and the static monthNames from the control. The bitmap
 * is split into rows+1 rows of 7 columns. Row 0 holds the right-aligned month name and the rows
 * below hold the day grid. Today's cell gets a filled rounded bar in the text color, with the day
 * number drawn in a contrasting color.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.ui.DateTime;
import com.qualavik.appframework.pattern.ThreadCommand;

public final class CalendarRenderCommand extends ThreadCommand {
    public final CalendarControl control;

    public CalendarRenderCommand(CalendarControl c) {
        this.control = c;
    }

    @Override
    public void handleCommand() {
        CalendarControl calendar = control;
        Bitmap bitmap = null;
        // On OutOfMemoryError it runs gc and retries once. If that also fails, it returns without
        // calling setData.
        try {
            bitmap = Bitmap.createBitmap(calendar.bitmapWidth, calendar.bitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(calendar.bitmapWidth, calendar.bitmapHeight, Bitmap.Config.ARGB_8888);
            } catch (Throwable eoom) {
            }
        }
        if (bitmap == null) return;

        // An explicit text color, if set, overrides the background-based colors. Today's color is
        // then picked with the same average-of-RGB threshold of 168 that CalendarControl uses.
        Integer colorObj = (Integer)calendar.getControlParam().get("tcl");
        int textColor, todayColor;
        if (colorObj != null) {
            textColor = colorObj;
            int luminance = ((textColor & 0x00FF0000) >> 16) + ((textColor & 0x0000FF00) >> 8) + (textColor & 0x000000FF);
            luminance /= 3;        // average
            todayColor = (luminance > 168 ? Color.DKGRAY : Color.WHITE);
        } else {
            // Without "tcl", both colors follow the dark flag that applyColorBackground maintains.
            textColor = (calendar.isDarkBackground ? Color.WHITE : Color.DKGRAY);
            todayColor = (calendar.isDarkBackground ? Color.DKGRAY : Color.WHITE);
        }

        Canvas canvas = new Canvas(bitmap);
        DateTime dt = new DateTime();
        dt.setToNow();
        dt.setToDayStart();
        int today = dt.monthDay;
        int month = dt.month;
        // Moves to day 1 of the same month and year, so that getDayOfWeek gives the column of the
        // first day.
        dt.set(0, 0, 0, 1, month, dt.year);
        // Subtracting 1 gives the number of blank leading cells in the first grid row.
        int firstDayOfWeek = dt.getDayOfWeek() - 1;
        // Day 1 plus 30 days stays inside the month only when the month has 31 days. Otherwise
        // dt.monthDay is how far it ran into the next month.
        dt.addDay(30);
        // February in a non-leap year: Feb 1 + 30 is Mar 3, so 31 - 3 = 28. April: Apr 1 + 30 is
        // May 1, so 31 - 1 = 30. The month comparison reduces to dt.month == month.
        int dayCount = 31 - ((dt.month + 1) == (month + 1) ? 0 : dt.monthDay);
        // Ceiling of the cells used divided by 7. With offset 5 and 31 days, (5 + 31 + 6) / 7 = 6
        // rows.
        int rows = (firstDayOfWeek + dayCount + 6) / 7;

        int gridHeight = calendar.bitmapHeight;
        float textSize = calendar.bitmapHeight / 10;
        // Uses rows + 1 because row 0 is reserved for the month title. With 6 rows, 720 / 7 is
        // about 102.9 px per row.
        float rowHeight = (float)gridHeight / (float)(rows + 1);
        float colWidth = (float)calendar.bitmapWidth / 7.0f;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);

        // Today's cell uses the same index formula as the loop below, so the bar sits under
        // today's number.
        int x = (today + firstDayOfWeek - 1) % 7;
        int y = ((today + firstDayOfWeek - 1) / 7) + 1;
        // The bar is 3/4 of a column wide and shifted right by 1/8 column, which centers it. A
        // corner radius equal to rowHeight makes its ends fully rounded.
        RectF rect = new RectF(0f, 0f, colWidth * 0.75f, rowHeight);
        rect.offset((colWidth) * 1f / 8f, 0);
        rect.offset(x * colWidth, y * rowHeight);
        canvas.drawRoundRect(rect, rowHeight, rowHeight, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textSize);
        Rect textRect = new Rect();
        for (int i = 1; i <= dayCount; i++) {
            String sday = "" + i;

            x = (i + firstDayOfWeek - 1) % 7;
            y = ((i + firstDayOfWeek - 1) / 7) + 1;

            paint.getTextBounds(sday, 0, sday.length(), textRect);
            if (i == today) paint.setColor(todayColor); else paint.setColor(textColor);
            // Centers each number in its cell using the text bounds. textRect.top is negative
            // above the baseline, so subtracting it plus half the height places the glyphs' middle
            // at the row center.
            canvas.drawText(sday, x * colWidth + colWidth/2 - textRect.left - textRect.width()/2, y * rowHeight + rowHeight/2 - textRect.top - textRect.height()/2, paint);
        }

        paint.setTextSize(calendar.bitmapHeight / 8);
        String sMonth = CalendarControl.monthNames[month];
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.getTextBounds(sMonth, 0, sMonth.length(), textRect);
        paint.setColor(textColor);
        // Right-aligns the month name with a 1 px inset and centers it vertically in row 0.
        canvas.drawText(sMonth, calendar.bitmapWidth - textRect.left - textRect.width() - 1, rowHeight/2 - textRect.top - textRect.height()/2, paint);

        setData(bitmap);
    }
}
