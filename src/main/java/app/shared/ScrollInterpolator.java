/*
 * Marker interface that adds no members to ActionType, only a new type name.
 */
package app.shared;

public interface ScrollInterpolator extends ActionType {
}
