/*
 * Two movement limits for an object, free or limited; no behavior is attached to either.
 */
package app.pet;

public enum ObjMoveLimit {
    Free,
    Limited;

    ObjMoveLimit() {
    }
}
