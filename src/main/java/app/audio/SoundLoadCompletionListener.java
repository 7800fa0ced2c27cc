/*
 * Finishes a sound request by loading it into the owner's SoundPool. It loads by resource id when
 * one was found, otherwise from the extracted temp file, and then notifies the owner.
 */
package app.audio;

import android.content.Context;
import android.media.SoundPool;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class SoundLoadCompletionListener implements OnCommandCompletedListener
{
	public final SoundPlayer owner;
	public SoundLoadCompletionListener(SoundPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		SoundLoadData data = (SoundLoadData)cmd.getData();
		
		try {
			SoundPlayer player = owner;
			SoundPool pool = player.soundPool;
			// Without a pool the request ends here, and onLoadComplete is not called.
			if (pool == null) return;
			
			int soundId = data.soundId;
			if (soundId != -1) {
				Context ctx = AppBase.getInstance().getContext();
				pool.load(ctx, soundId, 1);
			} else if (data.tempFilePath != null) {
				pool.load(data.tempFilePath, 1);
			}
			
			player.onLoadComplete();
		} catch (Throwable t) {
		}
	}

}
