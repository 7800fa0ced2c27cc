/*
 * Static file and data helpers for the rest of the app. Reads go through readStream, and writes go
 * through writeStream, which first creates the destination folder. The reading, copying and
 * downloading methods catch their errors and answer false, null or an empty result, closing
 * streams in finally blocks through the safeClose methods. Bundles are kept as marshalled Parcel
 * bytes: saveBundleToMemory writes them, and readBundleFromMemory or readBundleFromFile reads them
 * back. Debug toasts depend on writeDebugLog and are moved to the main thread when needed.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AtomicFile;
import android.widget.Toast;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;

import app.persistence.PersistentMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static file helpers: paths, reads and writes, bundles kept as parcel bytes, assets, URIs and
 * downloads. None of them throws; a failure gives false, null, 0 or an empty result.
 */
public final class FileUtil {
	/** Set from the "write_debug_log" setting; toastDebugLog shows nothing while it is false. */
	public static boolean writeDebugLog;

	public static void setWriteDebugLog(boolean enabled) {
		writeDebugLog = enabled;
	}

	/**
	 * Shows the message as a toast while the debug log is on. Off the main thread it comes back
	 * through a command whose ToastLogListener calls this again on the main thread.
	 */
	public static void toastDebugLog(String message) {
		if (!writeDebugLog) return;
		// A Toast may only be shown from the main thread, so other threads hand the message to a
		// command instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(AppBase.getInstance().getContext(), message, Toast.LENGTH_LONG).show();
			return;
		}
		DelayedCommand command = new DelayedCommand(0);
		command.setData(message);
		command.setOnCommandResult(new ToastLogListener());
		command.execute();
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/** 0 when the file is missing. */
	public static long getFileSize(String path) {
		// File.length already gives 0 for a missing file, so only null needs its own check.
		return path == null ? 0 : new File(path).length();
	}

	/** The total size of the files below dir, subfolders included. */
	public static long getDirSize(String dir) {
		return getDirSize(new File(dir));
	}

