/*
 * Adapts DelayedCommand's completion to a simpler ICommandResult callback: setOnCommandResult
 * wraps the callback in a TimerResultListener and registers it through the inherited overload.
 */
package com.qualavik.appframework.pattern;

/**
 * A time limit: once the set time has passed, the result handler hears false (the time ran out).
 * cancel() before then stops it without a result.
 */
public class TimerCommand extends DelayedCommand {
    /**
     * Hears how the timer ended.
     */
    public interface ICommandResult {
        void onCommandResult(boolean success);
    }

    public TimerCommand(long timeout) {
        super(timeout);
    }

    public void setOnCommandResult(final ICommandResult result) {
        setOnCommandResult(new TimerResultListener(result));
    }

    /**
     * Passes the timer's end on as false.
     */
    public static final class TimerResultListener implements OnCommandCompletedListener {
        public final ICommandResult result;

        public TimerResultListener(ICommandResult result) {
            this.result = result;
        }

        @Override
        public void onCommandCompleted(Command command) {
            // The command argument is unused, and every completion reports false, so true never
            // comes from this class.
            result.onCommandResult(false);
        }
    }
}
