/*
 * Carries one sound request through the load command and its completion listener; the command
 * fills soundId and tempFilePath.
 */
package app.audio;

import java.util.zip.ZipFile;

public class SoundLoadData
{
	public final ZipFile zipFile;
	public final String entryName;
	public final long delayMillis;
	public int soundId;
	public String tempFilePath;
	
	public SoundLoadData(SoundPlayer player, ZipFile zipFile, String entryName, long delayMillis) {
		this.zipFile = zipFile;
		this.entryName = entryName;
		this.delayMillis = delayMillis;
	}
}
