package app.storage.corruption;

import kotlin.coroutines.Continuation;
import storage.CorruptionException;
import storage.ReadCorruptionHandler;

/**
 * 손상된 데이터를 복구하지 않고 예외를 그대로 다시 던지는 handler.
 */
public final class ThrowingCorruptionHandler implements ReadCorruptionHandler {
    @Override
    public Object handleCorruption(CorruptionException exception, Continuation continuation) throws CorruptionException {
        // The same exception is rethrown, so the caller sees the original failure and the
        // continuation is never used.
        throw exception;
    }
}
