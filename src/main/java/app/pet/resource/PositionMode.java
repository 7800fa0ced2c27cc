/*
 * Eighteen placement modes; under the plus-one rule a JSON posMode of 1 means ObjBase and 18 means
 * Event.
 */
package app.pet.resource;

/**
 * Where a frame is drawn or where a scenario action moves the pet. The JSON "posMode" is this
 * ordinal plus 1, and saved resources store the ordinal, so new modes go at the end.
 */
public enum PositionMode {
    ObjBase,
    ScreenBase,
    Random,
    RelativePos,
    AbsolutePos,
    ScreenEdge,
    RelativeEdge,
    HalfFlight,
    Freespot,
    Top,
    Bottom,
    Left,
    Right,
    Book,
    Tap,
    Petting,
    GroundBottom,
    Event
}
