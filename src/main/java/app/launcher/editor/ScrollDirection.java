/*
 * Names a scroll direction: none, toward the left or toward the right.
 */
package app.launcher.editor;

/**
 * 스크롤의 방향
 */
public enum ScrollDirection
{
    None,
    LeftScroll,
    RightScroll
}
