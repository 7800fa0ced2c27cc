/*
 * Hides the given ErrorSpeechView as soon as any Command reports completion; which command
 * finished is ignored, and the listener keeps a strong reference to the view.
 */
package app.pet;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class HideOnCommandListener implements OnCommandCompletedListener {

    public final ErrorSpeechView speechView;

    public HideOnCommandListener(ErrorSpeechView errorSpeechView) {
        this.speechView = errorSpeechView;
    }

    @Override
    public void onCommandCompleted(Command command) {
        this.speechView.hide();
    }
}
