/*
 * Relays MediaScannerConnection callbacks to its MediaScanCommand through that command's public
 * fields. On connect it asks for a scan of the command's file. On completion it stores the URI,
 * using a file URI when the scanner returns none, and replaces any pending delay with a zero-delay
 * DelayedCommand whose ScanCompleteListener fires the command.
 */
package app.launcher.task;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.qualavik.appframework.pattern.DelayedCommand;

import java.io.File;

public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    public final MediaScanCommand owner;

    public MediaScanClient(MediaScanCommand command) {
        owner = command;
    }

    @Override
    public void onMediaScannerConnected() {
        // A null scanner means the command was already fired or cancelled.
        if (owner.mediaScanner != null) {
            owner.mediaScanner.scanFile(owner.filePath, null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        owner.resultUri = uri;

        if (owner.resultUri == null) {
            owner.resultUri = Uri.fromFile(new File(path));
        }

        if (owner.delayCommand != null) {
            owner.delayCommand.cancel();
            owner.delayCommand = null;
        }
        owner.delayCommand = new DelayedCommand(0);
        owner.delayCommand.setOnCommandResult(new ScanCompleteListener(this));
        owner.delayCommand.execute();
    }
}
