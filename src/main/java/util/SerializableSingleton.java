package util;

import java.io.Serializable;

public final class SerializableSingleton implements Serializable {
    public static final SerializableSingleton INSTANCE = new SerializableSingleton();
    /**
     * Deserialization returns DefaultValues.Default in place of the object that was read.
     */
    private final Object readResolve() {
        return DefaultValues.Default;
    }
}
