/*
 * Records 16 kHz mono 16-bit microphone audio on a worker thread into up to 140 frames of 1600
 * samples. It marks where speech starts by frame volume and stops once speech has gone quiet.
 * Quiet frames are then trimmed from both ends, and the rest is written as a frame count followed
 * by raw samples. startRecord handles the RECORD_AUDIO permission. stopRecord joins the thread and
 * releases AudioRecord. The listener hears state changes and whether a file exists.
 */
package app.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import app.ui.AppLogger;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import app.launcher.LauncherHelper;

public class VoiceRecorder implements Runnable, EventObserver
{
	public static VoiceRecorder instance;
	public static final RecordHandler handler = new RecordHandler();
	
	public Context context;
	/**
	 * Per-recording volume statistics, reset by startRecord. min and max set the trim threshold,
	 * and the moving average ends speech.
	 */
	public float minVolume;
	public float maxVolume;
	public float averageVolume;
	public AudioFrame[] frames;
	public int frameCount;
	/**
	 * First frame louder than 800, or -1 while no speech has been heard. If it is still -1 after
	 * run, no file is written.
	 */
	public int speechStartIndex;
	public RecordListener listener;
	public String outputPath;
	public boolean stopped;

	public boolean awaitingPermission;
	
	public Thread recordThread;
	public boolean recording;
	public AudioRecord audioRecord;

	// 0.1 sec per frame
	static private final int RECORD_BUFFER_SIZE = 1600;
	static private final int CH_SAMPLE_PER_SECOND = 16000;
	static private final int CH_MAX_SPEECH_LENGTH = 5000;
	static private final int CH_STARTING_VOLUME_VALUE = 1000;
	static private final int CH_SPEECH_START_VALUE = 800;
	static private final int CH_SPEECH_END_VALUE = 800; // silence volume
	
	static private final int FRAME_COUNT = 140;
	
	/**
	 * One-shot path for a start without an activity. It unregisters itself, then starts recording
	 * only if RECORD_AUDIO is now granted.
	 */
	@Override
	public void onEventDispatched(int eventID, Object param) {
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_REQ_VOC_PERMISSION_RESULT, this);
		Context ctx = AppBase.getInstance().getContext();
		
