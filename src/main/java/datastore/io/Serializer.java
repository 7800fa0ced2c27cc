package datastore.io;

import kotlin.coroutines.Continuation;

import okio.BufferedSink;
import okio.BufferedSource;

/**
 * Gives a default value plus suspending read and write over buffered io.
 */
public interface Serializer {
    Object getDefaultValue();

    Object readFrom(BufferedSource source, Continuation continuation);

    Object writeTo(Object obj, BufferedSink sink, Continuation continuation);
}
