/*
 * Enumerates drag regions: None, the four edges, and Move.
 */
package com.peltazo.widelauncher.popups;

public enum DragRegion {
    None,
    Left,
    Top,
    Right,
    Bottom,
    Move;
}
