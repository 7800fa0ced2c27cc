/*
 * Left or right side of a pet; DecoPetView returns it as the deco control direction.
 */
package app.pet;

public enum HorizontalSide {
    Left,
    Right;

    HorizontalSide() {
    }
}
