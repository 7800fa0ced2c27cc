/*
 * Records H.264 MPEG-4 video from a Surface input with MediaRecorder, to either a file path or a
 * content Uri. startRecord configures, prepares and starts the recorder, then exposes its input
 * surface through getSurface for a caller to draw frames into. stop finalizes and releases the
 * recorder and closes any descriptor. The recorder field doubles as the running flag, so one
 * instance records one clip at a time and can record again after stop.
 */
package app.launcher.ui;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.qualavik.appframework.base.AppBase;

import java.io.FileDescriptor;
import java.io.IOException;

public class VideoRecorder {
	/**
	 * Non-null from the start of setup until stop; startRecord refuses to run while it is set.
	 */
	public MediaRecorder recorder;
	public String filename;
	public Surface surface;
	/**
	 * Opened only for content-Uri output, and kept open until stop because the recorder writes
	 * through its descriptor.
	 */
	public ParcelFileDescriptor parcelFd;
	public int width, height;
	
	public String getFilename() {
		return filename;
	}

	public int getHeight() {
		return height;
	}
	
	public Surface getSurface() {
		return surface;
	}
	
	public int getWidth() {
		return width;
	}
	
	/**
	 * Returns false if a recording is already running or the output cannot be opened or prepared.
	 * The surface is set only on success.
	 */
	public boolean startRecord(int w, int h, String filename) {
		if (recorder != null)
			return false;
		
		// Size and name are stored before setup, so they are set even when startRecord then fails;
		// stop does not reset them or the surface.
		this.width = w;
		this.height = h;
		this.filename = filename;

		recorder = new MediaRecorder();
		// MediaRecorder needs the source, then the output format, then the encoder settings, all
		// before prepare().
		recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// 4 * 1024 * 1024 is 4,194,304 bits per second.
		recorder.setVideoEncodingBitRate(4 * 1024 * 1024);
		recorder.setVideoFrameRate(30);
		recorder.setVideoSize(w, h);
		// A name containing a colon is treated as a content Uri and opened for writing through the
		// ContentResolver. Any other name is used as a file path.
		if (filename.contains(":")) {
			Uri uri = Uri.parse(filename);
			Context c = AppBase.getInstance().getContext();
			try {
				parcelFd = c.getContentResolver().openFileDescriptor(uri, "w");
				FileDescriptor fd = parcelFd.getFileDescriptor();
				recorder.setOutputFile(fd);
			} catch (Throwable e) {
				e.printStackTrace();
				stop();
				return false;
			}			
		} else {
			recorder.setOutputFile(filename);
		}
		try {
			recorder.prepare();
			recorder.start();
			// MediaRecorder only provides its input surface after prepare, which is why it is read
			// last.
			surface = recorder.getSurface();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			stop();
			return false;
		}
	}
	
	public void stop() {
		if (recorder == null)
			return;
		
		// Stop and release are guarded separately, so release still runs if stop throws, as it
		// does when no data was recorded.
		try {
			recorder.stop();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			recorder.release();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// Cleared even when stop or release threw, so startRecord can run again.
		recorder = null;
		
		if (parcelFd != null) {
			try {
				parcelFd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			parcelFd = null;
		}
	}
}
