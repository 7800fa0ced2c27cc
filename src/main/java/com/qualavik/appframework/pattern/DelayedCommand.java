package com.qualavik.appframework.pattern;

import android.os.Message;

/**
 * 설정된 시간이 경과했을 때, 지정된 작업을 수행하는 명령.
 * (Handler message를 포스팅하고, sendMessageDelayed로 동작시키는 기능)
 * <pre>
 *   - 사용법
 *   - {@link #setOnCommandResult(OnCommandCompletedListener)}로 명령 종료 처리기를 설정함
 *   - {@link #execute()}를 호출하여 명령 실행 시작 (이때 {@link #delay} 에 설정된 시간이 경과한 후 실행됨). 도중에 모든 명령은 {@link #cancel()}로 취소할 수 있음.
 *   - 명령 종료시 등록된 명령 결과 처리기를 호출함
 * </pre>
 */

public class DelayedCommand extends BaseCommand {
    /**
     * Must be unique per instance because the handler is shared, and cancel() removes every queued
     * message with this what.
     */
    public final int commandId = BaseCommand.getCommandId();
    public final long delay;
    public boolean cancelled;

    /**
     * DelayedCommand 생성자
     *
     * @param delay  지연 시간(millis)
     */
    public DelayedCommand(long delay) {
        super();
        this.delay = delay;
    }


    /**
     * Overwirte 가능한 메소드입니다.
     */
    @Override
    public void cancel() {
        cancelled = true;
        removeCommandMessage(commandId);
    }

    /** Whether cancel() was called; the result handler of a cancelled command does not run. */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Overwirte 가능한 메소드입니다.
     */
    @Override
    public void execute() {
        Message msg = obtainCommandMessage(commandId, 0, 0);
        // A delay of 0 or less posts without delay; either way the completion runs on the
        // handler's thread.
        sendMessage(msg, delay);
    }

    @Override
    final public void handleCommandMessage(Message msg) {
        // Ignores messages that carry another id with this object.
        if (msg.what == commandId) {
            Fire();
        }
    }
}
