package datastore.io;

import coroutine.Continuation;

import io.BufferedSink;
import io.BufferedSource;

/**
 * Gives a default value plus suspending read and write over buffered io.
 */
public interface Serializer {
    Object getDefaultValue();

    Object readFrom(BufferedSource source, Continuation continuation);

    Object writeTo(Object obj, BufferedSink sink, Continuation continuation);
}
