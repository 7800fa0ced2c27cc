/*
 * Lists the room's three modes: initial setup, play and edit.
 */
package app.launcher.editor;

public enum RoomMode
{
    Init,
    Play,
    Edit
}
