/*
 * Background command that decodes the image at uri, bounded by the view's maxImageWidth and
 * maxImageHeight, and sets the bitmap as its result. It then writes the bitmap to path and reports
 * the file to CacheManager. Everything runs inside handleCommand in this order: decode, make the
 * parent directory, set the result, save, update the cache.
 */
package app.launcher.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.controls.PhotoViewEx;

import app.launcher.CacheManager;
import app.ui.FileUtil;
import app.ui.ImageUtils;

// uri 의 이미지를 디코드해 결과로 넘기고 path 에 파일로 저장하는 command.
public final class PhotoBitmapSaveCommand extends ThreadCommand {
    public final PhotoViewEx view;
    public final Uri uri;
    /**
     * The file format follows the bitmap's alpha, not this path's extension.
     */
    public final String path;

    public PhotoBitmapSaveCommand(PhotoViewEx view, Uri uri, String path) {
        this.view = view;
        this.uri = uri;
        this.path = path;
    }

    @Override
    public void handleCommand() {
        // 원본 비트맵 로드
        Bitmap bitmap = ImageUtils.decodeBitmapFromUri(view.getContext(), uri, view.maxImageWidth, view.maxImageHeight, false, false);
        // If decoding fails, no result is set and nothing is written.
        if (bitmap == null)
            return;

        // 디렉토리 만들기
        FileUtil.makeDirectory(FileUtil.extractFilePath(path));
        // The bitmap is set as the result before saving, so it is delivered even when the file
        // cannot be written.
        setData(bitmap);

        // 원본 비트맵 JPG로 저장 (알파 정보가 있다면 PNG 형식으로 저장)
        boolean saved;
        // JPEG keeps no alpha channel, which is why transparent bitmaps take the PNG branch; 90 is
        // the JPEG quality.
        if (ImageUtils.bitmapHasAlpha(bitmap))
            saved = ImageUtils.saveBitmapToPng(bitmap, path);
        else
            saved = ImageUtils.saveBitmapToJpg(bitmap, path, 90);

        // A saved file is registered in the cache; a failed save shrinks the cache instead.
        if (saved)
            CacheManager.getInstance().addCache(path);
        else
            CacheManager.getInstance().shrinkCache();
    }
}
