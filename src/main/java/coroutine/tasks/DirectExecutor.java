package coroutine.tasks;

import java.util.concurrent.Executor;

// Runs each task directly on the calling thread.
public final class DirectExecutor implements Executor {
    /**
     * Shared instance; the class holds no state, so one is enough.
     */
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override
    public void execute(Runnable command) {
        // Runs synchronously, so any exception reaches the caller of execute.
        command.run();
    }
}
