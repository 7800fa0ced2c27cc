/*
 * Receives the decoded bitmap, clears the view's task reference, then shows either the bitmap or
 * the placeholder.
 */
package app.launcher.ui;

import android.graphics.Bitmap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.PhotoViewEx;

// PhotoViewEx.loadTask (백그라운드 비트맵 로드) 완료 콜백
public final class PhotoCommandResultListener implements OnCommandCompletedListener {
    public final PhotoViewEx imageView;

    public PhotoCommandResultListener(PhotoViewEx imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        PhotoViewEx target = this.imageView;
        // The task is cleared before the result is checked, so a failed load leaves no stale
        // reference either.
        target.loadTask = null;

        Bitmap bitmap = (Bitmap)cmd.getData();
        if (bitmap == null) { // 로딩하지 못한 경우 기본 이미지 보여주기
            // On failure the view's listener is not told anything.
            target.showPlaceholder();
            return;
        }

        // 로딩된 이미지를 사용
        target.setImageBitmap(bitmap);
        // The listener gets the drawable produced by setImageBitmap, not the raw bitmap.
        if (target.listener != null)
            target.listener.onImageLoadResult(true, target.getDrawable());
    }
}
