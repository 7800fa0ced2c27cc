package com.qualavik.appframework.pattern;

import android.os.Message;
import android.os.SystemClock;

import app.ui.AppLogger;

/**
 * Background 처리를 위한 스레드 명령
 * <pre>
 *    - handleCommand() 메소드를 overwrite 해서 스레드 안에서 실행될 작업을 작성한다.
 *    - execute() 메소드 호출시 스레드는 시작되게 되며, 스레드 처리의 종료시점에 Main thread에서 handleCommandMessage()가 호출된다.
 *    - handleCommandMessage()에서는 Message.what 값이 {@link #fireCommandId}와 일치하는지를 판별한다.
 * </pre>
 */
public abstract class ThreadCommand extends BaseCommand implements Runnable {
    protected Thread thread;
    protected volatile boolean cancelled;
    protected int fireCommandId;
    protected Integer priority;
    protected boolean joinOnCancel;

    /**
     * ThreadCommand 객체를 생성한다.
     */
    protected ThreadCommand() {
        // Has its own id, so the completion message from run() is not confused with a delayed
        // fire.
        fireCommandId = getCommandId();
        thread = null;
        cancelled = false;
        priority = null;
        joinOnCancel = false;
    }

    @Override
    public void cancel() {
        // Does nothing before execute() or on a second call; handleCommand() keeps running unless
        // it polls isCancelled().
        if (thread != null && !cancelled) {
            synchronized (this) {
                // Set under the lock that handleCommandMessage holds, so a completion not yet
                // handled is dropped once this returns.
                cancelled = true;
            }
            if (joinOnCancel) {
                try {
                    // Blocks the caller until handleCommand() returns.
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            thread = null;
        }
    }

    /**
     * Overwirte 가능한 메소드입니다.
     */
    @Override
    public void execute() {
        try {
            thread = new Thread(this);
            if (priority != null)
                thread.setPriority(priority.intValue());
            thread.start();
        } catch (OutOfMemoryError e) {
            // Retries once after a collection; if that also fails, the listener is still called
            // later with errorCode -1.
            System.gc();
            try {
                thread = new Thread(this);
                if (priority != null)
                    thread.setPriority(priority.intValue());
                thread.start();
            } catch (Throwable e2) {
                errorCode = -1;
                delayedFire();
            }
        }
    }

    /**
     * 스레드 명령 처리를 위해 overwrite 해 준다.
     */
    public abstract void handleCommand();

    /**
     * Overwirte 가능한 메소드입니다.
     */
    @Override
    public void handleCommandMessage(Message msg) {
        if (msg.what == fireCommandId) {
            synchronized (this) {
                if (cancelled)
                    return;
                Fire();
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Overwirte 가능한 메소드입니다.
     */
    public void run() {
        long tick = SystemClock.elapsedRealtime();

        // background 작업 (스레드 안에서 동작)
        handleCommand();

        long elapsed = SystemClock.elapsedRealtime() - tick;
        // Logs the background run time under the tag XXXX.
        AppLogger.writeLog("XXXX", this.getClass().toString() + " " + elapsed + "ms");

        // main 스레드에서 동작
        Message msg = obtainCommandMessage(fireCommandId, 0, 0);
        // Posted even after cancel, and handleCommandMessage then discards it.
        sendMessage(msg, 0);    // main thread에서 handleCommandMessage 호출됨
    }

    public void setJoinOnCancel(boolean joinOnCancel) {
        this.joinOnCancel = joinOnCancel;
    }

    public void setPriority(int priority) {
        // Applied in execute(); Thread.setPriority throws IllegalArgumentException outside 1 to
        // 10, so set it before execute().
        this.priority = priority;
    }

}
