package app.io;

import java.io.File;

/**
 * listener notified with a file when an operation completes
 */
public interface FileCompleteListener {
	/**
	 * Receives the file the finished operation produced.
	 */
	void onComplete(File file);
}
