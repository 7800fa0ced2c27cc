/*
 * Sort order for voice file paths that compares the numbers in their file names, larger first.
 */
package app.audio;

import java.io.File;
import java.util.Comparator;

/**
 * Orders voice file paths newest first, by the recording time in their "<millis>.dat" names.
 */
public final class RecordedFileComparator implements Comparator<String>
{
	@Override
	public int compare(String path1, String path2) {
		// The arguments are swapped to sort in descending order: "100.dat" comes before "50.dat".
		return Long.compare(recordTime(path2), recordTime(path1));
	}

	public static long recordTime(String path) {
		String name = new File(path).getName();
		try {
			// Strips the last four characters, the ".dat": "1700.dat" gives 1700. A name that is
			// not digits there, or is shorter than four characters, throws and yields 0, which
			// sorts after every positive time.
			return Long.parseLong(name.substring(0, name.length() - 4));
		} catch (Throwable t) {
			return 0;
		}
	}
}
