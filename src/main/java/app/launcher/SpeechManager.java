/*
 * Runs voice input sessions for one pet view at a time, using a recognizer or a recorder engine.
 * startSession checks its inputs and the RECORD_AUDIO permission, asking for it with request code
 * 102 when missing. scheduleStart then starts an engine after a short delay or the error-retry
 * delay through DelayedCommand listeners. Engine events come back through SpeechListener: failures
 * use up a retry budget and restart the engine, while results reset the budget, play the "speech"
 * scenario and dispatch the recognized text. stopSession restores the volume, stops the engine and
 * shows or hides the pet's speech UI. The fields petControl, speechType, speechEngine, retriesLeft
 * and sessionActive hold the current session.
 */
package app.launcher;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import app.audio.RecognizerSpeechEngine;
import app.audio.RecorderSpeechEngine;
import app.audio.SoundPlayer;
import app.audio.SpeechEngine;
import app.audio.SpeechError;
import app.audio.SpeechListener;
import app.audio.SpeechType;
import app.pet.SpeechPetView;
import app.ui.AppLogger;
import app.ui.SharedPrefs;

import com.peltazo.widelauncher.pet.object.Scenario;

import java.util.ArrayList;

public class SpeechManager implements SpeechListener, EventObserver {

    public static SpeechManager instance;
    /**
     * Milliseconds before a non-quick start. It is replaced from config in init, and a value of 0
     * or less makes scheduleStart start the engine at once.
     */
    public long errorRetryDelay = 1000;
    /**
     * Retry budget: each failure costs 1 and a timeout costs 2. Example: 5 minus two timeouts
     * leaves 1, and one more failure leaves 0, so the next startEngine stops the session.
     */
    public int retriesLeft = 5;
    /**
     * True from the first non-retry engine start until endActiveSession, so the stopped event is
     * sent once per session.
     */
    public boolean sessionActive;
    /**
     * Element 0 is what gets dispatched when the scenario uses its default event parameter.
     */
    public String[] lastRecognizedTexts;

    public static SpeechManager getInstance() {
        if (instance == null)
            instance = new SpeechManager();

        return instance;
    }

    /**
     * Null means no session, and most listener callbacks return early in that case.
     */
    public SpeechPetView petControl;
    public SpeechType speechType;
    public SpeechEngine speechEngine;
    /**
     * The permission result is handled only while this is true.
     */
    public boolean permissionRequested;

