/*
 * Lists the value kinds ARRAY, BOOL and INT, plus a static companion.
 */
package app.consent;

public enum ValueType {
    ARRAY,
    BOOL,
    INT;

    public static final ValueTypeCompanion Companion = new ValueTypeCompanion(null);

}
