/*
 * Reshapes app icon bitmaps on a ThreadJobManager. Each IconShapeJob reads a ShapedIconReq from
 * input, picks a drawing routine by its shape code and stores the new bitmap in result. Both
 * routines draw into a fresh 48 dp square ARGB_8888 bitmap. execThreadJob returns 0 on success,
 * and -1 when there is no source bitmap or no result.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.peltazo.widelauncher.data.ShapedIconReq;

import app.ui.DisplayUtils;
import gesture.ThreadJobManager;

/**
 * 아이콘 모양을 원형이나 타원형으로 만들어주는 클래스
 */
public class IconShaper extends ThreadJobManager {

    public IconShaper() {
        super(8, IconShaper.IconShapeJob.class, true);
    }

    /**
     * Created on the first call and reused after that.
     */
    public static IconShaper getInstance() {
        if (instance == null) {
            instance = new IconShaper();
        }
        return instance;
    }

    public static IconShaper instance;

    /**
     * 아이콘 모양을 만드는 쓰레드 잡
     */
    public static class IconShapeJob extends ThreadJob {

        @Override
        public int execThreadJob() {
            if (((ShapedIconReq)input).getOrgBitmap()== null) {
                return -1;
            }

            // Shape 0 crops the icon to a circle and shape 2 draws a rounded square. Any other
            // value leaves result as it was, so the return code depends on its earlier value.
            switch (((ShapedIconReq)input).getIconShape()) {
                case 0:
                    result = makeCircleIcon(((ShapedIconReq)input).getOrgBitmap());
                    break;

                case 2:
                    result = makeEllipseIcon(((ShapedIconReq)input).getOrgBitmap());
                    break;
            }

            if (result == null) return -1;
            else return 0;
        }

        public IconShapeJob() {
            super();
        }

        /**
         * 왼쪽 가장자리가 투명하지 않으면 가장자리를 잘라내고 원형으로 도려낸다.
         * @param bitmap 오리지널 비트맵
         * @return 결과 비트맵 (비트맵 생성에 실패하면 오리지널 비트맵)
         */
        public Bitmap makeCircleIcon(Bitmap bitmap) {
            int size = DisplayUtils.PixelFromDP(48);
            Bitmap newBitmap;
            try {
                newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                System.gc();
                try {
                    newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                }
                catch (Throwable th) {
                    return bitmap;
                }
            }

            Canvas canvas = new Canvas(newBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            boolean singleIcon = true;
            // 왼쪽 가장자리의 투명 여부 체크
            int shilledge = 6;
            // Scans the first 6 pixels of the middle row, and any non-zero pixel means the edge is
            // not fully transparent. Bitmaps narrower than 6 pixels skip the scan and are drawn
            // uncropped.
            if (bitmap.getWidth() >= shilledge) {
                int pixel = 0;
                int y = bitmap.getHeight() / 2;
                for (int i = 0; i < shilledge; i++) {
                    pixel = bitmap.getPixel(i, y);
                    if (pixel != 0) {
                        singleIcon = false;
                        break;
                    }
                }
            }

            int margin = 0;

            if (!singleIcon) {
                margin = shilledge;
            }

            // Example: a 96 by 96 source with an opaque left edge is cropped to (6,6)-(90,90), so
            // its central 84 by 84 area is scaled into the square.
            Rect src = new Rect(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);
            Rect dst = new Rect(0, 0, size, size);

            // The circle is drawn first, then SRC_IN keeps only the bitmap pixels that fall inside
            // it. A transparent-edged icon is only scaled, with no mask.
            if (!singleIcon) {
                canvas.drawARGB(0, 0, 0, 0);
                canvas.drawCircle(size / 2, size / 2, size / 2 - 1, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }

            canvas.drawBitmap(bitmap, src, dst, paint);

            return newBitmap;
        }

        /**
         * 타원형 아이콘을 만든다.
         * @param bitmap 오리지널 비트맵
         * @return 결과 비트맵
         */
        public Bitmap makeEllipseIcon(Bitmap bitmap) {
            int size = DisplayUtils.PixelFromDP(48);
            Bitmap newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            paint.setColor(0xfff0f0f0);

            RectF rect = new RectF(0, 0, size, size);
            // r is one percent of size; with size 144 the corner radius is (int)(25 * 1.44) = 36.
            float r = size / (float)100 ;
            canvas.drawRoundRect(rect, (int)(25 * r), (int)(25 * r), paint);

            int pixel = bitmap.getPixel(0, 0);
            int padding = 13;
            // A transparent top-left pixel gets a 9 percent inset instead of 13. With size 144, pw
            // is 12 instead of 18, so the icon fills 12..132 rather than 18..126.
            if (pixel == 0){
                padding = 9;
            }

            r = size / (float)100 ;
            int pw = (int)(padding * r);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dst = new Rect(pw, pw, size - pw, size - pw);
            paint.setColor(Color.BLACK);
            canvas.drawBitmap(bitmap, src, dst, paint);
            return newBitmap;
        }
    }
}
