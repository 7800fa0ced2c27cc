/*
 * Mutable holder for two strings, with no behaviour of its own.
 */
package app.launcher.ui;

public final class ItemLabelPair {
    public String first;
    public String second;
}
