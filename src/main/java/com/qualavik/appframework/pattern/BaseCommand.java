package com.qualavik.appframework.pattern;

import android.os.Handler;
import android.os.Message;

/**
 * Background 스레드나 delayed Call 기능을 이용하는 Command Class 들의 베이스 클래스
 * <pre>
 *    - {@link #Fire()} 메소드는 execute 메소드의 처리가 끝나는 시점에 호출되며, 이때 {@link #onCommandCompletedListener}에 등록된 Completion 핸들러가 실행된다.
 *    - {@link #delayedFire()}를 호출하면 main 스레드의 Handler를 통해 {@link #Fire()}가 나중에 호출된다.
 * </pre>
 */
public abstract class BaseCommand implements Command {
    /**
     * Built with the no-argument Handler constructor when the class initializes, so every command
     * posts to the Looper of the thread that first loaded BaseCommand.
     */
    final static Handler handler = new CommandHandler();
    static int commandIdSerial = 0;

    /**
     * 명령 식별을 위한 ID를 발급한다.
     *
     * @return 명령 ID
     */
    public synchronized static int getCommandId() {
        // Pre-increment makes the first id 1; DelayedCommand and ThreadCommand ids share this one
        // serial.
        return ++commandIdSerial;
    }

    protected Object data = null;
    protected int tag = 0;
    protected int errorCode = 0;

    // Command completion handler
    protected OnCommandCompletedListener onCommandCompletedListener;

    // Delayed Fire
    protected DelayedCommand delayedFireCommand;

    /**
     * 등록된 명령 종료 처리기를 호출하고, 대기중인 delayed fire를 취소한다.
     */
    public void Fire() {
        OnCommandCompletedListener callback = onCommandCompletedListener;
        // The listener runs before a pending delayed fire is cancelled, so a direct Fire() also
        // stops a queued delayedFire() from firing again.
        if (callback != null) callback.onCommandCompleted(this);

        // delayed fire cancel
        if (delayedFireCommand != null) {
            delayedFireCommand.cancel();
            delayedFireCommand = null;
        }
    }

    /**
     * Overwirte 가능한 메소드입니다.
     */
    @Override
    public void cancel() {
        // delayed fire cancel
        if (delayedFireCommand != null) {
            delayedFireCommand.cancel();
            delayedFireCommand = null;
        }
    }

    /**
     * Delayed Fire를 호출한다.
     * <pre>
     *   - 기존에 등록된 {@link #delayedFireCommand}가 있으면 취소한 후, 새 delayed command를 등록한다.
     *   - delayed command가 실행되면 {@link #Fire()}가 호출된다.
     * </pre>
     */
    public void delayedFire() {
        // delayed fire cancel
        if (delayedFireCommand != null) {
            // Only one delayed fire is pending at a time; repeated calls collapse into a single
            // later Fire().
            delayedFireCommand.cancel();
        }
        // delayed fire on main thread
        delayedFireCommand = new DelayedCommand(0);
        delayedFireCommand.setOnCommandResult(new DelayedFireListener(this));
        delayedFireCommand.execute();
    }


    /**
     * 명령을 실행시킨다.
     */
    @Override
    abstract public void execute();

    /**
     * 명령 처리기에서 넘겨받은 메시지에 대한 명령 처리시 overwrite 해서 사용한다.
     *
     * @param msg handleMessage에서 전달된 메시지 객체
     */
    public void handleCommandMessage(Message msg) {

    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public boolean isSucceeded() {
        return (errorCode == 0);
    }

    /**
     * 처리기로 포스팅할 수 있는 메시지를 생성한다.
     *
     * @param what  메시지 ID
     * @param arg1  인자1
     * @param arg2  인자2
     * @return 처리기로 보낼 Message 객체 (이 명령 객체가 obj로 들어간다.)
     */
    public Message obtainCommandMessage(int what, int arg1, int arg2) {
        // The command goes in obj so CommandHandler can route the message back to it.
        return handler.obtainMessage(what, arg1, arg2, this);
    }

    /**
     * CommandHandler로 전달된 메시지를 cancel 합니다.
     *
     * @param what  메시지 ID
     */
    public void removeCommandMessage(int what) {
        // Removes every message with this what on the shared handler, whatever its obj, which is
        // why ids must be unique.
        handler.removeMessages(what);
    }

    /**
     * 처리기로 메시지를 포스팅할 때 사용하는 함수.
     *
     * @param msg   발송할 메시지 객체
     * @param delay 메시지 처리 지연 시간(millisecond) (0이면 즉시 처리, 1이상의 값을 설정하면 delayTime 이후 처리됨)
     */
    public void sendMessage(Message msg, long delay) {
        // Values of 0 or less are posted without delay, at the end of the queue.
        if (delay > 0) {
            handler.sendMessageDelayed(msg, delay);
        } else {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void setData(Object value) {
        data = value;
    }

    /**
     * 명령 종료시 처리기를 등록한다.
     *
     * @param callback 명령 종료시 동작할 OnCommandResult 핸들러
     */
    public void setOnCommandResult(OnCommandCompletedListener callback) {
        onCommandCompletedListener = callback;
    }

    @Override
    public void setTag(int tag) {
        this.tag = tag;
    }
}
