package gesture;

/**
 * Waits for a job of a ThreadJobManager; told on the main thread with the job's input and result.
 */
public interface ThreadJobListener<I, R> {
	/** result is what the job made, or null when it failed. */
	void onThreadJobCompleted(boolean succeeded, I input, R result);
}
