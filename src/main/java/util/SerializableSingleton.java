package util;

import java.io.Serializable;

import kotlin.random.Random;

public final class SerializableSingleton implements Serializable {
    public static final SerializableSingleton INSTANCE = new SerializableSingleton();
    /**
     * Deserialization returns Random.Default in place of the object that was read.
     */
    private final Object readResolve() {
        return Random.Default;
    }
}
