package app.social;

/**
 * Represents a generic callback without any parameters or result values.
 */
public interface Callback {
    /**
     * The method that will be called
     */
    void execute();
}
