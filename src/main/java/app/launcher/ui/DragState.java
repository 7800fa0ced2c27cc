/*
 * States of a drag gesture: ready, checking for a drag, dragging and scrolling.
 */
package app.launcher.ui;

public enum DragState { Ready, CheckDragging, Dragging, Scrolling }
