/*
 * Runs on a worker thread for one sound request. It first waits delayMillis, then looks up a
 * packaged sound id by name. When the lookup gives -1, it extracts sounds/<name> from the zip into
 * a temp file. The results go back into the SoundLoadData, and any failure is swallowed.
 */
package app.audio;

import app.launcher.LauncherHelper;

import app.ui.FileUtil;

import com.qualavik.appframework.pattern.ThreadCommand;

public final class SoundFileLoadCommand extends ThreadCommand
{
	@Override
	public void handleCommand() {
		try {
			SoundLoadData data = (SoundLoadData)getData();
			long delay = data.delayMillis;
			String name = data.entryName;
			
			Thread.sleep(delay);
			
			int soundId = SoundPlayer.findSoundId(name);
			data.soundId = soundId;
			
			if (soundId == -1) {
				String destinationPath = LauncherHelper.getTempSoundFilename(name);
				if (FileUtil.extractFileFromZip(data.zipFile, "sounds/".concat(name), destinationPath, false)) {
					data.tempFilePath = destinationPath;
				}
			}
		} catch (Throwable t) {
		}
	}

}
