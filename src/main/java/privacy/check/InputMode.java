/*
 * Enumerates two modes, MANUAL and INFERENCE, with no fields or behavior of their own.
 */
package privacy.check;

public enum InputMode {
    MANUAL, INFERENCE;
}
