/*
 * Contract for commands: start, cancel, a data slot, a tag and an error code.
 */
package com.qualavik.appframework.pattern;

public interface Command {
    static int ERR_SUCCESS = 0;

    void execute();
    void cancel();
    void setData(Object value);
    Object getData();
    int getErrorCode();
    int getTag();
    boolean isSucceeded();
    void setTag(int tag);
}
