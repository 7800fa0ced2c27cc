/*
 * Keeps one lazily created SoundPool. playSound hands finding and loading to a
 * SoundFileLoadCommand, the pool's load callback plays each sample the moment it is loaded, and
 * onLoadComplete() trims the sample list. Separately, fadeTo works out a delay per volume level,
 * and stepVolume reschedules itself through DelayedCommand until the music stream reaches
 * targetVolume. fadeCommand marks the only live step, so only one fade runs at a time.
 */
package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import app.ui.TextHelper;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.ArrayList;
import java.util.zip.ZipFile;

/**
 * Plays the short sounds of pets and room items through one SoundPool. A name in brackets such as
 * "[pet_tap.ogg]" is a sound built into the app (res/raw/pet_tap); any other name is an entry under
 * "sounds/" in the object's media zip. muteVolume and restoreVolume silence the music stream and
 * bring it back, stepping one volume level at a time over the given milliseconds.
 */
public class SoundPlayer implements SoundPool.OnLoadCompleteListener, OnCommandCompletedListener
{
	/**
	 * Samples kept loaded in the pool; each play loads its sound again, so older samples are
	 * unloaded past this count.
	 */
	static final int MAX_SAMPLES = 8;

	/**
	 * Created on the first getInstance call.
	 */
	public static SoundPlayer instance;

	public SoundPool soundPool;
	/** Loaded sample ids, oldest first. */
	public final ArrayList<Integer> samples = new ArrayList<Integer>();

	/** The music volume before muteVolume, or -1 when not muted. */
	public int savedVolume = -1;
	/**
	 * The level stepVolume moves toward; set by fadeTo.
	 */
	public int targetVolume;
	/**
	 * The pending fade step; only its completion continues the fade, and fadeTo cancels it when a
	 * new fade begins.
	 */
	public DelayedCommand fadeCommand;
	/**
	 * Milliseconds between two volume steps, set by fadeTo.
	 */
	public long fadeStep;

	public static SoundPlayer getInstance() {
		if (instance == null) instance = new SoundPlayer();
		return instance;
	}

	public SoundPlayer() {
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		// Up to four sounds play at once.
		soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
		soundPool.setOnLoadCompleteListener(this);
	}

	/**
	 * The raw resource id of a built-in sound: "[pet_tap.ogg]" gives res/raw/pet_tap. Names
	 * without brackets, and built-in names the app lacks, give -1.
	 */
	public static int findSoundId(String name) {
		// At least three characters, so the brackets enclose something: "[]" and "[x" give -1.
		if (name == null || name.length() < 3 || !name.startsWith("[") || !name.endsWith("]")) return -1;

		String resName = name.substring(1, name.length() - 1);
		int dot = resName.lastIndexOf('.');
		// The extension after the last dot is dropped: "[pet_tap.ogg]" looks up pet_tap.
		if (dot != -1) resName = resName.substring(0, dot);

		Context context = AppBase.getInstance().getContext();
		int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
		// getIdentifier returns 0 for an unknown name.
		return resId == 0 ? -1 : resId;
	}

	/**
	 * Finds or extracts the sound off the UI thread after delayMillis, then hands it to the pool,
	 * which plays it once loaded.
	 */
	public void playSound(ZipFile zipFile, String name, long delayMillis) {
		// With no pool or an empty name nothing is loaded or played.
		if (soundPool == null || TextHelper.isEmpty(name)) return;

		SoundFileLoadCommand cmd = new SoundFileLoadCommand();
		cmd.setData(new SoundLoadData(this, zipFile, name, delayMillis));
		cmd.setOnCommandResult(new SoundLoadCompletionListener(this));
		cmd.execute();
	}

	/**
	 * Called after a sound was handed to the pool: unloads the oldest samples past MAX_SAMPLES.
	 */
	public void onLoadComplete() {
		// Removes from the front, so the oldest go first: with 10 samples the first two are
		// unloaded.
		while (samples.size() > MAX_SAMPLES) {
			soundPool.unload(samples.remove(0));
		}
	}

	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status) {
		// Status 0 is success; a failed load is neither tracked nor played.
		if (status != 0) return;

		samples.add(sampleId);
		// Full left and right volume, priority 1, no loop, normal rate.
		pool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	public void muteVolume(long fadeMillis) {
		AudioManager audioManager = getAudioManager();
		// Saved only on the first mute, so a second mute before restore keeps the original level
		// instead of 0.
		if (savedVolume == -1) savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		fadeTo(0, fadeMillis);
	}

	/**
	 * Does nothing unless muteVolume ran before.
	 */
	public void restoreVolume(long fadeMillis) {
		if (savedVolume == -1) return;

		int volume = savedVolume;
		// Cleared before fading, so a second restore without a mute in between does nothing.
		savedVolume = -1;
		fadeTo(volume, fadeMillis);
	}

	public final void fadeTo(int volume, long fadeMillis) {
		// Cancelling the running step keeps an earlier fade from working against the new target.
		if (fadeCommand != null) {
			fadeCommand.cancel();
			fadeCommand = null;
		}
		targetVolume = volume;

		// One step per volume level: from 10 down to 0 is 10 steps.
		int steps = Math.abs(getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) - volume);
		// A zero duration, or a stream already at the target, sets the volume at once with no
		// scheduled steps.
		if (fadeMillis <= 0 || steps == 0) {
			getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			return;
		}
		// Integer division: 1000 ms over 10 steps gives 100 ms; 1000 ms over 3 steps gives 333 ms;
		// a duration shorter than the step count gives 0.
		fadeStep = fadeMillis / steps;
		stepVolume();
	}

	/**
	 * Moves the music volume one level toward targetVolume and schedules the next step.
	 */
	public final void stepVolume() {
		AudioManager audioManager = getAudioManager();
		int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The fade also ends here if something else has already moved the volume to the target.
		if (current == targetVolume) {
			fadeCommand = null;
			return;
		}
		// One level per step, upward or downward as needed.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current + (current < targetVolume ? 1 : -1), 0);

		fadeCommand = new DelayedCommand(fadeStep);
		fadeCommand.setOnCommandResult(this);
		fadeCommand.execute();
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		// Completions of cancelled or replaced steps are ignored.
		if (cmd == fadeCommand) stepVolume();
	}

	public final AudioManager getAudioManager() {
		return (AudioManager) AppBase.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
	}
}
