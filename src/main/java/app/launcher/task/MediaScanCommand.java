/*
 * Produces a URI for a file, completing at once for files in the app's own photo directory and
 * otherwise running the media scanner. Results pass through public fields shared with
 * MediaScanClient, ScanCompleteListener and ScanFireListener, and both paths end in Fire through a
 * zero-delay DelayedCommand. Fire and cancel do the same teardown, disconnecting the scanner and
 * cancelling any pending delay.
 */
package app.launcher.task;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.launcher.LauncherHelper;
import app.ui.FileUtil;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.BaseCommand;
import com.qualavik.appframework.pattern.DelayedCommand;

import java.io.File;

public class MediaScanCommand extends BaseCommand {
    public final String filePath;
    public Uri resultUri;
    public MediaScannerConnection mediaScanner;
    public DelayedCommand delayCommand;

    public MediaScanCommand(String path) {
        filePath = path;
    }

    @Override
    public void Fire() {
        super.Fire();

        // Teardown clears both fields; since MediaScanClient checks mediaScanner for null, a
        // connection callback arriving afterwards starts no scan.
        if (mediaScanner != null) {
            try {
                mediaScanner.disconnect();
            } catch (Throwable t3) {
                // ignore
            }
            mediaScanner = null;
        }
        if (delayCommand != null) {
            delayCommand.cancel();
            delayCommand = null;
        }
    }

    @Override
    public void cancel() {
        super.cancel();

        if (mediaScanner != null) {
            try {
                mediaScanner.disconnect();
            } catch (Throwable t3) {
                // ignore
            }
            mediaScanner = null;
        }
        if (delayCommand != null) {
            delayCommand.cancel();
            delayCommand = null;
        }
    }

    @Override
    public void execute() {
        // The photo directory is the folder part of a newly generated external photo filename.
        String pictureDirectory = FileUtil
                .extractFilePath(LauncherHelper.getNewExternalPhotoFilename(false));

        // 앱의 사진 폴더에 있는 파일은 스캔 없이 바로 완료처리
        if (filePath != null && filePath.startsWith(pictureDirectory)) {
            // On this path the result is just the file's own URI.
            resultUri = Uri.fromFile(new File(filePath));
            delayCommand = new DelayedCommand(0);
            delayCommand.setOnCommandResult(new ScanFireListener(this));
            delayCommand.execute();
        } else {
            // The scan runs asynchronously; its result arrives through MediaScanClient.
            mediaScanner = new MediaScannerConnection(
                    AppBase.getInstance().getContext(), new MediaScanClient(this));
            mediaScanner.connect();
        }
    }

    public Uri getResultUri() {
        return resultUri;
    }

}
