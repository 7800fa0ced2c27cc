package app.social;

/** Output sink for logged key/value strings. */
public interface LogWriter {
    /**
     * Writes a string to the log writer.
     *
     * @param key   the key for the entry.
     * @param value the value for the entry.
     */
    void writeString(String key, String value);
}
