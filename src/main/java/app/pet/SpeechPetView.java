/*
 * Adds speech hooks to DecoPetView. Clearing also stops the SpeechManager session for this view,
 * the speech UI hooks do nothing unless overridden, and subclasses must supply
 * normalizeRecognizedTexts.
 */
package app.pet;

import android.content.Context;
import android.util.AttributeSet;

import app.launcher.SpeechManager;

public abstract class SpeechPetView extends DecoPetView {
    public static String currentContactName;

    public SpeechPetView(Context context, boolean desktopMode) {
        super(context, desktopMode);
    }

    @Override
    public void clearAll(boolean predictForceClear) {
        super.clearAll(predictForceClear);
        // Runs after the deco views have been cleared, with false as the second argument to
        // stopSession.
        SpeechManager.getInstance().stopSession(this, false);
    }

    public void hideSpeechUI() {
    }

    public abstract void normalizeRecognizedTexts(String[] strArr);

    public void showSpeechErrorUI() {
    }

    public void showSpeechPlayUI() {
    }

    public void showSpeechStartUI() {
    }

    /**
     * Voice recording is offered only for the single object id compared here; any other objId,
     * including null, gives false, since equals is called on the literal.
     */
    public boolean supportVoiceRecord() {
        return "1014".equals(objId);
    }

    public SpeechPetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
