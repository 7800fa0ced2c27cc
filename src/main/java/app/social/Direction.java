/*
 * Two directions, NEXT and PREVIOUS, with no other members.
 */
package app.social;

public enum Direction {
    NEXT,
    PREVIOUS,
}
