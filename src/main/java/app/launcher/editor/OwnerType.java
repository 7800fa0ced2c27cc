package app.launcher.editor;

/**
 * Ownership of user-room
 */
public enum OwnerType
{
    /**
     * There are only two values. Declaration order fixes the ordinals, Unknown being 0.
     */
    Unknown,
    Me
}
