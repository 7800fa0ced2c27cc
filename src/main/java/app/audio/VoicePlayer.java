/*
 * playFile stops any current play, then runs a VoiceLoadCommand that sleeps for the delay and
 * reads the file off the UI thread. onCommandCompleted builds a static AudioTrack holding every
 * sample and starts it. A marker at the last sample ends the play through stop, which releases the
 * track and clears the listener. loadCommand identifies the only current load, so a completion
 * from a replaced command is dropped.
 */
package app.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays a voice file that VoiceRecorder wrote: a frame count, then 1600 16-bit samples per frame at
 * 16 kHz mono. One voice plays at a time; a new play stops the one before. The listener hears of
 * the start, the end or a failure on the UI thread.
 */
public class VoicePlayer implements OnCommandCompletedListener
{
	/**
	 * Together with FRAME_SAMPLES, one frame is 1600 / 16000 = 0.1 s of audio.
	 */
	static final int SAMPLE_RATE = 16000;
	static final int FRAME_SAMPLES = 1600;

	public static VoicePlayer instance;

	public AudioTrack audioTrack;
	public VoiceLoadCommand loadCommand;
	public VoicePlayListener listener;

	public static VoicePlayer getInstance() {
		if (instance == null) instance = new VoicePlayer();
		return instance;
	}

	public void playFile(String path, long delayMillis, VoicePlayListener listener) {
		// Stopping first also clears the earlier listener, so the previous caller hears nothing
		// more.
		stop();
		this.listener = listener;

		loadCommand = new VoiceLoadCommand(path, delayMillis);
		loadCommand.setOnCommandResult(this);
		loadCommand.execute();
	}

	public void stop() {
		if (loadCommand != null) {
			loadCommand.cancel();
			loadCommand = null;
		}
		if (audioTrack != null) {
			// Detached before stopping so that no marker callback fires while the track is torn
			// down.
			audioTrack.setPlaybackPositionUpdateListener(null);
			try {
				// stop throws on a track in the wrong state; that is ignored so release still
				// runs.
				audioTrack.stop();
			} catch (Throwable t) {
			}
			audioTrack.release();
			audioTrack = null;
		}
		listener = null;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		// A completion from a command that stop or a newer play replaced is ignored.
		if (cmd != loadCommand) return;
		loadCommand = null;

		short[] samples = ((VoiceLoadCommand) cmd).samples;
		// Kept locally because stop() below clears the field.
		VoicePlayListener target = listener;
		if (samples == null || samples.length == 0) {
			listener = null;
			if (target != null) target.onVoicePlayFailed();
			return;
		}

		try {
			// Static mode takes the whole clip at once; the buffer is 2 bytes per sample, so one
			// frame needs 3200 bytes.
			audioTrack = new AudioTrack.Builder()
					.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
							.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
					.setAudioFormat(new AudioFormat.Builder().setSampleRate(SAMPLE_RATE)
							.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
							.setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
					.setTransferMode(AudioTrack.MODE_STATIC)
					.setBufferSizeInBytes(samples.length * 2)
					.build();
			// 16-bit PCM goes in as little-endian bytes, the track's native order.
			byte[] pcm = new byte[samples.length * 2];
			ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples);
			audioTrack.write(pcm, 0, pcm.length);
			// Mono, so the marker at the sample count is the last frame, and reaching it ends the
			// play.
			audioTrack.setNotificationMarkerPosition(samples.length);
			audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
				@Override
				public void onMarkerReached(AudioTrack track) {
					// Read before stop clears the field.
					VoicePlayListener finished = listener;
					stop();
					if (finished != null) finished.onVoicePlayFinished();
				}

				@Override
				public void onPeriodicNotification(AudioTrack track) {
				}
			});
			audioTrack.play();
		} catch (Throwable t) {
			stop();
			if (target != null) target.onVoicePlayFailed();
			return;
		}

		// Outside the try, so an exception from the listener is not turned into a failure report.
		if (target != null) target.onVoicePlayStarted();
	}

	/**
	 * Waits the delay, then reads the whole voice file into samples, which stays null when the
	 * file is missing or broken.
	 */
	public static class VoiceLoadCommand extends ThreadCommand
	{
		public final String path;
		public final long delayMillis;
		public short[] samples;

		public VoiceLoadCommand(String path, long delayMillis) {
			this.path = path;
			this.delayMillis = delayMillis;
		}

		@Override
		public void handleCommand() {
			try {
				// The delay is spent on the command's worker thread, not the UI thread.
				if (delayMillis > 0) Thread.sleep(delayMillis);

				BinaryReader reader = new BinaryReader();
				// A missing or unopenable file returns with samples still null, which
				// onCommandCompleted reports as a failure.
				if (!new File(path).exists() || !reader.open(path)) return;
				try {
					int frameCount = reader.readInt();
					// After the 4-byte count the file must hold frameCount × 1600 × 2 bytes: 2
					// frames need 6404 bytes in all. The long math avoids int overflow; extra
					// bytes are ignored.
					if (frameCount <= 0 || reader.totalLength < 4 + (long) frameCount * FRAME_SAMPLES * 2) return;

					short[] data = new short[frameCount * FRAME_SAMPLES];
					for (int i = 0; i < data.length; i++) {
						data[i] = reader.readShort();
					}
					samples = data;
				} finally {
					reader.close();
				}
			} catch (Throwable t) {
				// Any read error, or an interrupted sleep, leaves no samples.
				samples = null;
			}
		}
	}
}
