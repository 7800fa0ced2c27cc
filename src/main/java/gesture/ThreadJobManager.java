/*
 * Tracks jobs in runningJobs by key, in pendingJobs in arrival order and in runningJobCount, which
 * addThreadJob compares with maxConcurrentJobs to start or queue a new job. startJob wraps the job
 * in a ThreadJobCommand whose ThreadJobCompletionHandler gets this manager. findJob searches both
 * places, so a key never has two live jobs.
 */
package gesture;

import app.ui.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs keyed background jobs of one kind, at most maxConcurrentJobs at a time, the rest queued in
 * order. Asking again for a key that is queued or running adds a listener to that job instead of a
 * second job; a successful result is cached by its key when caching is on. Everything but the job
 * itself runs on the main thread.
 */
public class ThreadJobManager {
	/** One job: its key and input, and the result that execThreadJob leaves. */
	public static abstract class ThreadJob {
		/**
		 * Also the runningJobs key and the cache key; matched with equals.
		 */
		public String key;
		public Object input;
		public Object result;
		/**
		 * Set in startJob; null while the job is only queued.
		 */
		public ThreadJobCommand command;
		public final ArrayList<ThreadJobListener> listeners = new ArrayList<ThreadJobListener>();

		/** Runs on a worker thread; 0 means success, and any other value is the error code. */
		public abstract int execThreadJob();
	}

	public final int maxConcurrentJobs;
	/**
	 * Made by reflection, through newInstance, for each new key.
	 */
	public final Class jobClass;
	/** null when results are not cached. */
	public final HashMap resultCache;
	public final HashMap<String, ThreadJob> runningJobs = new HashMap<String, ThreadJob>();
	public final ArrayList<ThreadJob> pendingJobs = new ArrayList<ThreadJob>();
	/**
	 * Starts at 0, so with maxConcurrentJobs at 0 or below every job is queued.
	 */
	public int runningJobCount;

	/** jobClass is the ThreadJob subclass, with a public no-argument constructor, made per key. */
	public ThreadJobManager(int maxConcurrentJobs, Class jobClass, boolean cacheResults) {
		this.maxConcurrentJobs = maxConcurrentJobs;
		this.jobClass = jobClass;
		this.resultCache = cacheResults ? new HashMap() : null;
	}

	/** Tells the managers apart in the log. */
	public int getJobType() {
		return 0;
	}

	public Object getCache(String key) {
		return resultCache == null ? null : resultCache.get(key);
	}

	public void removeCache(String key) {
		if (resultCache != null) resultCache.remove(key);
	}

	public void addThreadJob(String key, Object input, ThreadJobListener listener) {
		ThreadJob job = findJob(key);
		if (job == null) {
			try {
				// Only a key with no live job gets a new one; the input passed by later calls for
				// that key is ignored.
				job = (ThreadJob) jobClass.newInstance();
			} catch (Throwable e) {
				throw new IllegalStateException("cannot make " + jobClass, e);
			}
			job.key = key;
			job.input = input;
			// With maxConcurrentJobs 2 and two jobs running, a third key goes to the end of
			// pendingJobs.
			if (runningJobCount < maxConcurrentJobs) startJob(job);
			else pendingJobs.add(job);
		}
		if (!job.listeners.contains(listener)) job.listeners.add(listener);
	}

	/**
	 * The listener hears nothing of the job any more. A queued job that nobody waits for is
	 * dropped; a running one runs to its end, and its result is still cached.
	 */
	public void cancelThreadJob(String key, ThreadJobListener listener) {
		ThreadJob job = findJob(key);
		if (job == null) return;
		job.listeners.remove(listener);
		// For a running job this removal finds nothing, so only the notification is lost.
		if (job.listeners.isEmpty()) pendingJobs.remove(job);
	}

	public ThreadJob findJob(String key) {
		ThreadJob job = runningJobs.get(key);
		if (job != null) return job;
		for (ThreadJob pending : pendingJobs) {
			if (pending.key.equals(key)) return pending;
		}
		return null;
	}

	/** ThreadJobCompletionHandler ends the job on the main thread and starts the next one. */
	public void startJob(ThreadJob job) {
		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_THREAD, "start job " + getJobType() + " : " + job.key);
		}
		// Bookkeeping comes before execute, so findJob already sees the job while it starts.
		runningJobCount++;
		runningJobs.put(job.key, job);
		ThreadJobCommand command = new ThreadJobCommand();
		job.command = command;
		command.setData(job);
		command.setOnCommandResult(new ThreadJobCompletionHandler(this));
		command.execute();
	}
}
