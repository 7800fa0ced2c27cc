/*
 * Once a command completes, restores the shared SoundPlayer's volume, passing 0.
 */
package app.audio;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RestoreVolumeCallback implements OnCommandCompletedListener
{
	@Override
	public void onCommandCompleted(Command cmd) {
		SoundPlayer.getInstance().restoreVolume(0);
	}

}