		if (ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			startRecord(null);
		}
	}
	
	/**
	 * Handles only request code 102, the one startRecord uses, and checks only the first
	 * permission name. Returns true when it consumed the result.
	 */
	public boolean onRequestPermissionsResult(int request, String[] permissions, int[] grantResults) {
		if (request != 102) {
			return false;
		}
		if (awaitingPermission && permissions != null) {
			if (Manifest.permission.RECORD_AUDIO.equals(permissions[0])) {
				awaitingPermission = false;
				Context ctx = AppBase.getInstance().getContext();
				
				if (ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
					startRecord(null);
				}
				return true;
			}
		}
		return false;
	}
	public static VoiceRecorder getInstance() {
		if (instance == null) instance = new VoiceRecorder();
		return instance;
	}
	
	public void init(Context context) {
		this.context = context;
	}
	
	// 녹음을 중지한다.
	public void stopRecord(boolean immediate) {
		if (recording == false) return;
		// Clearing the flag before the release lets run's loop end, so the join in releaseRecorder
		// does not wait for all 140 frames.
		recording = false;
		
		releaseRecorder(immediate);
	}
	
	// 녹음을 시작한다.
	public void startRecord(AppBaseActivity ctx) {
		Context context = (ctx != null ? ctx : AppBase.getInstance().getContext());
		
		if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			if (ctx == null) {
				EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_REQ_VOC_PERMISSION_RESULT, this);
				return;
			}
			awaitingPermission = true;
			ctx.requestPermissions(102, new String[] {Manifest.permission.RECORD_AUDIO});
			return;
		}
		
		// Discards any earlier recording. This must come before recording is set, because
		// stopRecord returns at once while recording is false.
		stopRecord(true);
		recording = true;
		
		if (listener != null) listener.onRecordStateChanged(RecordState.Recording);
		
		try {
			frames = new AudioFrame[FRAME_COUNT];
			for (int i = 0; i < FRAME_COUNT; i ++) {
				AudioFrame frame = frames[i] = new AudioFrame(RECORD_BUFFER_SIZE);
				frame.recorded = false;
			}
			frameCount = 0;
			speechStartIndex = -1;
			averageVolume = CH_STARTING_VOLUME_VALUE;
			maxVolume = 0;
			minVolume = CH_STARTING_VOLUME_VALUE;
			outputPath = createOutputPath();
			
			// buffer size in bytes: two bytes per 16-bit sample
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, CH_SAMPLE_PER_SECOND, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, RECORD_BUFFER_SIZE * 2);
			audioRecord.startRecording();
			recording = true;
			stopped = false;
			recordThread = new Thread(this);
			recordThread.start();
		} catch (Throwable e) {
			e.printStackTrace();
			stopRecord(true);
		}
	}
	
	// 음성이 끝날 때까지 녹음한 뒤 앞뒤 무음을 잘라 파일로 저장한다.
	@Override
	public void run() {
		long startTime = SystemClock.elapsedRealtime();

		while (recording && frameCount < FRAME_COUNT) {
			AudioFrame frame = frames[frameCount];
			int inputCount = frame.samples.length;
			int totalRead = 0;
			
			// AudioRecord.read may return fewer samples than asked. A negative value is an error
			// code and ends the frame early.
			while (totalRead < inputCount) {
				int read = audioRecord.read(frame.samples, 0, inputCount);
				if (read < 0) break;
				totalRead += read;
			}
			if (totalRead != inputCount) break;
			
			frame.recorded = true;
			frameCount ++;

			long elapsedTime = SystemClock.elapsedRealtime() - startTime;
			float volume = computeVolume(frame);
			// Zero means no full waveform cycle was found; such frames change neither the
			// statistics nor speech detection.
			if (volume != 0) {
				if (volume < minVolume) minVolume = volume;
				if (volume > maxVolume) maxVolume = volume;
				// Each new volume gets weight 1/5: an average of 1000 and a volume of 500 give
				// (4000 + 500) / 5 = 900.
				averageVolume = (averageVolume * 4 + volume) / 5;
				
				if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_EVENT, String.format("Volume Level : %.2f, %.2f", volume, averageVolume));
				
				// Before speech, frames of volume 800 or less are skipped. The first louder frame
				// marks the start at its own index, frameCount - 1.
				if (speechStartIndex == -1) {
					if (volume > CH_SPEECH_START_VALUE) speechStartIndex = frameCount - 1;
					else continue;
				} else {
					// Ends once more than 5000 ms have passed, the average is below 800 and some
					// frame exceeded 1600. This is checked only on frames after the start frame.
					if (elapsedTime > CH_MAX_SPEECH_LENGTH && averageVolume < CH_SPEECH_END_VALUE && maxVolume > CH_SPEECH_END_VALUE * 2) break;
				}
			}
		}
		
		if (speechStartIndex != -1) {
			ArrayList<AudioFrame> list = new ArrayList<AudioFrame>();
			for (int i = speechStartIndex; i < frameCount; i ++) list.add(frames[i]);
			
			// Threshold for quiet frames: a min of 50 and a max of 3000 give min(500, 295) = 295.
			float silentVolume = Math.min(minVolume * 10, (maxVolume - minVolume) / 10);
			if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_EVENT, String.format("Min Volume : %.1f, Max Volume : %.1f, Silent Volume : %.1f", minVolume, maxVolume, silentVolume));

			int trimFront = -1;
			int size = list.size();
			// If the first frame at or above the threshold is at index i, i - 2 frames are
			// removed, so two quiet frames stay in front. With i = 5, three frames go. With i of
			// 0, 1 or 2, or with every frame quiet, nothing is removed.
			for (int i = 0; i < size; i ++) {
				AudioFrame frame = list.get(i);
				float volume = computeVolume(frame);
				if (volume < silentVolume) {
					if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_EVENT, String.format("Trim front frame : %.1f - %.1f", volume, silentVolume));
					continue;
				}
				
				if (i > 0) trimFront = i - 2;
				break;
			}
			if (trimFront != -1) for (int i = 0; i < trimFront; i ++) list.remove(0);
			
			int trimRearIndex = -1;
			size = list.size();
			for (int i = 0; i < size; i ++) {
				AudioFrame frame = list.get(size - i - 1);
				float volume = computeVolume(frame);
				if (volume < silentVolume) {
					if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_EVENT, String.format("Trim rear frame : %.1f - %.1f", volume, silentVolume));
					continue;
				}
				
				if (i > 0) trimRearIndex = i - 2;
				break;
			}
			if (trimRearIndex != -1) for (int i = 0; i < trimRearIndex; i ++) list.remove(list.size() - 1);
			
			// File layout: an int frame count, then 1600 big-endian shorts per frame.
			BinaryWriter writer = new BinaryWriter();
			if (writer.open(outputPath)) {
				try {
					// 파일 헤더 : 프레임 수 (정수)
					writer.writeInt(list.size());
					for (AudioFrame audioFrame : list) {
						for (short s : audioFrame.samples) {
							writer.writeShort(s);
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
					if (outputPath != null) new File(outputPath).delete();
				}
				writer.close();
			} else {
				if (outputPath != null) new File(outputPath).delete();
			}
		}
		
		handler.sendMessage(handler.obtainMessage(1));
	}
	
	/**
	 * The stopped flag makes this run once per recording. The join lets run finish writing, so the
	 * existence check sees the final file. An immediate release deletes the file. Listeners always
	 * hear Stopped, and hear success or failure only on a non-immediate release.
	 */
	public final void releaseRecorder(boolean immediate) {
		if (stopped) return;
		stopped = true;
		
		if (recordThread != null) {
			try {
				recordThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recordThread = null;
		}

		try {
			audioRecord.stop();
		} catch (Throwable t) {
		}
		try {
			audioRecord.release();
		} catch (Throwable t) {
		}
		audioRecord = null;
		
		if (immediate) {
			if (outputPath != null) new File(outputPath).delete();
		}
		
		if (listener != null) {
			listener.onRecordStateChanged(RecordState.Stopped);
			if (immediate == false && outputPath != null) {
				if (new File(outputPath).exists() != false) listener.onRecordSucceeded();
				else listener.onRecordFailed();
			}
		}
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}
	// average peak-to-peak amplitude over the frame's waveform cycles
	public static float computeVolume(AudioFrame frame) {
		// Keeps each positive half-cycle's peak in lastValue and the following trough in minValue.
		// When the signal rises above zero again, peak minus trough is added. For example, samples
		// 0, 100, -10, -50, 80 give one cycle of 100 - (-50) = 150. A final cycle with no later
		// rise is not counted.
		long sumVolume = 0;
		int count = 0;
		short minValue = 0, lastValue = 0;
		boolean positive = false;
		
		for (short s : frame.samples) {
			if (positive) {
				if (s < 0) positive = false;
				else if (s > lastValue) lastValue = s;
				else continue;
			} else {
				if (s > 0) {
					int diff = lastValue - minValue;
					if (lastValue > 0 && diff > 0) {
						count ++;
						sumVolume += diff;
					}
					lastValue = s;
					minValue = 0;
					positive = true;
				} else if (s < minValue) minValue = s;
			}
		}
		
		if (count == 0) return 0;
		return (float)sumVolume / count;
	}
	/**
	 * Needs context from init. The name is the current time in milliseconds with a .dat suffix.
	 */
	public final String createOutputPath() {
		String path = context.getFilesDir().toString() + "/recorded";
		new File(path).mkdirs();
		
		return path + "/" + System.currentTimeMillis() + ".dat";
	}
	
	/**
	 * Returns full paths of the files in files/recorded that RecordedFileFilter accepts, in
	 * RecordedFileComparator order. While more than five remain, the entry chosen by
	 * MiscHelpers.getFromEnd is deleted from disk and from the list. A missing folder or a failed
	 * listing gives an empty array.
	 */
	public String[] getRecentFiles() {
		String path = context.getFilesDir().toString() + "/recorded";
		File file = new File(path);
		if (file.exists() == false) return new String[0];
		
		String[] pathList = file.list(new RecordedFileFilter());
		if (pathList == null) return new String[0];

		ArrayList<String> stringList = new ArrayList<String>();
		for (String s : pathList) {
			stringList.add(path + "/" + s);
		}
		Collections.sort(stringList, new RecordedFileComparator());
		
		while (stringList.size() > 5) {
			String s = (String) com.google.android.datatransport.runtime.MiscHelpers.getFromEnd(stringList, 1);
			new File(s).delete();
			stringList.remove(s);
		}
		return stringList.toArray(new String[0]);
	}
}
