/*
 * Directory filter for listing voice files, matched by name alone.
 */
package app.audio;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the voice files VoiceRecorder writes: "<millis>.dat".
 */
public final class RecordedFileFilter implements FilenameFilter
{
	@Override
	public boolean accept(File dir, String name) {
		// "5.dat" passes; ".dat" fails the length check and "a5.dat" fails the digits check.
		return name.endsWith(".dat") && name.length() > 4 && name.substring(0, name.length() - 4).matches("\\d+");
	}
}
