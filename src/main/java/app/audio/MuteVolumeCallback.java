/*
 * Once a command completes, mutes the shared SoundPlayer's volume, passing 0.
 */
package app.audio;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class MuteVolumeCallback implements OnCommandCompletedListener
{
	@Override
	public void onCommandCompleted(Command cmd) {
		SoundPlayer.getInstance().muteVolume(0);
	}

}