    /**
     * Any running engine is stopped first, so at most one engine is active. Once the budget is
     * spent, the session is stopped, with isError choosing the error UI.
     */
    public final void startEngine(boolean isRetry, boolean isError) {
        if (speechEngine != null) {
            speechEngine.stop();
            speechEngine = null;
        }

        if (retriesLeft <= 0) {
            stopSession(null, isError);
            return;
        } else if (!isRetry) {
            petControl.showSpeechStartUI();
        }

        switch (speechType) {
            case Recognizer:
                speechEngine = new RecognizerSpeechEngine();
                break;
            case Recorder:
                speechEngine = new RecorderSpeechEngine();
                break;
        }

        // On the first start the volume is restored and then muted; a retry only mutes again.
        if ((speechType == SpeechType.Recognizer) && (LauncherHelper.SPEECH_VOLUME_TYPE > 1)) {
            if (!isRetry)
                SoundPlayer.getInstance().restoreVolume(0);

            SoundPlayer.getInstance().muteVolume(0);
        }

        speechEngine.setListener(this);
        speechEngine.start(AppBase.getInstance().getContext());

        // The session-start event is sent only on the first start, never on retries.
        if (!isRetry) {
            sessionActive = true;
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SPEECH_START, true);
        }
    }

    /**
     * Quick starts wait 200 ms and go to ResultListener. Other starts wait errorRetryDelay and go
     * to ResultDelayer. The data carries isRetry, and the tag is 1 for an error and 0 otherwise.
     */
    public final void scheduleStart(boolean isRetry /* is retry call */, boolean isQuick, boolean isError) {
        if (isQuick) {
            DelayedCommand cmd = new DelayedCommand(200);
            cmd.setData(isRetry);
            cmd.setTag(isError ? 1 : 0);
            cmd.setOnCommandResult(new ResultListener(SpeechManager.this));
            cmd.execute();
        } else if (errorRetryDelay > 0) {
            DelayedCommand cmd = new DelayedCommand(errorRetryDelay);
            cmd.setData(isRetry);
            cmd.setTag(isError ? 1 : 0);
            cmd.setOnCommandResult(new ResultDelayer(SpeechManager.this));
            cmd.execute();
        } else {
            startEngine(isRetry, isError);
        }
    }

    /**
     * The flag is cleared before dispatching, so repeated calls send EVTID_SPEECH_STOPPED once.
     */
    public final void endActiveSession() {
        if ((petControl != null) && (sessionActive)) {
            sessionActive = false;
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SPEECH_STOPPED, null);
        }
    }

    /**
     * Ignored when no session is running or the same pet is passed. It hides the old pet's UI,
     * restores the volume, stops the engine, ends the session and resets the budget, then mutes
     * for volume type 1 and quick-starts for the new pet as a non-retry.
     */
    public void changePet(SpeechPetView newPet) {
        if ((petControl == null) || (petControl == newPet))
            return;

        petControl.hideSpeechUI();
        petControl = newPet;

        if (LauncherHelper.SPEECH_VOLUME_TYPE != 0) {
            if (speechType == SpeechType.Recognizer)
                SoundPlayer.getInstance().restoreVolume(0);
        }

        if (speechEngine != null) {
            speechEngine.stop();
            speechEngine = null;
        }

        endActiveSession();

        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "Session Stopped");

        retriesLeft = 5;

        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "Session Started");

        if ((speechType == SpeechType.Recognizer) && (LauncherHelper.SPEECH_VOLUME_TYPE == 1)) {
            SoundPlayer.getInstance().muteVolume(0);
        }

        scheduleStart(false, true, false);

        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "Pet Changed : " + newPet.getObjId());
    }

    public long getErrorRetryDelay() {
        return errorRetryDelay;
    }

    public String[] getLastRecognizedTexts() {
        return lastRecognizedTexts;
    }

    public SpeechPetView getRecordingPet() {
        return petControl;
    }

    public SpeechType getSpeechType() {
        return speechType;
    }

    /**
     * The retry delay comes from config with a default of 1000 ms.
     */
    public void init(Context context) {
        errorRetryDelay = SharedPrefs.getConfigLong(context, "SpeechErrorRetryDelay", 1000);

        if (AppLogger.canLog) AppLogger.writeLog("SpeechErrorRetryDelay : " + errorRetryDelay);
    }

    @Override
    public void onEventDispatched(int eventId, Object param) {
        // Unregisters on the first call, so only one permission-result event is handled; eventId
        // and param are not read.
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_REQ_VOC_PERMISSION_RESULT, this);

        if (AppBase.getInstance().getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startSession(null, petControl, speechType, true);
        } else {
            petControl = null;
        }
    }

    @Override
    public void onFailed(SpeechError errCode, String message) {
        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "onFailed : " + errCode);

        // Engine failures that arrive after the session has ended are ignored.
        if (petControl == null)
            return;

        if (speechType == SpeechType.Recorder)
            petControl.playNewScenarioByEvent("recordError", true);

        retriesLeft -= (errCode == SpeechError.Timeout ? 2 : 1);

        // The message is shown only once the budget is used up. The scheduled start then ends the
        // session, with the error UI if a message was given.
        if ((retriesLeft <= 0) && (message != null)) {
            Toast.makeText(AppBase.getInstance().getContext(), message, Toast.LENGTH_LONG).show();
        }

        scheduleStart(true, false, message != null);

        // Dispatched after the restart is scheduled; other error codes send no event.
        if ((errCode == SpeechError.Timeout) || (errCode == SpeechError.NoMatch)) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_NO_MATCH_OR_TIMEOUT, null);
        }
    }

    @Override
    public void onPartialRecognizedStrings(ArrayList<String> partialResults) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PARTIAL_VOICE, partialResults);
    }

    @Override
    public void onRecordStarted() {
        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "onRecordStarted");
    }

    @Override
    public void onRecordSucceeded() {
        // Ends the active session but keeps petControl, so later results still reach the pet.
        if (petControl != null) {
            if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "onRecordSucceeded");

            endActiveSession();

            if (speechType == SpeechType.Recorder) {
                petControl.playNewScenarioByEvent("recordEnd", true);
                petControl.showSpeechPlayUI();
            }
        }
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns false for other request codes or when no request is pending, so the caller can
        // route the result elsewhere.
        if ((requestCode != 102) || (!permissionRequested))
            return false;

        if ((permissions == null) || (!Manifest.permission.RECORD_AUDIO.equals(permissions[0])))
            return false;

        // Reset before restarting, so a duplicate result for the same request is refused.
        permissionRequested = false;

        if (AppBase.getInstance().getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startSession(null, petControl, speechType, true);
        } else {
            petControl = null;
        }

        return true;
    }

    @Override
    public void onResultRecognizedStrings(ArrayList<String> results) {
        // The budget is reset even when no pet is set.
        retriesLeft = 5;

        lastRecognizedTexts = results.toArray(new String[0]);

        if (petControl == null)
            return;

        petControl.normalizeRecognizedTexts(lastRecognizedTexts);

        if ((speechType == SpeechType.Recognizer) && (LauncherHelper.SPEECH_VOLUME_TYPE > 1)) {
            SoundPlayer.getInstance().restoreVolume(0);
        }

        petControl.playNewScenarioByEvent("speech", lastRecognizedTexts, true, null);
        Scenario scenario = petControl.getCurrentScenario();

        // The recognized-text event is sent only when the current scenario accepts "speech". It
        // carries the scenario's selected parameter, or the first recognized text when the
        // scenario uses default parameters.
        if (scenario.canApplyEvent("speech")) {
            if (!scenario.isDefaultEventsParam()) {
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RECOGNIZED_TEXT, scenario.getSelectedEventParam());
            } else {
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RECOGNIZED_TEXT, lastRecognizedTexts[0]);
            }

            petControl.showSpeechPlayUI();
        }
    }

    public void setErrorRetryDelay(long delay) {
        errorRetryDelay = delay;
    }

    /**
     * Feeds one string through the same path as a real recognition result.
     */
    public void simulateRecognizedVoice(String result) {
        ArrayList<String> answers = new ArrayList<>();
        answers.add(result);

        onResultRecognizedStrings(answers);
    }

    public void startSession(AppBaseActivity activity, SpeechPetView view, SpeechType type, boolean updateRequired) {
        // With updateRequired false, the view must be the current pet. Such a call continues a
        // session, while updateRequired true begins a new one.
        if (view == null) {
            if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "No PetControl");
            return;
        } else if ((!updateRequired) && (petControl != view)) {
            if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "Invalid Pet Control");
            return;
        } else if ((type == SpeechType.Recognizer) && (!SpeechRecognizer.isRecognitionAvailable(AppBase.getInstance().getContext()))) {
            if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "No Speech Module");
            return;
        }

        petControl = view;
        speechType = type;
        retriesLeft = 5;

        // Without an activity the app context is used for the check, as on the permission callback
        // paths.
        Context context = activity != null ? activity : AppBase.getInstance().getContext();

        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            if (updateRequired) {
                if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "Session Started");

                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FIRST_SPEECH_SESSION, null);

                if ((type == SpeechType.Recognizer) && (LauncherHelper.SPEECH_VOLUME_TYPE == 1)) {
                    SoundPlayer.getInstance().muteVolume(0);
                }
            }

            // New sessions start quickly (200 ms); continued ones wait errorRetryDelay.
            scheduleStart(false, updateRequired, false);
        } else {
            // Set before the request so that onRequestPermissionsResult accepts the reply.
            permissionRequested = true;
            activity.requestPermissions(102, new String[]{Manifest.permission.RECORD_AUDIO});
        }
    }

    /**
     * A null view stops whatever session is running; a non-null view stops it only if it is the
     * current pet.
     */
    public void stopSession(SpeechPetView view, boolean hasError) {
        if ((petControl == null) || ((view != null) && (petControl != view))) {
            return;
        }

        if (LauncherHelper.SPEECH_VOLUME_TYPE != 0) {
            if (speechType == SpeechType.Recognizer) {
                // Volume type 3 restores the volume at once; other non-zero types restore it over
                // 1000 ms.
                if (LauncherHelper.SPEECH_VOLUME_TYPE != 3)
                    SoundPlayer.getInstance().restoreVolume(1000); // 서서히 살아나게
                else
                    SoundPlayer.getInstance().restoreVolume(0);
            }
        }

        if (speechEngine != null) {
            speechEngine.stop();
            speechEngine = null;
        }

        // Kept because petControl is nulled before the final UI call.
        SpeechPetView oldPet = petControl;

        endActiveSession();
        petControl = null;

        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_SPEECH, "Session Stopped");

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LAST_SPEECH_SESSION, null);

        if (hasError) {
            oldPet.showSpeechErrorUI();
        } else {
            oldPet.hideSpeechUI();
        }
    }
}