	static long getDirSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles gives null for a path that is not a folder or can't be listed. That counts as
		// 0 bytes, so a plain file path gives 0 too.
		if (files == null) return 0;
		for (File f : files) {
			size += f.isDirectory() ? getDirSize(f) : f.length();
		}
		return size;
	}

	/** Creates the folder and its missing parents; true when it exists afterwards. */
	public static boolean makeDirectory(String path) {
		File dir = new File(path);
		// isDirectory is checked first because mkdirs returns false when the folder already
		// exists.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	/** Deletes the file and the ".bak" backup that AtomicFile (PersistentStore) keeps beside it. */
	public static void deleteFileWthBackup(String path) {
		if (path == null) return;
		new AtomicFile(new File(path)).delete();
	}

	/** Deletes the folder with everything in it. */
	public static boolean deleteDirectory(String path) {
		return deleteDirectory(new File(path));
	}

	static boolean deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children go first because a folder can only be deleted once it is empty. A child
				// that fails to delete makes the final delete fail, so the result covers the whole
				// tree.
				if (f.isDirectory()) deleteDirectory(f);
				else f.delete();
			}
		}
		return dir.delete();
	}

	/** "a/b/c.jpg" gives "c.jpg". */
	public static String extractFileName(String path) {
		// lastIndexOf gives -1 when there is no slash, so a bare name comes back whole.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** "a/b/c.jpg" gives "a/b", without the last slash; a bare name gives "". */
	public static String extractFilePath(String path) {
		int slash = path.lastIndexOf('/');
		// A path like "/c.jpg" also gives "", since its slash is at index 0.
		return slash < 0 ? "" : path.substring(0, slash);
	}

	/** "a/b/c.jpg" gives ".jpg"; a name without an extension gives defaultExt. */
	public static String extractFileExt(String path, String defaultExt) {
		// Only the file name is searched, so a dot in a folder name is ignored: "a.b/c" gives
		// defaultExt.
		String name = extractFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? defaultExt : name.substring(dot);
	}

	public static void safeCloseInputStream(InputStream stream) {
		// Close errors are dropped, so finally blocks can call this without replacing the first
		// failure.
		try {
			if (stream != null) stream.close();
		} catch (Throwable e) {
		}
	}

	public static void safeCloseOutputStream(OutputStream stream) {
		try {
			if (stream != null) stream.close();
		} catch (Throwable e) {
		}
	}

	public static void safeCloseZipFile(ZipFile zipFile) {
		try {
			if (zipFile != null) zipFile.close();
		} catch (Throwable e) {
		}
	}

	/** The CRC32 of len bytes from offset, as 4 bytes, most significant first. */
	public static byte[] getCRC(byte[] buffer, int offset, int len) {
		CRC32 crc = new CRC32();
		crc.update(buffer, offset, len);
		long value = crc.getValue();
		// The long holds an unsigned 32-bit value, and each shift with a byte cast takes one byte.
		// So 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
		return new byte[] {(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value};
	}

	/**
	 * Reads to the end of the stream; the caller closes it.
	 */
	static byte[] readStream(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** The whole file, or null when it can't be read. */
	public static byte[] readFromFile(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return readStream(in);
		} catch (Throwable e) {
			return null;
		} finally {
			safeCloseInputStream(in);
		}
	}

	/** Reads a content or file URI through the app's ContentResolver; null on failure. */
	public static byte[] readFromUri(Uri uri) {
		InputStream in = null;
		try {
			in = AppBase.getInstance().getContext().getContentResolver().openInputStream(uri);
			// openInputStream can give null, which is reported as null like any other failure.
			return in == null ? null : readStream(in);
		} catch (Throwable e) {
			return null;
		} finally {
			safeCloseInputStream(in);
		}
	}

	/** A string without ':' is a file path; any other is parsed as a URI. */
	public static byte[] readFromUriString(String uriString) {
		if (uriString.indexOf(':') == -1) return readFromFile(uriString);
		return readFromUri(Uri.parse(uriString));
	}

	public static boolean canAccessUri(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// Opening the stream is the whole test; the stream is closed straight away in finally.
			return in != null;
		} catch (Throwable e) {
			return false;
		} finally {
			safeCloseInputStream(in);
		}
	}

	/** A MediaStore URI ("content://media/..."). */
	public static boolean isAlbumUri(Uri uri) {
		return "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
	}

	/**
	 * Gallery apps share a MediaStore URI encoded as one path segment of their own URI. That
	 * MediaStore URI is returned; any other URI comes back as the same object.
	 */
	public static Uri checkEncodedAlbumUri(Context context, Uri uri) {
		if (isAlbumUri(uri)) return uri;
		for (String segment : uri.getPathSegments()) {
			// getPathSegments decodes each segment, which is why a percent-encoded MediaStore URI
			// can be matched and parsed here.
			if (segment.startsWith("content://media/")) return Uri.parse(segment);
		}
		return uri;
	}

	/** Copies what the URI holds into destPath, creating its folder. */
	public static boolean saveUriToFile(Context context, Uri uri, String destPath) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// A null stream counts as failure and skips the write.
			return in != null && writeStream(in, destPath);
		} catch (Throwable e) {
			return false;
		} finally {
			safeCloseInputStream(in);
		}
	}

	public static boolean copy(String srcPath, String destPath) {
		InputStream in = null;
		try {
			in = new FileInputStream(srcPath);
			return writeStream(in, destPath);
		} catch (Throwable e) {
			return false;
		} finally {
			safeCloseInputStream(in);
		}
	}

	static boolean writeStream(InputStream in, String destPath) {
		FileOutputStream out = null;
		try {
			// The result is not checked. A folder that can't be made shows up as the
			// FileOutputStream failure below.
			makeDirectory(extractFilePath(destPath));
			out = new FileOutputStream(destPath);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			return true;
		} catch (Throwable e) {
			return false;
		} finally {
			// Only out is closed here, because in belongs to the caller.
			safeCloseOutputStream(out);
		}
	}

	/** Writes one zip entry to destPath. An existing file is kept unless overwrite is set. */
	public static boolean extractFileFromZip(ZipFile zipFile, String entryName, String destPath, boolean overwrite) {
		// An existing destination counts as success without the entry being opened.
		if (!overwrite && fileExists(destPath)) return true;
		InputStream in = null;
		try {
			ZipEntry entry = zipFile.getEntry(entryName);
			if (entry == null) return false;
			in = zipFile.getInputStream(entry);
			return writeStream(in, destPath);
		} catch (Throwable e) {
			return false;
		} finally {
			safeCloseInputStream(in);
		}
	}

	/**
	 * Downloads url into filename. While it runs, progress[0] holds the total size and progress[1]
	 * the bytes received (under the array's lock); progress may be null. Returns null on success,
	 * else the error, and no partial file is left.
	 */
	public static Exception downloadUrl(String url, String filename, long[] progress) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// Any response code other than 200 becomes the returned exception before a file is
			// created.
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode() + " : " + url);
			if (progress != null) {
				// Locking the array lets another thread read both values as a matching pair.
				synchronized (progress) {
					// getContentLength gives -1 when the server sends no length, so progress[0]
					// can be -1.
					progress[0] = conn.getContentLength();
					progress[1] = 0;
				}
			}
			in = conn.getInputStream();
			makeDirectory(extractFilePath(filename));
			out = new FileOutputStream(filename);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				if (progress != null) {
					synchronized (progress) {
						progress[1] += n;
					}
				}
			}
			// Closing here turns a failed final write into an exception, which deletes the file.
			// out is then set to null so finally does not close it again.
			out.close();
			out = null;
			return null;
		} catch (Exception e) {
			// The stream is closed before deleting, so no open handle stays on the partial file.
			safeCloseOutputStream(out);
			out = null;
			deleteFile(filename);
			return e;
		} finally {
			safeCloseOutputStream(out);
			safeCloseInputStream(in);
			if (conn != null) conn.disconnect();
		}
	}

	public static String getStringFromAssets(Context context, String assetName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			return new String(readStream(in), "UTF-8");
		} catch (Throwable e) {
			return null;
		} finally {
			safeCloseInputStream(in);
		}
	}

	/** The asset's non-empty lines; empty when it can't be read. */
	public static String[] getStringsFromAssets(Context context, String assetName) {
		String text = getStringFromAssets(context, assetName);
		ArrayList<String> lines = new ArrayList<String>();
		if (text != null) {
			// Splitting on \r?\n handles both LF and CRLF files, and empty lines are dropped.
			for (String line : text.split("\r?\n")) {
				if (line.length() > 0) lines.add(line);
			}
		}
		return lines.toArray(new String[0]);
	}

	/** The asset's lines taken as key, value pairs. */
	public static PersistentMap getStringPersistentBundleFromAssets(Context context, String assetName) {
		String[] strings = getStringsFromAssets(context, assetName);
		PersistentMap map = new PersistentMap();
		// Pairs are formed from the non-empty lines only, so a blank line can't stand for an empty
		// value. With an odd count, the last key is dropped. For example, "a", "1", "b" gives {a:
		// 1}.
		for (int i = 0; i + 1 < strings.length; i += 2) {
			map.putString(strings[i], strings[i + 1]);
		}
		return map;
	}

	/** The bundle as marshalled parcel bytes, the form readBundleFromMemory reads back. */
	public static byte[] saveBundleToMemory(Bundle bundle) {
		Parcel p = Parcel.obtain();
		try {
			p.writeBundle(bundle);
			// marshall returns the bytes as an array, so the parcel can go back to the pool in
			// finally.
			return p.marshall();
		} finally {
			p.recycle();
		}
	}

	/** Unmarshalls buffer into the caller's parcel and reads the bundle from it. */
	public static Bundle readBundleFromMemory(ClassLoader loader, Parcel p, byte[] buffer) {
		// The caller obtains and recycles the parcel, as readBundleFromFile does.
		p.unmarshall(buffer, 0, buffer.length);
		// The position is reset to the start, so readBundle reads the data just loaded.
		p.setDataPosition(0);
		return p.readBundle(loader);
	}

	/** Reads a bundle saved as parcel bytes; null when the file is missing or unreadable. */
	public static Bundle readBundleFromFile(ClassLoader loader, String path) {
		byte[] buffer = readFromFile(path);
		if (buffer == null) return null;
		Parcel p = Parcel.obtain();
		try {
			return readBundleFromMemory(loader, p, buffer);
		} catch (Throwable e) {
			return null;
		} finally {
			p.recycle();
		}
	}

	/** A deep copy made by writing the object to a parcel and reading it back. */
	public static Parcelable copyParcelable(Parcelable source, ClassLoader loader) {
		Parcel p = Parcel.obtain();
		try {
			p.writeParcelable(source, 0);
			// Rewinds to the start, so the object just written is read back as a new instance.
			p.setDataPosition(0);
			return p.readParcelable(loader);
		} finally {
			p.recycle();
		}
	}
}
