package com.qualavik.appframework.pattern;

/**
 * UI 스레드에서 처리할 명령을 전달받는 리스너
 */
public interface UICommandListener {
    /**
     * Implementations handle the given message id with its payload and two integer arguments.
     */
    void onUICommand(int msgId, Object data, int arg1, int arg2);
}
