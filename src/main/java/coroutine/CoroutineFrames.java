package coroutine;

import util.StringUtils;

public abstract class CoroutineFrames {

    // Builds a synthetic stack frame that points at the location of the throwable's top frame.
    public static final StackTraceElement _access$artificialFrame(Throwable throwable, String frameName) {
        // Index 0 throws on an empty stack trace. Only the top frame's file name and line number
        // are reused.
        StackTraceElement top = throwable.getStackTrace()[0];
        return new StackTraceElement(StringUtils.concat("_COROUTINE.", frameName), "_", top.getFileName(), top.getLineNumber());
    }

    public static final String getARTIFICIAL_FRAME_PACKAGE_NAME() {
        return "_COROUTINE";
    }
}
